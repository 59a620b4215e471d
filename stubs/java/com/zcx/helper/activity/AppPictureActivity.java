// Stand-in for the com.zcx.helper library's AppPictureActivity: an activity that lets the user pick
// a picture from the album and hands its file path back.
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

public abstract class AppPictureActivity extends Activity {

    private static final int REQUEST_ALBUM = 0x5a1;

    /** The view the picked picture is for. */
    private ImageView imageView;

    protected abstract String getCameraAbsolutePath();

    /** The path of the picked picture's file, null when it has none. */
    protected abstract void resultPhotoPath(ImageView imageView, String photoPath);

    /** Opens the album; the picked picture's path goes to resultPhotoPath(imageView, path). */
    protected void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            resultPhotoPath(imageView, path(data.getData()));
        }
    }

    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                return cursor.getString(column);
            }
        }
        return null;
    }
}
