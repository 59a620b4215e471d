/*
 * Robolectric tests of the settings screen, each run on a fresh SettingActivity opened for user 1
 * with the position setting on (extra off = "1"). Each test clicks views and reads back what
 * followed: toasts, the activity's result, started intents, the update dialog and the member
 * record read back through api. checkUpdate and opened wrap the two common steps: a click that
 * ends in a shown dialog, and a click that ends in a started activity. Some tests change the saved
 * uid to steer which answer the request gets.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SettingActivityTest extends AppTestBase {
    private SettingActivity activity;

    @Before
    public void open() {
        // The uid is saved before the activity is built, so the screen starts for user 1, the
        // member hidesPosition later reads back.
        MyApplication.myShareprefare.saveUid("1");
        activity = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SettingActivity.class).putExtra("off", "1")).setup().get();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Asks the server for an update and answers its dialog once it shows. */
    private AlertDialog checkUpdate() {
        activity.findViewById(R.id.version_layout).performClick();
        // The update check answers later, so the dialog is awaited rather than read right after
        // the click. Both no dialog at all and a dialog not yet showing count as not ready.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent opened(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call of opened sees only
        // the activity its own click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hidesPosition() {
        assertEquals("隐藏位置", toastAfterClick(activity.findViewById(R.id.show_hide_imageview)));
        // Hiding sets result code 200 with off = "0" for the caller, and both the local flag and
        // the server's member record turn off.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("off"));
        assertFalse(MyApplication.myShareprefare.getflag());
        assertTrue(api("Member?id=1").contains("\"off\":\"0\""));
    }

    @Test
    public void refusedChangeOfPositionSettingIsUndone() {
        // With uid 99 the request fails, so the icon must go back to the shown state and no result
        // is set, which leaves the code at 0.
        MyApplication.myShareprefare.saveUid("99");
        ImageView icon = activity.findViewById(R.id.show_hide_imageview);
        assertEquals("网络连接异常", toastAfterClick(icon));
        assertEquals(R.mipmap.open_ico, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0, shadowOf(activity).getResultCode());
        // the setting is still shown: the next tap hides it again
        MyApplication.myShareprefare.saveUid("1");
        assertEquals("隐藏位置", toastAfterClick(icon));
        assertTrue(api("Member?id=1").contains("\"off\":\"0\""));
    }

    @Test
    public void downloadsNewerVersionAndDeletesPackageThatFailsVerification() {
        AlertDialog dialog = checkUpdate();
        assertEquals("检测到新版本，是否更新？", text(dialog, R.id.message));
        // The dialog's confirm button starts the download, and the toast read after the click is
        // the one for the failed package check.
        assertEquals("安装包校验失败", toastAfterClick(dialog.findViewById(R.id.delete_btn)));
        ProgressBar bar = dialog.findViewById(R.id.download_progress);
        // Max and progress are both 4096, a complete download, which matches the 100% message.
        assertEquals(4096, bar.getMax());
        assertEquals(4096, bar.getProgress());
        assertEquals("100%", text(dialog, R.id.message));
        assertFalse(dialog.isShowing());
        // The package that failed the check must no longer exist at repair/repair.apk under
        // external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "repair/repair.apk").exists());
    }

    @Test
    public void upToDateVersionShowsServerMessage() {
        // The installed versionName is set to 1.1 before the check, so the answer is that no
        // update is needed.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.1";
        AlertDialog dialog = checkUpdate();
        assertEquals("已是最新版本", text(dialog, R.id.message));
        // With nothing to download, the cancel row is gone and the remaining button only closes
        // the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.relaty_quxiao).getVisibility());
        dialog.findViewById(R.id.delete_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensNoticesQrCodeInstructionsAndPassword() {
        assertEquals(NoticeActivity.class.getName(), opened(R.id.gonggao).getComponent().getClassName());
        // The QR and instruction intents are built into real activities so their title and loaded
        // page can be checked, which the intents alone do not show.
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, opened(R.id.erweima)).setup().get();
        assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.title_textview)).getText().toString());
        UseIntructionActivity help = Robolectric.buildActivity(UseIntructionActivity.class,
                opened(R.id.use_intruction_layout)).setup().get();
        assertEquals("http://203.0.113.1/index.php/Api/News/index.html?id=20",
                shadowOf((WebView) help.findViewById(R.id.instruction_webview)).getLastLoadedUrl());
        Intent password = opened(R.id.update_pass_layout);
        assertEquals(ForgetPassActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("1", password.getStringExtra("swtich"));
    }

    @Test
    public void logsOut() {
        activity.findViewById(R.id.exit_login).performClick();
        // Logging out takes the confirm button in the dialog. The uid is then emptied, login opens
        // and the settings screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.quedingtuichu).performClick();
        assertEquals("", MyApplication.myShareprefare.getUid());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
