/*
 * Tests the password reset screen opened with the "swtich" extra set to "0". A code is requested
 * for a registered phone. The code the screen kept from the server's answer is typed back, and a
 * new password is set and then checked by logging in through the API. Other tests cover a reset
 * the server rejects because a newer code was issued, and a chain of local refusals, each
 * depending on the field state left by the step before.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonSmsFW;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class ForgetPassActivityTest extends AppTestBase {
    private ForgetPassActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ForgetPassActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ForgetPassActivity.class).putExtra("swtich", "0")).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String click(int id) {
        return toastAfterClick(activity.findViewById(id));
    }

    /** The code the SMS brings the user: the server's answer that the screen keeps. */
    private String smsCode() throws Exception {
        // currentInfo holds the JsonSmsFW.Info from the last successful code request; reading it
        // is only meaningful after the get-code click has succeeded.
        Field info = ForgetPassActivity.class.getDeclaredField("currentInfo");
        info.setAccessible(true);
        return ((JsonSmsFW.Info) info.get(activity)).code;
    }

    @Test
    public void setsNewPasswordWithSmsCode() throws Exception {
        type(R.id.phone_edittext, "13800000003");
        assertEquals("获取验证码成功", click(R.id.get_code_btn));
        type(R.id.yzm_edittext, smsCode());
        type(R.id.pass_edittext, "abc123");
        type(R.id.re_pass_edittext, "abc123");
        assertEquals("找回密码成功", click(R.id.forget_pass_btn));
        assertTrue(activity.isFinishing());
        // A login with the new password answering code 200 proves the server stored it.
        assertTrue(api("User/login?telephone=13800000003&password=abc123").contains("\"code\":200"));
    }

    @Test
    public void resetThatServerRefusesIsNotShownAsDone() throws Exception {
        type(R.id.phone_edittext, "13800000003");
        assertEquals("获取验证码成功", click(R.id.get_code_btn));
        type(R.id.yzm_edittext, smsCode());
        // a newer code is sent to the phone meanwhile, and the server takes only that one
        api("Sms/findpass?mobile=13800000003");
        type(R.id.pass_edittext, "abc123");
        type(R.id.re_pass_edittext, "abc123");
        // The screen must show the server's failure instead of reporting success.
        assertEquals("失败", click(R.id.forget_pass_btn));
        assertFalse(activity.isFinishing());
        // The old password 123456 still logs in, so nothing changed on the server.
        assertTrue(api("User/login?telephone=13800000003&password=123456").contains("\"code\":200"));
    }

    @Test
    public void refusesWhatDoesNotCheck() throws Exception {
        // With the phone empty, the reset button refuses before any other check.
        assertEquals("请输入手机号", click(R.id.forget_pass_btn));
        // Ten digits fail the format check before the server is asked.
        type(R.id.phone_edittext, "1380000000");
        assertEquals("请输入正确的手机号", click(R.id.get_code_btn));
        type(R.id.phone_edittext, "13900000000");
        assertEquals("该手机号未注册", click(R.id.get_code_btn));
        type(R.id.phone_edittext, "13800000003");
        assertEquals("获取验证码成功", click(R.id.get_code_btn));
        type(R.id.phone_edittext, "13800000002");
        // After a code was sent to 13800000003, changing the phone is caught by comparing it
        // against the phone that was verified.
        assertEquals("手机号与验证手机不同", click(R.id.forget_pass_btn));
        type(R.id.phone_edittext, "13800000003");
        type(R.id.yzm_edittext, "000000");
        assertEquals("请输入正确的验证码", click(R.id.forget_pass_btn));
        type(R.id.yzm_edittext, smsCode());
        assertEquals("请输入密码", click(R.id.forget_pass_btn));
        // "abc" breaks the password rule, while "abc123" below passes it.
        type(R.id.pass_edittext, "abc");
        assertEquals("密码不符合规定", click(R.id.forget_pass_btn));
        type(R.id.pass_edittext, "abc123");
        type(R.id.re_pass_edittext, "abc124");
        assertEquals("两次输入的密码不一致", click(R.id.forget_pass_btn));
        assertFalse(activity.isFinishing());
    }
}
