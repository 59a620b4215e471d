/*
 * Drives RegisterActivity through the order of its input checks and through one full member
 * registration, with a new activity built before each test. type fills a field, click returns the
 * toast that follows a tap, smsCode reads the server's code from the private currentInfo field,
 * and givePosition answers the SelectPostionActivity request with fixed coordinates and an
 * address. After a successful registration the test server is asked about the new account.
 */
package com.example.lc_xc.repair.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonSmsRg;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

public class RegisterActivityTest extends AppTestBase {
    private RegisterActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String click(int id) {
        return toastAfterClick(activity.findViewById(id));
    }

    /** The code the SMS brings the user: the server's answer that the screen keeps. */
    private String smsCode() throws Exception {
        // Reflection is used because the code is kept only in a private field; callers request a
        // code before reading it.
        Field info = RegisterActivity.class.getDeclaredField("currentInfo");
        info.setAccessible(true);
        return ((JsonSmsRg.Info) info.get(activity)).code;
    }

    private void givePosition() {
        activity.findViewById(R.id.get_address_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectPostionActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 6 with the jingdu, weidu and weizhi extras is what the screen takes as a
        // picked position.
        shadowOf(activity).receiveResult(pick, 6, new Intent()
                .putExtra("jingdu", "116.41").putExtra("weidu", "39.92").putExtra("weizhi", "北京市东城区"));
    }

    @Test
    public void registersMemberWithCodeCategoriesAndPosition() throws Exception {
        type(R.id.phone_edittext, "13900000009");
        assertEquals("获取验证码成功", click(R.id.get_code_btn));
        Button codeButton = activity.findViewById(R.id.get_code_btn);
        // During the countdown the button reads a number of seconds followed by s, and it takes no
        // taps.
        assertTrue(codeButton.getText().toString().matches("\\d+s"));
        assertFalse(codeButton.isClickable());
        // Idling the main looper for 61 s runs the whole countdown, which restores both the label
        // and the clickability.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        type(R.id.yzm_edittext, smsCode());
        type(R.id.name_edittext, "赵师傅");
        type(R.id.pass_edittext, "abc123");
        type(R.id.re_pass_edittext, "abc123");
        activity.findViewById(R.id.choice_type_btn).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        TypeSelectActivity types = Robolectric.buildActivity(TypeSelectActivity.class, choose).setup().get();
        // TypeSelectActivityTest.check makes the choice on the real selection screen and leaves
        // the result that is passed back next.
        TypeSelectActivityTest.check(types, 0, 0, 1, 0);
        shadowOf(activity).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Two categories are chosen, so the grid shows two cells.
        assertEquals(2, ((GridView) activity.findViewById(R.id.choice_type_gridview)).getAdapter().getCount());
        givePosition();
        assertEquals("北京市东城区", ((TextView) activity.findViewById(R.id.current_address_edittext)).getText().toString());

        activity.findViewById(R.id.tv_xieyi).performClick();
        XieYiActivity agreement = Robolectric.buildActivity(XieYiActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://203.0.113.1/index.php/Api/News?id=21",
                shadowOf((WebView) agreement.findViewById(R.id.xieyi_webview)).getLastLoadedUrl());

        // The success toast comes only after every check passes, and the screen then finishes.
        assertEquals("注册成功", click(R.id.register_btn));
        assertTrue(activity.isFinishing());
        // A login with the new phone and password proves the account exists on the server.
        assertTrue(api("User/login?telephone=13900000009&password=abc123").contains("\"code\":200"));
        String user = api("Member?id=4");
        // A member is stored with type 1 and its category names joined by commas.
        assertTrue(user, user.contains("\"typeid\":\"空调维修,水电维修\",\"type\":\"1\""));
        assertTrue(user, user.contains("\"username\":\"赵师傅\""));
    }

    @Test
    public void refusesWhatDoesNotCheck() throws Exception {
        // Each assertion fixes only the field the previous message named, so the sequence pins the
        // order of the checks: name, phone, code, password, repeated password, then position.
        assertEquals("请输入用户名", click(R.id.register_btn));
        type(R.id.name_edittext, "a");
        assertEquals("用户名不符合规定", click(R.id.register_btn));
        type(R.id.name_edittext, "测试用户");
        assertEquals("请输入手机号", click(R.id.register_btn));
        assertEquals("请输入手机号", click(R.id.get_code_btn));
        // Ten digits is refused, and the code button and the register button both check it.
        type(R.id.phone_edittext, "1390000000");
        assertEquals("请输入正确的手机号", click(R.id.get_code_btn));
        assertEquals("请输入正确的手机号", click(R.id.register_btn));
        type(R.id.phone_edittext, "13800000001");
        // A number that is already registered is refused when the code is requested.
        assertEquals("该手机号已存在", click(R.id.get_code_btn));
        type(R.id.phone_edittext, "13900000009");
        assertEquals("获取验证码成功", click(R.id.get_code_btn));
        type(R.id.phone_edittext, "13900000008");
        // The phone registered must be the one the code was sent to.
        assertEquals("注册手机号与验证手机不同", click(R.id.register_btn));
        type(R.id.phone_edittext, "13900000009");
        type(R.id.yzm_edittext, "000000");
        assertEquals("请输入正确的验证码", click(R.id.register_btn));
        type(R.id.yzm_edittext, smsCode());
        assertEquals("请输入密码", click(R.id.register_btn));
        type(R.id.pass_edittext, "abc");
        // abc is refused while abc123 passes.
        assertEquals("密码不符合规定", click(R.id.register_btn));
        type(R.id.pass_edittext, "abc123");
        type(R.id.re_pass_edittext, "abc124");
        assertEquals("两次输入的密码不一致", click(R.id.register_btn));
        type(R.id.re_pass_edittext, "abc123");
        assertEquals("请获取位置", click(R.id.register_btn));

        // A plain user picks no categories; the phone is taken meanwhile, and the server's word is shown.
        activity.findViewById(R.id.putong_register).performClick();
        // The plain user type hides category choice, so no category check stands in the way.
        assertEquals(View.GONE, activity.findViewById(R.id.choice_type_btn).getVisibility());
        givePosition();
        // Registering the number on the server between the code request and the submit makes the
        // screen's own request fail.
        api("Reg/reg?telephone=13900000009&password=x1y2z3&code=" + smsCode());
        assertEquals("该手机号已注册", click(R.id.register_btn));
        // After the failure the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
