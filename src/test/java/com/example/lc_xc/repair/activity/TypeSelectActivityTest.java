/*
 * Checks that the category picker caps the choice at five. check waits until all three first-level
 * rows are shown, taps second-level checkboxes given as pairs of row and cell, then presses
 * complete. The test taps six and expects one warning toast and a result of five categories.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TypeSelectActivityTest extends AppTestBase {

    /** Waits for the categories, then taps the second-level ones at [first-level row, cell]. */
    static void check(TypeSelectActivity activity, int... rowsAndCells) {
        ListView firsts = activity.findViewById(R.id.type_select_listview);
        waitFor(() -> firsts.getChildCount() == 3);
        // Arguments are read in pairs: 0, 1 taps cell 1 of row 0. An odd count would read past the
        // end of the array.
        for (int i = 0; i < rowsAndCells.length; i += 2) {
            GridView grid = firsts.getChildAt(rowsAndCells[i]).findViewById(R.id.second_gridview);
            grid.getChildAt(rowsAndCells[i + 1]).findViewById(R.id.second_checkbox).performClick();
        }
        activity.findViewById(R.id.select_complete).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keepsAtMostFiveCategories() {
        TypeSelectActivity activity = Robolectric.buildActivity(TypeSelectActivity.class).setup().get();
        // Six cells, two in each of three rows. The sixth tap (row 2, cell 1) is the one refused.
        check(activity, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("亲，最多只能选择5个", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        List<Classify> picked = (List<Classify>) shadowOf(activity).getResultIntent().getSerializableExtra("list");
        assertEquals(5, picked.size());
        // The fifth kept category comes from the fifth tap, row 2 cell 0, whose id is 31.
        assertEquals("31", picked.get(4).id);
    }
}
