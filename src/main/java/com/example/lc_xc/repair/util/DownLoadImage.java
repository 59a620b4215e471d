/*
 * Downloads an image off the UI thread and hands the bitmap either to an ImageView or, cropped
 * round, to a map marker icon. The first execute argument is the URL. The id names the copy saved
 * as id.jpg in a repair folder on external storage when that storage is mounted. One constructor
 * serves the ImageView case; the other carries a marker plus position, map, name and telephone for
 * the map case.
 */
package com.example.lc_xc.repair.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.lc_xc.repair.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadImage extends AsyncTask<String, Void, Bitmap> {
    public String id,name,telephone;
    public ImageView imageView;
    public Marker marker;
    MarkerOptions markerOptions;
    public AMap aMap;
    public LatLng latLng;

    public DownLoadImage(ImageView imageView, String id) {
        this.imageView = imageView;
        this.id = id;
    }

    public DownLoadImage(Marker marker, LatLng latlng, AMap aMap,String name,String telephone,String id) {
        this.marker = marker;
        this.id = id;
        this.aMap = aMap;
        this.name = name;
        this.telephone = telephone;
        this.latLng = latlng;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        Bitmap tmpBitmap = null;
        // Only the first parameter is read; any further arguments are ignored.
        String imgURL = params[0];
        // 存文件失败时已解码的图片照样返回；流都会关闭
        try (InputStream inputStream = new URL(imgURL).openStream()) {
            URL url = new URL(imgURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            tmpBitmap = BitmapFactory.decodeStream(inputStream);

            // The copy is written only when external storage is mounted; otherwise the bitmap is
            // just returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard目录
                String fileName =id + ".jpg";
                String sdcard = sdCardDir + "/repair/" + fileName;
                new File(sdCardDir + "/repair/").mkdirs();
                try (FileOutputStream fos = new FileOutputStream(sdcard)) {
                    // Written in PNG format, for which the quality argument of 100 has no effect.
                    tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the URL cannot be opened or the stream does not decode to a bitmap.
        return tmpBitmap;
    }

    /**
     * Runs on the UI thread. The ImageView receives the result even when it is null, while the
     * marker icon changes only for a non-null bitmap, passed to getCroppedRoundBitmap with 40.
     */
    protected void onPostExecute(Bitmap result) {
        if(imageView!=null)
            imageView.setImageBitmap(result);

        if (marker!=null&&result!=null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(RoundImageView.getCroppedRoundBitmap(result, 40)));
        }
    }
}
