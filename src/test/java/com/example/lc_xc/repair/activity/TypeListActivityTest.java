/*
 * Tests the category list screen. Its delayed refresh loads subcategories into the grid, and a
 * tapped entry opens the map screen. Two screens refreshing at once must keep their own data, and
 * a category with no children shows the server's message and closes. open builds the screen for a
 * category id and runs the main looper past the refresh delay, so the request is under way when it
 * returns.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;
import com.example.lc_xc.repair.pull.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class TypeListActivityTest extends AppTestBase {

    /** Opens the list of a category; its refresh starts 500 ms after it opens. */
    private static TypeListActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeListActivity.class).putExtra("id", id);
        TypeListActivity activity = Robolectric.buildActivity(TypeListActivity.class, intent).setup().get();
        // The refresh is posted 500 ms after setup. Idling 600 ms runs it, and waitFor then covers
        // the network answer.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void refreshLoadsSubcategoriesAndEntryOpensMap() {
        TypeListActivity activity = open("1");
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.type_list_gridview)).getRefreshableView();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("冰箱维修", ((Classify) grid.getAdapter().getItem(1)).name);
        // Item 1 is the second subcategory, and its id reaches the map screen as "12".
        shadowOf(grid).performItemClick(1);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaplocationPosition.class.getName(), map.getComponent().getClassName());
        assertEquals("12", map.getStringExtra("id"));
        assertEquals("0", map.getStringExtra("uid"));
    }

    @Test
    public void listsLoadingAtOnceEachShowTheirOwnSubcategories() throws Exception {
        TypeListActivity[] lists = new TypeListActivity[2];
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeListActivity.class).putExtra("id", "" + (i + 1));
            lists[i] = Robolectric.buildActivity(TypeListActivity.class, intent).setup().get();
        }
        // both are pulled down, and both answers arrive before either screen takes its own
        lists[0].getdata();
        lists[1].getdata();
        // The sleep lets both answers come in while the main looper is idle, so neither screen
        // handles its answer before the other has arrived. Each must still show the children of
        // its own id, 1 or 2.
        Thread.sleep(1000);
        for (int i = 0; i < 2; i++) {
            GridView grid = ((PullToRefreshGridView) lists[i].findViewById(R.id.type_list_gridview)).getRefreshableView();
            waitFor(() -> grid.getAdapter().getCount() > 0);
            assertEquals(2, grid.getAdapter().getCount());
            // List 0 (id 1) and list 1 (id 2) must each start with a different first child.
            assertEquals(i == 0 ? "空调维修" : "水电维修", ((Classify) grid.getAdapter().getItem(0)).name);
        }
    }

    @Test
    public void categoryWithoutChildrenShowsServerMessageAndCloses() {
        TypeListActivity activity = open("11");
        // The wait ends only once the latest dialog is the message dialog, not while another kind
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该分类下暂无子类", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the message finishes the screen, which may happen after the click, so it is
        // awaited.
        waitFor(activity::isFinishing);
    }
}
