/*
 * Lists Classify records, showing each one's name in a type_item row. Rows are reused through a
 * ViewHolder kept in the view tag, and the context must be an Activity because the constructor
 * casts it to get its LayoutInflater.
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

public class SecondClassifyAdapter extends ArrayAdapter<Classify> {
    private LayoutInflater layoutInflater;
    public SecondClassifyAdapter(Context context, List<Classify> objects) {
        super(context, 0, objects);
        this.layoutInflater=((Activity)context).getLayoutInflater();
    }
    public View getView(int position,View convertView,ViewGroup parent){
        Classify classify = getItem(position);
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.type_item,null)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, overwriting whatever a reused row showed before.
        viewHolder.second_type_textview.setText(classify.name);
        return convertView;
    }
    private class ViewHolder{
        @BoundView(R.id.second_type_textview)
        public TextView second_type_textview;
    }
}
