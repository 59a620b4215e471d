/*
 * Tests the user-center tab of MainActivity for user 1. The profile fields are filled from the
 * server, the head picture URL is kept as a view tag, and a tapped work picture is enlarged in a
 * dialog. tab finds the UsercenterFragment among the activity's fragments, or returns null before
 * one has been added.
 */
package com.example.lc_xc.repair.fragment;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

public class UsercenterFragmentTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static UsercenterFragment tab(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof UsercenterFragment) {
                return (UsercenterFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsProfileAndEnlargesPicture() {
        MyApplication.myShareprefare.saveUid("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_user_center).performClick();
        // tab can be null until the fragment is added, and the name appears only once the profile
        // answer arrives, so the wait checks both.
        waitFor(() -> tab(main) != null && text(tab(main).getView(), R.id.tv_username).equals("王师傅"));
        View root = tab(main).getView();
        assertEquals("13800000001", text(root, R.id.tv_telephone));
        assertEquals("空调维修,冰箱维修", text(root, R.id.tv_typeid));
        assertEquals("十年空调冰箱维修经验，上门服务。", text(root, R.id.fuwujieshao2));
        // The head image view carries its URL as the tag under def_id.
        assertEquals("http://203.0.113.10/Public/head/1.png", root.findViewById(R.id.head_round_img).getTag(R.id.def_id));

        GridView pictures = root.findViewById(R.id.describle_gridview);
        assertEquals(1, pictures.getAdapter().getCount());
        // As on a device, a path that is no file decodes to nothing, so the server's picture is fetched.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Position 0 is the only picture in the grid.
        pictures.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ImageView large = dialog.findViewById(R.id.large_image);
        // The server's picture (64 px wide) replaces the 48 px placeholder.
        waitFor(() -> {
            Drawable d = large.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
        });
    }
}
