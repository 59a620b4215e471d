/*
 * Lists Notice records, one row per item showing its title and time. Rows are inflated from
 * item_list_noyice through scaleScreenHelper.loadView, filled into a ViewHolder by BoundViewHelper
 * and reused through the view tag.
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
import com.example.lc_xc.repair.entity.Notice;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.List;

public class NoticeAdapter extends ArrayAdapter<Notice> {
    private LayoutInflater layoutInflater;
    private Context context;
    public NoticeAdapter(Context context, List<Notice> objects) {
        // Resource 0 is passed because getView inflates its own rows; the context must be an
        // Activity for the cast below.
        super(context,0,objects);
        this.context = context;
        this.layoutInflater = ((Activity)context).getLayoutInflater();
    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        Notice notice = getItem(position);
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView= BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.item_list_noyice,null)));
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on every bind, so a reused row never keeps the previous notice's
        // text.
        viewHolder.tv_title.setText(notice.title);
        viewHolder.tv_shijian.setText(notice.time);
        return convertView;
    }
    private class ViewHolder{
        @BoundView(R.id.tv_title)
        public TextView tv_title;
        @BoundView(R.id.tv_shijian)
        public TextView tv_shijian;
    }
}
