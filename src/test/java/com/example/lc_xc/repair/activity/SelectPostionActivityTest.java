/*
 * Runs a plain-user registration whose position comes from a real SelectPostionActivity rather
 * than a prepared result. The phone gets a code, the position screen receives a GPS fix that
 * MaplocationPositionTest.FixedGeocoder turns into an address, and its result is fed back to
 * RegisterActivity. Finally, the test server is asked for the new user's stored phone and
 * coordinates.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonSmsRg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * FixedGeocoder's reset runs only in its own class, so this test sets the static line itself.
 */
@Config(shadows = MaplocationPositionTest.FixedGeocoder.class)
public class SelectPostionActivityTest extends AppTestBase {

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registrationReachesServerWithPositionFromThisScreen() throws Exception {
        MaplocationPositionTest.FixedGeocoder.line = "东城区东华门街道";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // GPS is enabled before any screen is built, so the position screen finds it on when it
        // starts.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The plain user type needs no categories.
        register.findViewById(R.id.putong_register).performClick();
        type(register, R.id.name_edittext, "赵六");
        type(register, R.id.phone_edittext, "13900000009");
        register.findViewById(R.id.get_code_btn).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        Field info = RegisterActivity.class.getDeclaredField("currentInfo");
        info.setAccessible(true);
        // The code is read through reflection from the screen's private field.
        type(register, R.id.yzm_edittext, ((JsonSmsRg.Info) info.get(register)).code);
        type(register, R.id.pass_edittext, "abc123");
        type(register, R.id.re_pass_edittext, "abc123");

        register.findViewById(R.id.get_address_btn).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        SelectPostionActivity select = Robolectric.buildActivity(SelectPostionActivity.class, pick).setup().get();
        select.findViewById(R.id.sure_textview).performClick();
        // Confirming before any fix only shows a wait message.
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
        TextView address = select.findViewById(R.id.address_textview);
        // The address field fills once the fix has been turned into an address.
        waitFor(() -> "东城区东华门街道".equals(address.getText().toString()));
        select.findViewById(R.id.sure_textview).performClick();
        // A second confirm, now with an address, finishes the screen and leaves its result.
        assertTrue(select.isFinishing());
        // The position screen's result is handed to RegisterActivity by hand, matched to the
        // intent that asked for it.
        shadowOf(register).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("东城区东华门街道",
                ((TextView) register.findViewById(R.id.current_address_edittext)).getText().toString());

        register.findViewById(R.id.register_btn).performClick();
        // Registration is asynchronous, and the screen finishes only on success.
        waitFor(register::isFinishing);
        String user = api("Friend/local?id=4");
        // The stored jingdu and weidu equal the fix's longitude 116.4 and latitude 39.91, carried
        // unchanged through both screens.
        assertTrue(user, user.contains("\"telephone\":\"13900000009\"")
                && user.contains("\"jingdu\":\"116.4\",\"weidu\":\"39.91\""));
    }
}
