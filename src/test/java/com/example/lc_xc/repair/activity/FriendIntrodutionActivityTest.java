/*
 * Tests the profile screen of user 2 as seen by user 3. The profile loads from the server into
 * text fields. The add button stores the friendship on the server. The call button opens a confirm
 * dialog: without permission the first tap requests CALL_PHONE, and after the grant the same
 * dialog starts an ACTION_CALL for the member's number.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FriendIntrodutionActivityTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileAddsFriendAndCalls() {
        // User 3 is the viewer, so the friend check below reads user 3's friend list.
        MyApplication.myShareprefare.saveUid("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendIntrodutionActivity.class)
                .putExtra("id", "2").putExtra("swtich", "0");
        FriendIntrodutionActivity activity = Robolectric.buildActivity(FriendIntrodutionActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The profile arrives asynchronously; the name appearing marks that all fields are bound.
        waitFor(() -> text(root, R.id.tv_name).equals("李师傅"));
        assertEquals("13800000002", text(root, R.id.tv_telephone));
        assertEquals("空调维修,水电维修", text(root, R.id.tv_typeid));
        assertEquals("水电空调维修，价格公道。", text(root, R.id.fuwujieshao2));

        View add = activity.findViewById(R.id.btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        String toast = toastAfterClick(add);
        assertTrue(api("Friend?id=3").contains("\"id\":\"2\""));
        // The friend was added, so the message must not tell of a network failure.
        assertNotEquals("网络连接异常", toast);

        activity.findViewById(R.id.btn_callphone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拨打13800000002", text(dialog.getWindow().getDecorView(), R.id.message));
        // without leave to call, the first tap asks for it
        dialog.findViewById(R.id.delete_btn).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission request shows up as a started activity with this action, which is how the
        // test sees that the dialog asked.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same dialog is tapped again after the grant, now leading to a call instead of a
        // request.
        dialog.findViewById(R.id.delete_btn).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the profile's phone number, taken from the loaded data.
        assertEquals("tel:13800000002", call.getDataString());
    }
}
