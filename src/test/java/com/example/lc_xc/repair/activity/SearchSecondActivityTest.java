/*
 * Builds SearchSecondActivity from two Classify results passed in the list extra, checks that its
 * pull-to-refresh grid shows both, and checks that tapping the second opens MaplocationPosition
 * with that category's id and the stored uid.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;
import com.example.lc_xc.repair.pull.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class SearchSecondActivityTest extends AppTestBase {

    @Test
    public void tappedResultOpensMapOfThatCategory() {
        ArrayList<Classify> found = new ArrayList<>();
        for (String[] c : new String[][]{{"11", "空调维修"}, {"21", "水电维修"}}) {
            Classify classify = new Classify();
            classify.id = c[0];
            classify.name = c[1];
            found.add(classify);
        }
        MyApplication.myShareprefare.saveUid("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchSecondActivity.class).putExtra("list", found);
        SearchSecondActivity activity = Robolectric.buildActivity(SearchSecondActivity.class, intent).setup().get();
        // The adapter sits on the inner grid that getRefreshableView returns.
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.type_list_gridview)).getRefreshableView();
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(1);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaplocationPosition.class.getName(), map.getComponent().getClassName());
        // Position 1 gives id 21, so the extra comes from the tapped item and not from the first
        // one.
        assertEquals("21", map.getStringExtra("id"));
        // The uid extra is the one saved before the activity was built.
        assertEquals("3", map.getStringExtra("uid"));
    }
}
