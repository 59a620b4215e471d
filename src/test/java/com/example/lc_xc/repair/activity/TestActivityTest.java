/*
 * Checks that TestActivity's picture view opens the album picker and then shows the picked image.
 * A real 3 by 2 PNG is written to a temporary folder, its file URI is fed back as the pick result,
 * and the view's bitmap must have the same size.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class TestActivityTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsPicturePickedFromAlbum() throws Exception {
        File png = folder.newFile("picked.png");
        // Width and height differ, so a picture shown with its sides swapped would fail the size
        // checks.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ImageView view = activity.findViewById(R.id.modifydata_imageview);
        view.performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // receiveResult hands back the result for the picker's own intent, as onActivityResult
        // would receive it.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());
    }
}
