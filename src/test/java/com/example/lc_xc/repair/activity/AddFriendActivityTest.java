/*
 * Tests the friend search and add screen against the server, with the stored user id "1" as the
 * one who adds. Searching a phone number lists the matching user, tapping the row checks it, and
 * the add button sends the request. The server's friend list of user 1 is then read back directly.
 * A second test walks the refusals in order: empty search, unknown number, nothing checked, and
 * the user's own number.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


public class AddFriendActivityTest extends AppTestBase {
    private AddFriendActivity activity;
    private ListView list;

    @Before
    public void open() {
        // The saved uid is the adding user; the self-add refusal below depends on user 1 owning
        // 13800000001.
        MyApplication.myShareprefare.saveUid("1");
        activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        list = activity.findViewById(R.id.list_add_friend);
    }

    /**
     * Returns the toast text that the click produces, waiting until it appears.
     */
    private String click(int id) {
        return toastAfterClick(activity.findViewById(id));
    }

    /** Searches the key and checks the one user found by a tap on his row. */
    private void findAndCheck(String key) {
        ((EditText) activity.findViewById(R.id.main_activity_edittext_serch_text)).setText(key);
        activity.findViewById(R.id.main_activity_imageview_search).performClick();
        // The search answers on a background thread, so the test waits until exactly one row is
        // laid out.
        waitFor(() -> list.getChildCount() == 1);
        // Taps row 0 as the list would, so the activity's item-click handler toggles that row's
        // checkbox.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox_add_friend)).isChecked());
    }

    @Test
    public void searchesChecksAndAddsFriend() {
        findAndCheck("13800000002");
        assertEquals("李师傅", ((TextView) list.getChildAt(0).findViewById(R.id.name_textview)).getText().toString());
        assertEquals("添加好友成功", click(R.id.add_friend_btn));
        assertTrue(activity.isFinishing());
        // Reads the stored friends of user 1 straight from the server, so the check covers the
        // saved state and not only the toast.
        assertTrue(api("Friend?id=1").contains("\"id\":\"2\""));
    }

    @Test
    public void refusesEmptySearchUnknownUserNoCheckAndOneself() {
        // The empty field is tried first, before any text is typed.
        assertEquals("请输入你要查找的好友", click(R.id.main_activity_imageview_search));
        ((EditText) activity.findViewById(R.id.main_activity_edittext_serch_text)).setText("13999999999");
        assertEquals("好友不存在", click(R.id.main_activity_imageview_search));
        // The unknown number left no row checked, so the add button refuses.
        assertEquals("请勾选好友", click(R.id.add_friend_btn));
        findAndCheck("13800000001");
        assertEquals("你不可以添加自己为好友", click(R.id.add_friend_btn));
        assertFalse(activity.isFinishing());
    }
}
