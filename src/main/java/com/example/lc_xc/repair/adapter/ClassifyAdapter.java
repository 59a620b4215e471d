/*
 * Shows home-page categories as rows of name and image, each backed by a JsonIndex.Info.Classify.
 * The name is set directly. The image is requested through the shared async bitmap loader from the
 * server's Public path plus the category's classifyImage. Recycled rows reuse the holder stored in
 * their tag.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.JsonIndex;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.List;

/**
 * 分类适配器
 */
public class ClassifyAdapter extends ArrayAdapter<JsonIndex.Info.Classify> {
    private LayoutInflater layoutInflater;
    private Context context;

    public ClassifyAdapter(Context context, List<JsonIndex.Info.Classify> objects) {
        super(context, 0, objects);
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JsonIndex.Info.Classify classify = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.classify_item, null)));
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.classify_name_textview.setText(classify.name);
        // The base ends in "Public" with no slash, so classifyImage has to begin with one; for
        // example "/a.png" gives ".../Public/a.png". The friend adapter adds the slash itself.
        MyApplication.utilAsyncBitmap.get("http://203.0.113.1/Public" + classify.classifyImage, viewHolder.classify_imageview);


        return convertView;
    }
    private class ViewHolder{
        @BoundView(R.id.classify_name_textview)public TextView classify_name_textview;
        @BoundView(R.id.classify_imageview)public ImageView classify_imageview;
    }


}
