/*
 * Lists chosen categories as plain text rows, one per Classify, showing only its name. Rows reuse
 * convertView and the holder kept in its tag, so a layout is inflated and bound only when no
 * recycled view is available.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.List;

/**
 * 选择的结果适配器
 */
public class ChooseResultAdapter extends ArrayAdapter<Classify> {

    private LayoutInflater layoutInflater;
    private Context context;

    public ChooseResultAdapter(Context context, List<Classify> objects) {
        super(context, 0, objects);
        this.context = context;
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Classify classify = getItem(position);
        SecondViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new SecondViewHolder();
            // The new layout goes through the screen-scaling helper and then the BoundView helper
            // together with the new holder. The returned view is the one tagged with the holder
            // and recycled later.
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_result_type, null)));
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (SecondViewHolder) convertView.getTag();
        }
        viewHolder.result_text.setText(classify.name);
        return convertView;
    }


    public class SecondViewHolder{
        @BoundView(R.id.result_text)
        public TextView result_text;
    }
}
