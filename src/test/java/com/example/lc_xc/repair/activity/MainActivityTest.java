/*
 * Drives MainActivity under Robolectric to check its bottom tabs, its redirect to login, its
 * back-key exit dialog and its location reporting. Each test stores a uid through
 * MyApplication.myShareprefare, or stores none, before building the activity, so the login state
 * is in place before any screen reads it. Tab state is read back from the fragment manager by
 * shown, and the exit dialog is reached through back. Server-side effects are checked with api
 * after a waitFor.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.fragment.FriendFragment;
import com.example.lc_xc.repair.fragment.IndexFragment;
import com.example.lc_xc.repair.fragment.UsercenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

    /**
     * Returns the first attached fragment of the given type that is not hidden, or null when none
     * exists or every instance is hidden. Tabs are told apart by visibility because switching
     * hides a fragment rather than removing it, which the assertSame and count checks below depend
     * on.
     */
    private static <F extends Fragment> F shown(MainActivity activity, Class<F> type) {
        // The condition is true at once, so this call only lets waitFor's own processing run
        // before the fragment list is read.
        waitFor(() -> true);
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void loggedInUserSwitchesBetweenTheThreeTabs() {
        // A stored uid makes the user logged in; with no uid, the friend and user-centre tabs send
        // the user to login instead, as the next test shows.
        MyApplication.myShareprefare.saveUid("1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_friend).performClick();
        FriendFragment friends = shown(activity, FriendFragment.class);
        assertNotNull(friends);
        assertNull(shown(activity, IndexFragment.class));
        activity.findViewById(R.id.navigation_user_center).performClick();
        assertNotNull(shown(activity, UsercenterFragment.class));
        assertNull(shown(activity, FriendFragment.class));
        activity.findViewById(R.id.navigation_friend).performClick();
        // Coming back to the friend tab must reuse the fragment made on the first visit, not build
        // a new one.
        assertSame(friends, shown(activity, FriendFragment.class));
        // No tab switch may finish the activity while the user is logged in.
        assertFalse(activity.isFinishing());
        // the home tab, tapped again, shows the one home fragment it made at the start
        activity.findViewById(R.id.navigation_index).performClick();
        activity.findViewById(R.id.navigation_index).performClick();
        assertNotNull(shown(activity, IndexFragment.class));
        // Counting every IndexFragment, hidden or not, catches a duplicate that shown alone would
        // miss, because shown stops at the first visible match.
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFragment).count());
    }

    @Test
    public void friendsAndUserCentreSendLoggedOutUserToLogin() {
        // Each gated tab gets a fresh activity, because the redirect finishes the activity it came
        // from.
        for (int tab : new int[]{R.id.navigation_friend, R.id.navigation_user_center}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Starting login also finishes MainActivity.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backOpensExitDialogWithCancelBackgroundAndExit() {
        // One activity takes three back presses, and back asserts that each press opens a dialog
        // that is showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = back(activity);
        // quxiao only dismisses the dialog.
        dialog.findViewById(R.id.quxiao).performClick();
        assertFalse(dialog.isShowing());

        dialog = back(activity);
        // houtai sends the app to the background by starting the home screen with ACTION_MAIN and
        // CATEGORY_HOME, and the activity stays alive.
        dialog.findViewById(R.id.houtai).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Only quedingtuichu finishes the activity.
        back(activity).findViewById(R.id.quedingtuichu).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a back key-down and returns the latest AlertDialog that Robolectric recorded; checking
     * that it is showing keeps a dismissed dialog from an earlier press from passing as the new
     * one.
     */
    private static AlertDialog back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void locationFixOfLoggedInUserIsReportedToServer() {
        MyApplication.myShareprefare.saveUid("3");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions and an enabled GPS provider are set up before the activity is
        // built, so it finds them in place when it starts listening for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.35);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered on this LocationManager; the
        // report to the server then happens asynchronously, hence the waitFor.
        shadowOf(lm).simulateLocation(fix);
        // Friend/local answers the user's stored position and whether he reported lately
        waitFor(() -> api("Friend/local?id=3").contains("\"jingdu\":\"116.35\",\"weidu\":\"39.95\""));
        // This is read only after the position has been stored, so the online flag reflects that
        // report.
        assertTrue(api("Friend/local?id=3").contains("\"online\":\"1\""));
    }
}
