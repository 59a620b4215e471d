/*
 * Tests the category map screen MaplocationPosition with Geocoder shadowed by FixedGeocoder, whose
 * static line decides what every reverse lookup returns. open builds the screen for uid "0" and a
 * category id; when located is true it grants location, feeds a GPS fix and waits until the
 * looked-up address reaches the search field. tap turns a LatLng into screen pixels through the
 * map's own projection and sends a touch there, and windowTitle reads the info window's title.
 * reset sets line again before each test, because the field is static and
 * SelectPostionActivityTest also uses it.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registering the shadow on the class replaces Geocoder.getFromLocation in every test here.
 */
@Config(shadows = MaplocationPositionTest.FixedGeocoder.class)
public class MaplocationPositionTest extends AppTestBase {

    /** Every Geocoder answers the address line set here (none when null). */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static, so tests can set it without a handle on the shadow instance; it keeps its value
         * across tests, which is why reset assigns it.
         */
        static String line;

        /**
         * Ignores the coordinates and max. It returns a one-item list whose first address line is
         * line, or an empty list when line is null, so a test can choose between a found address
         * and the not-found toast.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> found = new ArrayList<>();
            if (line != null) {
                Address address = new Address(Locale.CHINA);
                address.setAddressLine(0, line);
                found.add(address);
            }
            return found;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MaplocationPosition activity;
    private MapView map;
    private TextView address;

    @Before
    public void reset() {
        // Must equal the text open waits for, or a located open would never see its wait condition
        // hold.
        FixedGeocoder.line = "东城区东华门街道";
    }

    /** Opens the map of a category for a logged-out user, with or without leave to locate. */
    private void open(String typeid, boolean located) {
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        // uid "0" opens the screen logged out; id is the category whose members are searched.
        Intent intent = new Intent(app, MaplocationPosition.class).putExtra("id", typeid).putExtra("uid", "0");
        activity = Robolectric.buildActivity(MaplocationPosition.class, intent).setup().get();
        map = activity.findViewById(R.id.map);
        address = activity.findViewById(R.id.main_activity_edittext_serch_text);
        if (located) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.91);
            fix.setLongitude(116.40);
            fix.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            // The located fix fills the field with the bare address line; a tapped point gets 附近
            // appended instead, e.g. line 朝阳区三里屯 becomes 朝阳区三里屯附近.
            waitFor(() -> "东城区东华门街道".equals(address.getText().toString()));
        }
    }

    /** A tap on the map view where the point lies on screen. */
    private void tap(double latitude, double longitude) {
        // Going through the map's projection keeps the tap on the point wherever the camera sits,
        // so tests name places by coordinates instead of pixels.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(latitude, longitude));
        // Only an ACTION_UP is sent, with zero times and meta state; the tests rely on the map
        // taking it as a tap.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private String windowTitle() {
        // nme is searched under the map view, so it finds the title only while an info window is
        // shown there.
        return ((TextView) map.findViewById(R.id.nme)).getText().toString();
    }

    @Test
    public void locatesUserAndTappedPointShowsItsAddress() {
        open("11", true);
        // With no address line the lookup comes back empty, and the screen toasts instead of
        // changing the field.
        FixedGeocoder.line = null;
        tap(39.95, 116.45);
        waitFor(() -> "对不起，没有搜索到相关数据！".equals(ShadowToast.getTextOfLatestToast()));
        FixedGeocoder.line = "朝阳区三里屯";
        tap(39.93, 116.45);
        waitFor(() -> "朝阳区三里屯附近".equals(address.getText().toString()));
        // The tapped point's info window carries the same text as the search field.
        assertEquals("朝阳区三里屯附近", windowTitle());
    }

    @Test
    public void confirmShowsNearbyMembersAndListButtonOpensTheirIntroductions() {
        // 王师傅 reported his position lately, so he is online; 李师傅 is not
        api("Map/dianxuanweizhi?id=1&jingdu=116.397&weidu=39.909");
        open("11", true);
        View list = activity.findViewById(R.id.btn_near_message);
        // The list button turns VISIBLE only after confirming finds members near the located
        // point.
        activity.findViewById(R.id.position_right_textview).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        tap(39.909, 116.397);
        assertEquals("王师傅", windowTitle());
        tap(39.930, 116.420);
        // An offline member's marker shows 离线 as its title instead of a name.
        assertEquals("离线", windowTitle());
        list.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListIntrodutionActivity.class.getName(), intent.getComponent().getClassName());
        // The list extra carries the member ids in the order 1, 2.
        assertEquals(List.of("1", "2"), intent.getSerializableExtra("list"));
    }

    @Test
    public void memberWindowCallsOnlyWithCallPermission() {
        open("21", true);
        activity.findViewById(R.id.position_right_textview).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_near_message).getVisibility() == View.VISIBLE);
        tap(39.930, 116.420);
        // Tapping the window of the member at 39.930 / 116.420 asks to confirm a call to that
        // member's number.
        map.findViewById(R.id.infowind).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要拨打13800000002", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.delete_btn).performClick();
        // no call: the permission is asked for
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Without the permission the activity requests CALL_PHONE and leaves the dialog open, so
        // the user can confirm again.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(dialog.isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same confirm starts ACTION_CALL with a tel: URI of the
        // member's number.
        dialog.findViewById(R.id.delete_btn).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void confirmAsksForAPointAndTellsWhenNoMemberIsNear() {
        open("31", false);
        activity.findViewById(R.id.position_right_textview).performClick();
        // With no fix and no tapped point there is no position yet, so confirming only toasts.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        // Tapping the point the other tests use as their fix gives the default address with 附近
        // appended.
        tap(39.91, 116.40);
        waitFor(() -> "东城区东华门街道附近".equals(address.getText().toString()));
        activity.findViewById(R.id.position_right_textview).performClick();
        waitFor(() -> "附近暂无商家".equals(ShadowToast.getTextOfLatestToast()));
        // Category 31 has no member nearby, so the list button stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_near_message).getVisibility());
    }
}
