/*
 * Tests the expandable list of member introductions for ids 1 and 2. Setup grants CALL_PHONE and
 * waits for the adapter, which is set once the data has loaded. Group rows show name and online
 * state, and detail rows show phone, service types, text and a call button. Tapping call opens a
 * dialog whose confirm starts a call to that row's member. A second test checks that binding
 * several detail rows does not make an earlier row call the wrong member.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ListIntrodutionActivityTest extends AppTestBase {
    private ListIntrodutionActivity activity;
    private ExpandableListView list;

    /** Opens the introductions of members 1 and 2, as the map's list button hands them on. */
    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission up front makes the first confirm tap dial at once, which the
        // call helper relies on.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, ListIntrodutionActivity.class).putExtra("list", new ArrayList<>(List.of("1", "2")));
        activity = Robolectric.buildActivity(ListIntrodutionActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.main_expandablelistview);
        // The adapter is only set after the server answers, so its presence marks the data as
        // loaded.
        waitFor(() -> list.getExpandableListAdapter() != null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the call dialog of a detail row and answers the number it offers. */
    private String call(View detail) {
        detail.findViewById(R.id.btn_callphone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.delete_btn).performClick();
        // Returns the tel: URI of the call started by the confirm tap.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsMembersDetailsAndCallsThem() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Rows are built directly through the adapter with no recycled view, so each call makes a
        // fresh row.
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("王师傅", text(group, R.id.tv_name));
        // Member 1 is shown as offline ("离线").
        assertEquals("离线", text(group, R.id.tv_online));
        View detail = adapter.getChildView(0, 0, true, null, list);
        assertEquals("13800000001", text(detail, R.id.tv_telephone));
        assertEquals("空调维修,冰箱维修", text(detail, R.id.tv_type));
        assertEquals("十年空调冰箱维修经验，上门服务。", text(detail, R.id.list_instrodution_textview));
        assertEquals("tel:13800000001", call(detail));
    }

    @Test
    public void eachOpenDetailCallsItsOwnMember() {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // both groups open: the list binds both detail rows before any is tapped
        View first = adapter.getChildView(0, 0, false, null, list);
        adapter.getChildView(1, 0, true, null, list);
        assertEquals("tel:13800000001", call(first));
    }
}
