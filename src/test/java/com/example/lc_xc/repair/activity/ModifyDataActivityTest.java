/*
 * Tests ModifyDataActivity reached from MainActivity. openModifyData stores a uid, opens the user
 * centre, waits for the username from the server, taps the avatar and builds the editing screen
 * from the intent MainActivity started for a result. pickPicture answers the album request with a
 * real 5 x 3 PNG. saveAndReturn saves, waits for the screen to finish and hands its result code
 * and intent back to MainActivity by hand, because each screen is built on its own. Assertions
 * then read the refreshed user centre, the toasts and the test server.
 */
package com.example.lc_xc.repair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc_xc.repair.AppTestBase;
import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** In native graphics, as the start command runs the app: picked pictures are decoded for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyDataActivityTest extends AppTestBase {
    /**
     * Holds the picked PNG files; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so a test can destroy MainActivity and count the receivers left afterwards.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * The intent MainActivity started for a result; passing it back to receiveResult ties the
     * answer to that request.
     */
    private Intent modifyIntent;
    private ModifyDataActivity modify;

    /** The user logs in, opens the user centre and taps the avatar. */
    private void openModifyData(String uid, String name) {
        MyApplication.myShareprefare.saveUid(uid);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.navigation_user_center).performClick();
        // Seeing the username shows the profile load has finished before the avatar is tapped.
        waitFor(() -> text(main, R.id.tv_username).equals(name));
        main.findViewById(R.id.head_round_img).performClick();
        modifyIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        modify = Robolectric.buildActivity(ModifyDataActivity.class, modifyIntent).setup().get();
    }

    /** Answers the album the activity opened with a 5 x 3 PNG file. */
    private File pickPicture() throws Exception {
        File png = tmp.newFile();
        // ImageIO writes a real PNG that native graphics can decode; the width of 5 lets tests
        // recognise the picture after decoding.
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent album = shadowOf(modify).getNextStartedActivityForResult().intent;
        // The file URI goes in the result's data, which is where the screen reads the picked
        // picture from.
        shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    private void saveAndReturn() {
        modify.findViewById(R.id.save_btn).performClick();
        // The save finishes the screen only after the server answers.
        waitFor(modify::isFinishing);
        shadowOf(main).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberChangesNameIntroductionAndPicture() throws Exception {
        openModifyData("1", "王师傅");
        ((EditText) modify.findViewById(R.id.name_edittext)).setText("王大师傅");
        ((EditText) modify.findViewById(R.id.content_edittext)).setText("专修空调");
        GridView cells = modify.findViewById(R.id.modifydata_gridview);
        // Position 1 comes after the member's single stored picture; clicking it opens the album
        // that pickPicture answers.
        cells.performItemClick(cells.getAdapter().getView(1, null, cells), 1, 1);
        pickPicture();
        saveAndReturn();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        GridView pictures = main.findViewById(R.id.describle_gridview);
        // Two pictures are expected: the stored one and the upload.
        waitFor(() -> pictures.getAdapter().getCount() == 2);
        assertEquals("王大师傅", text(main, R.id.tv_username));
        assertEquals("专修空调", text(main, R.id.fuwujieshao2));
        assertEquals("/pic/1.png", pictures.getAdapter().getItem(0));
        // The server names the new file, so only its /upload/ prefix is checked.
        assertTrue(((String) pictures.getAdapter().getItem(1)).startsWith("/upload/"));
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        openModifyData("1", "王师傅");
        // Tapping the avatar on the editing screen opens the album for a new avatar.
        modify.findViewById(R.id.head_round_img).performClick();
        File png = pickPicture();
        ImageView avatar = main.findViewById(R.id.head_round_img);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 5);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        URL stored = new URL("http://127.0.0.1:" + server.port() + "/Public/upload/1.png");
        // The upload is stored under the uid as the file name, and its bytes must equal the picked
        // file's exactly.
        assertArrayEquals(Files.readAllBytes(png.toPath()), stored.openStream().readAllBytes());
    }

    @Test
    public void categoryChangeReachesServerAndUserCentre() {
        openModifyData("1", "王师傅");
        modify.findViewById(R.id.choice_type_btn).performClick();
        Intent select = shadowOf(modify).getNextStartedActivityForResult().intent;
        // The current categories are passed as names joined by commas, not as ids.
        assertEquals("空调维修,冰箱维修", select.getStringExtra("typeid"));
        ArrayList<Classify> chosen = new ArrayList<>();
        for (String[] c : new String[][]{{"21", "水电维修"}, {"31", "汽车维修"}}) {
            Classify classify = new Classify();
            classify.id = c[0];
            classify.name = c[1];
            chosen.add(classify);
        }
        // Result code 1 with a list of Classify items is the answer the screen takes from category
        // selection.
        shadowOf(modify).receiveResult(select, 1, new Intent().putExtra("list", chosen));
        // MainActivity shows the new names before any save, so the change reaches it apart from
        // the activity result.
        waitFor(() -> text(main, R.id.tv_typeid).equals("水电维修,汽车维修"));
        assertEquals("修改类型成功", ShadowToast.getTextOfLatestToast());
        // the user centre loads the profile again from the server
        saveAndReturn();
        waitFor(() -> text(main, R.id.tv_typeid).equals("水电维修,汽车维修"));
        // it listens once for each change, and no longer once it is closed
        Intent typeChange = new Intent("jason.broadcast.action2");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(typeChange).size());
        // destroy runs MainActivity's teardown; a receiver still registered afterwards would be
        // counted below.
        mainController.destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(typeChange).size());
    }

    @Test
    public void unchangedSaveShows403Message() {
        openModifyData("3", "张三");
        // This user's service section is GONE, so only the shared fields are offered.
        assertEquals(View.GONE, modify.findViewById(R.id.service_layout).getVisibility());
        modify.findViewById(R.id.save_btn).performClick();
        waitFor(modify::isFinishing);
        // Saving with nothing changed still finishes the screen, and the server's refusal is what
        // the toast shows.
        assertEquals("没有要修改的数据", ShadowToast.getTextOfLatestToast());
    }
}
