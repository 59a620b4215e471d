/*
 * Shows a list of picture paths as image cells for a grid, each loaded asynchronously by
 * utilAsyncBitmap4 from NetInterface.Main_URL plus the path. ExpandAdapter and
 * ListIntrodutionAdapter set it on their picture grids with each record's picArr.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class UsercenterImgaeAdapter extends ArrayAdapter<String> {

    private Context context;
    List<String> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public UsercenterImgaeAdapter(Context context, List<String> objects) {
        super(context, 0, objects);
        this.context = context;
        // The context must be an Activity, or this cast throws.
        this.layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item is a path relative to Main_URL.
        String pic = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.user_center_pic_item, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A Java null item shows a toast and loads nothing, so a reused cell keeps its earlier
        // image. The "null" text that the other adapters insert is a non-null string, so it takes
        // the loading branch.
        if (pic == null) {
            UtilToast.show(context, "dadsdsadasd");
        } else {
            MyApplication.utilAsyncBitmap4.get(NetInterface.Main_URL + pic, viewHolder.pic_imageview);
        }
        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.pic_imageview)
        public ImageView pic_imageview;
    }
}
