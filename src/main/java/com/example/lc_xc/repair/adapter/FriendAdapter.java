/*
 * Shows Friend records in a list, one row per item with avatar, name, telephone and type. Rows are
 * inflated from friend_item through scaleScreenHelper.loadView, filled into a ViewHolder by
 * BoundViewHelper and reused through the view tag, and the avatar is fetched asynchronously by
 * utilAsyncBitmap3 from a fixed server path plus userHead.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.entity.Friend;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.List;

public class FriendAdapter extends ArrayAdapter<Friend> {
    private LayoutInflater layoutInflater;
    public FriendAdapter( Context context, List<Friend> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, objects);
        // The context must be an Activity, or this cast throws.
        this.layoutInflater=((Activity)context).getLayoutInflater();
    }
    public View getView(int position,View convertView,ViewGroup parent){
        Friend friend = getItem(position);
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.friend_item,null)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the reused row exactly as it was.
        if(friend!=null){
            // A recycled row is emptied first, so an empty value shows nothing rather than the
            // previous friend's text or avatar.
            viewHolder.name_textview.setText("");
            viewHolder.telphone_textview.setText("");
            viewHolder.type_textview.setText("");
            // The default avatar stays when userHead is empty, and otherwise shows until the async
            // load fills the image view.
            viewHolder.friend_imageview.setImageResource(R.mipmap.user_img);
            if (!TextUtils.isEmpty(friend.userName)){
                viewHolder.name_textview.setText(friend.userName);
            }
            if (!TextUtils.isEmpty(friend.telephone)) {
                viewHolder.telphone_textview.setText(friend.telephone);
            }
            if(!TextUtils.isEmpty(friend.type)){
                viewHolder.type_textview.setText(friend.type);
            }
            if (!TextUtils.isEmpty(friend.userHead)) {
                MyApplication.utilAsyncBitmap3.get("http://203.0.113.10/Public/"+friend.userHead,viewHolder.friend_imageview);
            }
        }
        return convertView;
    }
    private class ViewHolder{
        @BoundView(R.id.friend_imageview)
        public ImageView friend_imageview;
        @BoundView(R.id.name_textview)
        public TextView name_textview;
        @BoundView(R.id.telphone_textview)
        public TextView telphone_textview;
        @BoundView(R.id.type_textview)
        public TextView type_textview;
    }
}
