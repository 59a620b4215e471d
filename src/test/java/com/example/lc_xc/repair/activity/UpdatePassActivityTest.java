/*
 * Checks that the change-password screen refuses two differing entries with a toast, and that once
 * the entries match it shows no further toast.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdatePassActivityTest extends AppTestBase {

    @Test
    public void tellsWhenPasswordsDiffer() {
        UpdatePassActivity activity = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_password_ed)).setText("abc123");
        ((EditText) activity.findViewById(R.id.re_pass_ed)).setText("abc124");
        activity.findViewById(R.id.update_pass).performClick();
        assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.re_pass_ed)).setText("abc123");
        activity.findViewById(R.id.update_pass).performClick();
        // The count stays at 1, so the matching second attempt showed no toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
