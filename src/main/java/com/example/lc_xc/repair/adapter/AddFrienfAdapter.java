/*
 * Binds friends into list rows with a checkbox, name, phone, online text, type and avatar, and
 * tracks which friends the user has ticked. Checked state is kept per row position in state, so
 * recycled views are restored on rebind. The ticked friends' uids build up in list, and the most
 * recent tick or untick sets id. Tapping the avatar opens FriendIntrodutionActivity with the
 * friend's uid and the caller's where tag.
 */
package com.example.lc_xc.repair.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.FriendIntrodutionActivity;
import com.example.lc_xc.repair.entity.Friend;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加好友
 */
public class AddFrienfAdapter extends ArrayAdapter<Friend> {
    /**
     * Uid from the last box ticked, or empty after any untick, including unticks caused by
     * rebinding a recycled row.
     */
    String id= "";
    ViewHolder viewHolder;
    /**
     * Maps row position to checked flag. Only ticked positions have an entry, so a missing key
     * means unchecked.
     */
    HashMap<Integer, Boolean> state = new HashMap<>();
    /**
     * Uids of ticked friends, kept free of duplicates by the remove-then-add in the listener;
     * callers read it through getList.
     */
    List<String> list = new ArrayList<>();
    private boolean ischeck;
    private Context context;
    private LayoutInflater layoutInflater;
    int check_position;
    /**
     * 是哪个界面过来的
     */
    String where;

    public AddFrienfAdapter(Context context, List<Friend> objects, String where) {
        super(context, 0, objects);
        this.context = context;
        this.where=where;
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holds only the position of the row bound most recently.
        check_position = position;
        final Friend friend = getItem(position);
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_list_addfriend, null)));
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkBox_add_friend.setOnCheckedChangeListener(null);
        viewHolder.tv_name.setText(friend.userName);
        viewHolder.tv_telephone.setText(friend.telephone);
        viewHolder.tv_online.setText(friend.online);
        viewHolder.tv_type.setText(friend.typeid);
        MyApplication.utilAsyncBitmap3.get("http://203.0.113.1/Public/" + friend.userHead, viewHolder.add_friend_img);
        // Set before the tag and setChecked below, so restoring the checked flag runs this
        // listener for the new row. Ticking again does no harm, because duplicates are removed
        // before the add.
        viewHolder.checkBox_add_friend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeck = isChecked;
                if (isChecked) {
                    // The tag holds the friend's uid and is set before setChecked, so it names
                    // this row's friend.
                    id = (String) buttonView.getTag();
                    //移除重复点击的
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(buttonView.getTag())) {
                            list.remove(i);
                            // Stepping back after a removal keeps the element that shifted into
                            // this index from being skipped.
                            i--;
                        }
                    }

                    // Example: ticking uid "7" when list is ["7","9"] first removes the old "7"
                    // and then appends it, giving ["9","7"].
                    list.add((String) buttonView.getTag());

                    state.put(position, isChecked);
                } else {
                    id = "";
                    state.remove(position);

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(buttonView.getTag())) {
                            list.remove(i);
                            i--;
                        }
                    }

                }
            }
        });
        // Must come before setChecked below, because setChecked may fire the listener, which reads
        // the uid from this tag.
        viewHolder.checkBox_add_friend.setTag(friend.uid);
        // Positions with no entry, which covers every unticked row, are shown unchecked.
        if (state.get(position) != null) {
            if (state.get(position)) {
                viewHolder.checkBox_add_friend.setChecked(true);
            } else {
                viewHolder.checkBox_add_friend.setChecked(false);
            }
        } else {
            viewHolder.checkBox_add_friend.setChecked(false);
        }
        //点击图片，进入详细界面
        viewHolder.add_friend_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,FriendIntrodutionActivity.class);
                Bundle bundle=new Bundle();
                // The detail screen receives the uid under "id" and the caller's where tag under
                // the key "swtich".
                bundle.putString("id",friend.uid);
                bundle.putString("swtich",where);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    private class ViewHolder {
        @BoundView(R.id.checkBox_add_friend)
        public CheckBox checkBox_add_friend;
        @BoundView(R.id.friend_imageview)
        public ImageView add_friend_img;
        @BoundView(R.id.name_textview)
        public TextView tv_name;
        @BoundView(R.id.tv_online)
        public TextView tv_online;
        @BoundView(R.id.telphone_textview)
        public TextView tv_telephone;
        @BoundView(R.id.type_textview)
        public TextView tv_type;
        @BoundView(R.id.relaty)
        public RelativeLayout relaty;
    }
}
