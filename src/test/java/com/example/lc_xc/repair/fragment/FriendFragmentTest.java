/*
 * Tests the friends tab of MainActivity against the server's friend lists. openTab saves the uid,
 * builds MainActivity, switches to the friends tab and runs the main looper past the 500 ms
 * refresh delay. It then finds the tab's list and keeps main and tab for later clicks. One test
 * checks that a user with no friends gets an empty list and no error. The other adds two friends
 * for user 1 and walks through ticking, opening and deleting them.
 */
package com.example.lc_xc.repair.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.FriendIntrodutionActivity;
import com.example.lc_xc.repair.activity.FriendLocalActivity;
import com.example.lc_xc.repair.activity.MainActivity;
import com.example.lc_xc.repair.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class FriendFragmentTest extends AppTestBase {

    private MainActivity main;
    private View tab;

    /** The user logs in and opens the friends tab, whose refresh starts 500 ms later. */
    private ListView openTab(String uid) {
        MyApplication.myShareprefare.saveUid(uid);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_friend).performClick();
        // Idling 600 ms passes the refresh delay, so the request is under way before the list is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // Keeps the view of the last FriendFragment found. If no fragment matches, tab keeps its
        // earlier value.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            tab = f instanceof FriendFragment ? f.getView() : tab;
        }
        return ((PullToRefreshListView) tab.findViewById(R.id.friend_pull_listview)).getRefreshableView();
    }

    @Test
    public void userWithoutFriendsSeesAnEmptyListAndNoError() {
        ListView list = openTab("3");
        // The loading dialog closing marks the end of the request, whether or not any friends came
        // back.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(ShadowToast.showedToast("网络连接异常"));
    }

    @Test
    public void refreshesChecksOpensAndDeletesFriends() {
        // Friends 2 and 3 are added on the server first, so the refresh returns two rows.
        api("Friend/add?id=1&fid=2");
        api("Friend/add?id=1&fid=3");
        ListView list = openTab("1");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("李师傅", ((TextView) list.getChildAt(0).findViewById(R.id.name_textview)).getText().toString());

        View showOnMap = tab.findViewById(R.id.right_textview);
        showOnMap.performClick();
        // With no friend ticked, the map button only warns.
        assertEquals("请勾选你要查看的好友", ShadowToast.getTextOfLatestToast());
        // Ticking row 1 (friend 3) makes the map screen receive exactly that one id.
        list.performItemClick(list.getChildAt(1), 1, 0);
        showOnMap.performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendLocalActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Collections.singletonList("3"), map.getSerializableExtra("list"));

        list.getChildAt(0).findViewById(R.id.friend_imageview).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendIntrodutionActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("id"));
        assertEquals("1", profile.getStringExtra("swtich"));

        // The long-click listener is called directly. The dialog's delete button then removes
        // friend 2 both on the server and from the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(api("Friend?id=1").contains("\"id\":\"2\""));
    }
}
