/*
 * Tests the login screen. Correct credentials for user 3 finish the screen, start MainActivity and
 * store uid, telephone and name. A wrong password shows the server's refusal, stores no uid and
 * keeps the screen open. An empty phone or password is refused before any request. Finally, the
 * text sizes of the fields and button must match the register link beside them.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone_edittext)).setText(phone);
        ((EditText) activity.findViewById(R.id.pass_edittext)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void registeredUserLogsInAndMainActivityOpens() {
        // The server knows 13800000003 with password 123456 as user 3, named 张三.
        login("13800000003", "123456");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", MyApplication.myShareprefare.getUid());
        assertEquals("13800000003", MyApplication.myShareprefare.getTelephone());
        assertEquals("张三", MyApplication.myShareprefare.getUserName());
    }

    @Test
    public void wrongPasswordShowsFailureAndStoresNothing() {
        login("13800000003", "654321");
        // The refusal comes back asynchronously, so the test waits for its toast text.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty uid means nothing was saved for the failed login.
        assertEquals("", MyApplication.myShareprefare.getUid());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldIsRefused() {
        // The empty-field checks answer at once, so each toast is read right after the click.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("13800000003", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No screen was started by either refused attempt.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The theme gives buttons and fields a size of the design, so the scaler makes them as large as the links. */
    @Test
    public void fieldsAndButtonAreAsLargeAsTheLinksBesideThem() {
        float link = ((TextView) activity.findViewById(R.id.register_textview)).getTextSize();
        for (int id : new int[]{R.id.phone_edittext, R.id.pass_edittext, R.id.login_btn}) {
            // Sizes are compared in pixels with a tolerance of 0.01 to allow for float rounding.
            assertEquals(link, ((TextView) activity.findViewById(id)).getTextSize(), 0.01f);
        }
    }
}
