/*
 * Grid adapter over the picture list of ModifyDataActivity. getView picks the image source by the
 * form of each entry. It checks the "null" placeholder prefix first, then a file that exists on
 * the device, and otherwise treats the entry as a server path under Main_URL. Local files are
 * decoded in full and turned upright through readPictureDegree and rotaingImageView, which
 * ModifyDataActivity also uses for the avatar.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.NetInterface;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 修改资料的图片格子：服务器上的图片路径、刚选的本地图片（按拍摄方向旋转），或 "null…" 占位
 */
public class ModifyDataAdapter extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater;

    public ModifyDataAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        // The context must be an Activity, because its inflater is taken here.
        this.layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String pic = getItem(position);
        ViewHolder viewHolder;
        // Rows are reused: each new row is inflated, scaled and bound once, and its holder is kept
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_modifydata_img, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This is checked first, so a placeholder such as "null1" never reaches the file system.
        if (pic.startsWith("null")) {
            viewHolder.modifydata_imageview.setImageResource(R.mipmap.demo);
        } else if (new File(pic).exists()) {
            viewHolder.modifydata_imageview.setImageBitmap(rotaingImageView(readPictureDegree(pic), BitmapFactory.decodeFile(pic)));
        } else {
            MyApplication.utilAsyncBitmap4.get(NetInterface.Main_URL + pic, viewHolder.modifydata_imageview);
        }
        return convertView;
    }

    /**
     * 读取图片的旋转角度（EXIF 方向）
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // Only the three plain rotations map to an angle. Normal, flipped, transposed or
            // unknown values give 0, and so does an unreadable file.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap sizes the rotated result, so a 400x300 image turned by 90 degrees becomes
        // 300x400. The bitmap passed in must not be null.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private class ViewHolder {
        @BoundView(R.id.modifydata_imageview)
        public ImageView modifydata_imageview;
    }
}
