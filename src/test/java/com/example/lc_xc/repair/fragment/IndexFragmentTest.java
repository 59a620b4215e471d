/*
 * Tests the home tab of MainActivity: the slide banner, the category grid, keyword search, sharing
 * and the add-friend button. openHome waits until the grid exists and holds the server's three
 * categories. next waits for a started activity and then takes it, since several clicks start one
 * only after a request. assertSharing checks that an intent is a chooser wrapping a send.
 */
package com.example.lc_xc.repair.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.AddFriendActivity;
import com.example.lc_xc.repair.activity.BannerDetailActivity;
import com.example.lc_xc.repair.activity.LoginActivity;
import com.example.lc_xc.repair.activity.MainActivity;
import com.example.lc_xc.repair.activity.SearchSecondActivity;
import com.example.lc_xc.repair.activity.TypeListActivity;
import com.example.lc_xc.repair.entity.Classify;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class IndexFragmentTest extends AppTestBase {
    private MainActivity activity;
    private GridView grid;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is looked up only after the home fragment has inflated it, because before that
        // findViewById returns null.
        waitFor(() -> activity.findViewById(R.id.classify_gridview) != null);
        grid = activity.findViewById(R.id.classify_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    private Intent next() {
        // peekNextStartedActivity leaves the intent queued, so the wait does not use it up.
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSharing(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void slidesTurnAndTappedSlideOpensItsPageOrSharing() {
        ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        // Only the first slide shows at first. Idling five seconds turns the banner to slide 1.
        assertEquals(View.GONE, pages.getChildAt(1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
        pages.getChildAt(1).performClick();
        Intent page = next();
        assertEquals(BannerDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://203.0.113.10/index.php/Api/News/show.html?id=22", page.getStringExtra("url"));
        assertEquals("平台上线公告", page.getStringExtra("title"));
        // Slide 0 opens the share chooser instead of a page.
        pages.getChildAt(0).performClick();
        assertSharing(next());
    }

    @Test
    public void homeViewMadeAgainShowsEachCategoryOnce() {
        Fragment home = activity.getFragmentManager().findFragmentById(R.id.navigation_frame_layout);
        // Detaching and attaching rebuilds the fragment's view. The new grid must hold the three
        // categories once each, not the earlier ones plus a second load.
        activity.getFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ((GridView) home.getView().findViewById(R.id.classify_gridview)).getAdapter().getCount());
    }

    @Test
    public void categoryCellOpensItsList() {
        // Cell 1 is the second category, whose id is "2".
        shadowOf(grid).performItemClick(1);
        Intent intent = next();
        assertEquals(TypeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    @SuppressWarnings("unchecked")
    private List<Classify> results() {
        Intent intent = next();
        assertEquals(SearchSecondActivity.class.getName(), intent.getComponent().getClassName());
        return (List<Classify>) intent.getSerializableExtra("list");
    }

    @Test
    public void keywordSearchByButtonAndEnterOpensResults() {
        EditText keyword = activity.findViewById(R.id.main_activity_edittext_serch_text);
        keyword.setText("空调");
        // The search button sends the keyword, and the one match reaches the results screen as a
        // serializable list.
        activity.findViewById(R.id.main_activity_imageview_search).performClick();
        List<Classify> found = results();
        assertEquals(1, found.size());
        assertEquals("11", found.get(0).id);
        assertEquals("空调维修", found.get(0).name);

        keyword.setText("冰箱");
        // Enter in the field searches as the button does. Only the ACTION_DOWN event is sent.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        found = results();
        assertEquals(1, found.size());
        assertEquals("12", found.get(0).id);
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsServerMessage() {
        // With the field empty, searching only warns.
        activity.findViewById(R.id.main_activity_imageview_search).performClick();
        assertEquals("请输入关键字进行搜索！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.main_activity_edittext_serch_text)).setText("飞机");
        activity.findViewById(R.id.main_activity_imageview_search).performClick();
        waitFor(() -> "没有找到相关分类".equals(ShadowToast.getTextOfLatestToast()));
        // No results screen opens when nothing matches.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareButtonSharesTheApp() {
        activity.findViewById(R.id.share_imageview).performClick();
        assertSharing(next());
    }

    @Test
    public void addFriendOpensLoginUntilLoggedIn() {
        // With no uid saved, the button opens login. After uid 1 is saved, the same button opens
        // the add-friend screen.
        activity.findViewById(R.id.add_friend_imageview).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        MyApplication.myShareprefare.saveUid("1");
        activity.findViewById(R.id.add_friend_imageview).performClick();
        assertEquals(AddFriendActivity.class.getName(), next().getComponent().getClassName());
    }
}
