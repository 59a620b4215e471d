/*
 * Shows FriendIntrodution records as a flat list in which each row has an arrow that shows or
 * hides its lin_hide section, along with name, telephone, type, introduction text and a picture
 * grid. Tapping the arrow toggles the section and records the choice in the closed set, which
 * getView reads on every bind so the collapsed state survives scrolling and row reuse. Empty
 * picture lists are patched in place so the grid always gets at least one entry.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Friend;
import com.example.lc_xc.repair.entity.FriendIntrodution;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.view.AdaptGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListIntrodutionAdapter extends ArrayAdapter<FriendIntrodution> {
    List<Friend> list = new ArrayList<>();
    /**
     * Items the user has collapsed; lookup uses FriendIntrodution's equals and hashCode.
     */
    private Set<FriendIntrodution> closed = new HashSet<>();
    private LayoutInflater layoutInflater;
    private Context context;
    public ListIntrodutionAdapter(Context context, List<FriendIntrodution> objects) {
        super(context,0,objects);
        this.context = context;
        // The context must be an Activity, or this cast throws.
        this.layoutInflater=((Activity)context).getLayoutInflater();
    }
    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        final FriendIntrodution friend = getItem(position);
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.first_item,null)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copy of the holder for the click listener, which is replaced on every bind so it
        // always toggles the item the row holds now.
        final ViewHolder holder = viewHolder;
        // The open or closed state is kept per item (rows start open), so a recycled row shows the
        // state of the item it now holds.
        viewHolder.lin_hide.setVisibility(closed.contains(friend) ? View.GONE : View.VISIBLE);
        viewHolder.heid_img.setImageResource(closed.contains(friend) ? R.mipmap.weizhankai : R.mipmap.zhankai);
        viewHolder.heid_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap decides from the row's visibility, not from the set, but both are
                // changed together so they agree. For example, tapping an open row adds its item
                // to closed and hides lin_hide, and tapping again removes the item and shows the
                // section.
                if (holder.lin_hide.getVisibility() == View.GONE) {
                    closed.remove(friend);
                    holder.lin_hide.setVisibility(View.VISIBLE);
                    holder.heid_img.setImageResource(R.mipmap.zhankai);
                    Log.e("CHUXIAN","CHUXIAN");
                } else {
                    closed.add(friend);
                    holder.lin_hide.setVisibility(View.GONE);
                    holder.heid_img.setImageResource(R.mipmap.weizhankai);
                    Log.e("XIAOSHI","XIAOSHI");
                }
            }
        });
        viewHolder.tv_name.setText(friend.username);
        viewHolder.tv_telephone.setText(friend.telephone);
        viewHolder.tv_type.setText(friend.typeid);
        Log.e("dasd",friend.content+"");
        // A Java null and the text "null" both mean no introduction, so the placeholder text is
        // shown.
        if (friend.content == null || friend.content.equals("null")){
            viewHolder.list_instrodution_textview.setText("暂无服务介绍");
        }else {
            viewHolder.list_instrodution_textview.setText(friend.content);
        }
        Log.e("picArr的长度：",""+(friend.picArr == null ? 0 : friend.picArr.size()));
        // A missing or empty picture list becomes one "null" entry as the item's own list, so the
        // grid shows one cell. Later binds find size 1 and add nothing.
        if(friend.picArr == null || friend.picArr.size() == 0){
            friend.picArr = new ArrayList<>(Collections.singletonList("null"));
        }
        // A fresh image adapter over the item's own picArr is set on each bind.
        viewHolder.adaptGridView.setAdapter(new UsercenterImgaeAdapter(context,friend.picArr));

        return convertView;
    }
    private class ViewHolder{
        @BoundView(R.id.tv_name)
        public TextView tv_name;
        @BoundView(R.id.tv_telephone)
        public TextView tv_telephone;
        @BoundView(R.id.tv_type)
        public TextView tv_type;
        @BoundView(R.id.list_instrodution_textview)
        public TextView list_instrodution_textview;
        @BoundView(R.id.heid_img)
        public ImageView heid_img;
        @BoundView(R.id.second_gridview)
        public AdaptGridView adaptGridView;
        @BoundView(R.id.lin_hide)
        public LinearLayout lin_hide;
    }
}
