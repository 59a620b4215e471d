/*
 * Tests sending feedback. The user's telephone is stored beforehand, text is typed and submitted,
 * and the server keeps an entry of phone, text and time. Because the server offers no request to
 * read feedback back, the test reads its private feedback list through reflection. An empty text
 * is refused on the screen without finishing it.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

public class FeedbackActivityTest extends AppTestBase {
    private FeedbackActivity activity;

    @Before
    public void open() {
        // The stored telephone is what the first field of the saved entry must equal.
        MyApplication.myShareprefare.saveTelephone("13800000001");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsStoredWithUsersNumberAndText() throws Exception {
        ((EditText) activity.findViewById(R.id.feedback_edittext)).setText("地图加载太慢");
        activity.findViewById(R.id.submit_btn).performClick();
        // Submission answers asynchronously; the activity finishing marks that the reply arrived.
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // the server keeps feedback and answers no request for it
        Field stored = StubServer.class.getDeclaredField("feedback");
        stored.setAccessible(true);
        // Only the first stored entry is read, so this test expects to be the first feedback sent
        // to this fresh server.
        String[] entry = ((List<String[]>) stored.get(server)).get(0);
        assertArrayEquals(new String[]{"13800000001", "地图加载太慢"}, new String[]{entry[0], entry[1]});
        // The time must have a four-digit year, then two-digit month, day, hour, minute and
        // second; the actual value is the failure message.
        assertTrue(entry[2], entry[2].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void emptyTextIsRefused() {
        // The empty check happens on the screen before any request, so the toast is read at once
        // with no wait.
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
