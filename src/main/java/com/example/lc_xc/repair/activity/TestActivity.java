/*
 * Test screen that starts the album picker when its image is tapped and shows the chosen picture
 * in that image view.
 */
package com.example.lc_xc.repair.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.lc_xc.repair.R;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.util.UtilToast;

public class TestActivity extends AppPictureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_modifydata_img);
        final ImageView modifydata_imageview=(ImageView)this.findViewById(R.id.modifydata_imageview);
        modifydata_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAlbum(modifydata_imageview);
            }
        });
    }
    /**
     * Returns null, so no camera file path is supplied.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return null;
    }

    /**
     * A null or empty path only shows a toast. Otherwise the file is decoded at full size and set
     * on the given view.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        if (photoPath==null||photoPath.equals(""))
        {
            UtilToast.show(TestActivity.this,"图片地址不存在");
        }else
        {
            imageView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        }
    }
}
