/*
 * Binds a list of FriendIntrodution records to an ExpandableListView. Each record is one group
 * row, showing name, online text and an expand arrow, and it has exactly one child row, showing
 * telephone, type, introduction text and a picture grid. Both kinds of row are inflated through
 * scaleScreenHelper.loadView, filled into the same ViewHolder type by BoundViewHelper, and reused
 * through the view tag. In the child row, the call button asks for confirmation in a dialog and
 * then places a phone call once CALL_PHONE is granted. Tapping a grid picture opens it larger in a
 * dialog, and empty picture lists are patched in place so the grid always has an entry.
 */
package com.example.lc_xc.repair.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.conn.NetInterface;
import com.example.lc_xc.repair.entity.FriendIntrodution;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.view.AdaptGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor stores the caller's list itself, so this initial empty list is replaced and
     * the group count follows the size of the caller's list.
     */
    List<FriendIntrodution> friendIntrodutions = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    public ExpandAdapter(Context context , List<FriendIntrodution> friendIntrodutions){
        this.context = context;
        // The context must be an Activity, or this cast throws a ClassCastException when the
        // adapter is built; the same context later starts the call and hosts the dialogs.
        this.layoutInflater=((Activity)context).getLayoutInflater();
        this.friendIntrodutions = friendIntrodutions;
    }
    @Override
    public int getGroupCount() {
        return friendIntrodutions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail row for the same record, so childPosition
        // is always 0 and getChildView reads only groupPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with one child per group, every child id is 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its holder filled from the @BoundView ids; a reused row
        // brings back its holder from the tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.groupciew,null)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The arrow follows the expansion state the list passes in on every bind, so no expansion
        // state is stored in the adapter.
        if (isExpanded) {
            viewHolder.heid_img.setImageResource(R.mipmap.zhankai);
        }else{
            viewHolder.heid_img.setImageResource(R.mipmap.weizhankai);
        }
        viewHolder.tv_name.setText(friendIntrodutions.get(groupPosition).username);
        viewHolder.tv_online.setText(friendIntrodutions.get(groupPosition).online);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = BoundViewHelper.boundView(viewHolder, MyApplication.scaleScreenHelper.loadView((ViewGroup)layoutInflater.inflate(R.layout.first_item,null)));
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Captured as a final local so the listeners below dial the number of the record bound
        // right now; the listeners are replaced on every bind, so a recycled row never keeps an
        // earlier record's number.
        final String telephone = friendIntrodutions.get(groupPosition).telephone;
        viewHolder.tv_telephone.setText(friendIntrodutions.get(groupPosition).telephone);
        viewHolder.tv_type.setText(friendIntrodutions.get(groupPosition).typeid);
        viewHolder.btn_callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用于存储dialog_view
                final View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_remove_login,null);
                // A new confirmation dialog is built on each tap; delete_btn is relabelled as the
                // call button and quxiao_btn as cancel, and both act on this same dialog instance.
                final AlertDialog  dialog =new AlertDialog.Builder(context).create();
                dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup)dialog_view));
                dialog.show();
                TextView message = (TextView)dialog_view.findViewById(R.id.message);
                Button btn_quxiao = (Button)dialog_view.findViewById(R.id.quxiao_btn);
                Button btn_delete = (Button)dialog_view.findViewById(R.id.delete_btn);
                message.setText("确定要拨打"+telephone);
                btn_quxiao.setText("取消");
                btn_delete.setText("拨打");

                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telephone));
                        // Without the permission it is asked for and the click returns early: no
                        // call starts and the dialog stays open.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // The outcome of request code 1 goes to the hosting Activity's
                            // onRequestPermissionsResult, and the user must tap call again after
                            // granting.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        context.startActivity(intent);
                        // The dialog closes only after the call activity has been started.
                        dialog.dismiss();
                    }
                });
                btn_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // A Java null and the text "null" both count as no introduction and show the placeholder
        // text.
        if (friendIntrodutions.get(groupPosition).content == null || friendIntrodutions.get(groupPosition).content.equals("null")){
            viewHolder.list_instrodution_textview.setText("暂无服务介绍");
        }else {
            viewHolder.list_instrodution_textview.setText(friendIntrodutions.get(groupPosition).content);
        }
        // A missing or empty picture list becomes one "null" entry so the grid still shows one
        // cell. This sets the entity's own list, so later binds see size 1 and do not add it again.
        if(friendIntrodutions.get(groupPosition).picArr == null || friendIntrodutions.get(groupPosition).picArr.size() == 0){
            friendIntrodutions.get(groupPosition).picArr = new ArrayList<>(Collections.singletonList("null"));
        }
        // A new image adapter is created on every bind, over the record's own picArr list.
        viewHolder.adaptGridView.setAdapter(new UsercenterImgaeAdapter(context,friendIntrodutions.get(groupPosition).picArr));
        viewHolder.adaptGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View imgEntryView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_photo_entry, null); // 加载自定义的布局文件
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                ImageView img1 = (ImageView) imgEntryView
                        .findViewById(R.id.large_image);
                // The tapped grid position indexes the same picArr that feeds the grid, and the
                // picture loads asynchronously from Main_URL plus that entry into the dialog's
                // large image.
                MyApplication.utilAsyncBitmap4
                        .get(NetInterface.Main_URL
                                + friendIntrodutions.get(groupPosition).picArr.get(position),
                                img1);
                dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup)imgEntryView));
                dialog.show();
                // Tapping anywhere on the enlarged picture cancels the dialog.
                imgEntryView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * One holder type serves both layouts: getGroupView uses tv_name, tv_online and heid_img, and
     * getChildView uses the rest.
     */
    private class ViewHolder{
        @BoundView(R.id.btn_callphone)
        public Button btn_callphone;
        @BoundView(R.id.tv_telephone)
        public TextView tv_telephone;
        @BoundView(R.id.tv_type)
        public TextView tv_type;
        @BoundView(R.id.list_instrodution_textview)
        public TextView list_instrodution_textview;
        @BoundView(R.id.tv_name)
        public TextView tv_name;
        @BoundView(R.id.tv_online)
        public TextView tv_online;
        @BoundView(R.id.heid_img)
        public ImageView heid_img;
        @BoundView(R.id.second_gridview)
        public AdaptGridView adaptGridView;
    }
}
