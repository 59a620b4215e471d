/*
 * Drives the friend list screen. friendList backs the adapter: a pull-down refresh fetches the
 * friends of the current uid and replaces the list's contents, and a confirmed long-press delete
 * removes one entry after the server call succeeds. A tap toggles the checkbox in a row. The
 * title-bar button sends the ids the adapter returns, minus the user's own uid, to
 * FriendLocalActivity. The add button opens AddFriendActivity, or LoginActivity when no uid is
 * stored.
 */
package com.example.lc_xc.repair.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.activity.AddFriendActivity;
import com.example.lc_xc.repair.activity.FriendLocalActivity;
import com.example.lc_xc.repair.activity.LoginActivity;
import com.example.lc_xc.repair.adapter.AddFrienfAdapter;
import com.example.lc_xc.repair.conn.JsonFriend;
import com.example.lc_xc.repair.conn.JsonFriendDelete;
import com.example.lc_xc.repair.entity.Friend;
import com.example.lc_xc.repair.pull.PullToRefreshBase;
import com.example.lc_xc.repair.pull.PullToRefreshListView;
import com.zcx.helper.activity.AppFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendFragment extends AppFragment implements View.OnClickListener {

  @BoundView(R.id.title_textview)
  private TextView title_textview;
  @BoundView(R.id.friend_pull_listview)
  private PullToRefreshListView friend_pull_listview;
  @BoundView(R.id.right_textview)
  private RelativeLayout right_textview;
  @BoundView(R.id.add_friend_imageview)
  private LinearLayout add_friend_imageview;
  private ListView friend_listview;
  private AddFrienfAdapter friendAdapter;
  private List<Friend> friendList = new ArrayList<>();
  /**
   * Used for the "last updated" label. For example, 13:05 on March 7 is shown as "03-07 13:05".
   */
  private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // boundView fills the @BoundView fields from the inflated, scaled layout, so initData and
    // initListener must run after it or they would hit null fields.
    View view = BoundViewHelper.boundView(FriendFragment.this,
        MyApplication.scaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.frament_friend_list, null)));
    initData();
    initListener();
     return view;
  }

  public void initListener() {
    right_textview.setOnClickListener(this);
    add_friend_imageview.setOnClickListener(this);
  }

  public void initData() {
    title_textview.setText("好友列表");
    // friendList is handed to the adapter here. Later code changes it in place and calls
    // notifyDataSetChanged rather than building a new adapter.
    friendAdapter = new AddFrienfAdapter(getActivity(), friendList, "1");
    friend_pull_listview.setPullLoadEnabled(true);
    friend_pull_listview.setScrollLoadEnabled(false);
    // Starts a refresh when the screen opens, so the list, which is empty at first, is filled
    // without the user pulling.
    friend_pull_listview.doPullRefreshing(true, 500);
    friend_listview = friend_pull_listview.getRefreshableView();
    friend_listview.setAdapter(friendAdapter);
    friend_listview.setClickable(true);
    friend_listview.setHeaderDividersEnabled(false);
    friend_listview.setFooterDividersEnabled(false);
    friend_listview.setDivider(null);

    friend_pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new JsonFriend(MyApplication.myShareprefare.getUid(), new AsyCallBack<JsonFriend.Info>() {
          @Override
          public void onSuccess(String toast, int type, JsonFriend.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The list is cleared before the results are added, so each refresh replaces rather
            // than appends. A null or empty result leaves the list empty.
            friendList.clear();
            if(info.friendList!=null&&info.friendList.size()>0){
              for (int i = 0;i<info.friendList.size();i++){
                friendList.add(info.friendList.get(i));
              }
            }

            friendAdapter.notifyDataSetChanged();
            setLastUpdateTime();
            // Both complete calls run, so whichever indicator is showing, header or footer, stops.
            friend_pull_listview.onPullDownRefreshComplete();
            friend_pull_listview.onPullUpRefreshComplete();
          }

          @Override
          public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // The toast shows JsonFriend.TOAST, not the toast argument, and the list keeps its
            // previous contents.
            UtilToast.show(getActivity(), JsonFriend.TOAST);
            friendAdapter.notifyDataSetChanged();
            friend_pull_listview.onPullDownRefreshComplete();
            friend_pull_listview.onPullUpRefreshComplete();
          }
        }).execute(getActivity());
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads nothing more. It only ends the indicators at once, so there is no paging.
        friend_pull_listview.onPullDownRefreshComplete();
        friend_pull_listview.onPullUpRefreshComplete();
      }
    });


    friend_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final Friend friend = friendList.get(position);
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remove_login, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setView(MyApplication.scaleScreenHelper.loadView((ViewGroup) dialog_view));
        dialog.show();
        TextView message = (TextView) dialog_view.findViewById(R.id.message);
        Button btn_quxiao = (Button) dialog_view.findViewById(R.id.quxiao_btn);
        Button btn_delete = (Button) dialog_view.findViewById(R.id.delete_btn);
        message.setText("是否删除该好友");
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The friend was taken at the long press, so a refresh or another delete in between
            // does not change who is deleted.
            new JsonFriendDelete(MyApplication.myShareprefare.getUid(), friend.uid, new AsyCallBack() {
              @Override
              public void onSuccess(String toast, int type, Object o) throws Exception {
                super.onSuccess(toast, type, o);
                // Friend does not override equals, so the removal matches this exact object. If a
                // refresh replaced the list with new objects first, nothing is removed.
                friendList.remove(friend);
                friendAdapter.notifyDataSetChanged();
              }
            }).execute(getActivity());
            // The dialog closes at once without waiting for the request. There is no onFail, so a
            // failed delete leaves the row in place.
            dialog.dismiss();
          }
        });
        // Returning true consumes the long press, so the item click does not also fire on release.
        return true;
      }
    });

    friend_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Child views are indexed by visible position, not adapter position
        RelativeLayout allLayout = (RelativeLayout) parent.getChildAt(position - parent.getFirstVisiblePosition());
        // This relies on the row layout: child 1 of the row is a RelativeLayout whose child 1 is
        // the CheckBox. Changing the row XML breaks these casts. For example, position 12 with
        // first visible position 10 reads child 2.
        RelativeLayout child_layout = (RelativeLayout) allLayout.getChildAt(1);
        CheckBox child_checkbox = (CheckBox) child_layout.getChildAt(1);
        child_checkbox.setChecked(!child_checkbox.isChecked());
      }
    });
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.right_textview:
        // Entries equal to the signed-in uid are removed in place. i is stepped back after each
        // removal so the element that shifts into slot i is checked too.
        List<String> friedIdList = friendAdapter.getList();
        for (int i = 0; i < friedIdList.size(); i++) {
          if (friedIdList.get(i).equals(MyApplication.myShareprefare.getUid())) {
            friedIdList.remove(i);
            i--;
          }
        }
        // For example, if the list is ["u7"] and the user's own uid is "u7", it ends up empty and
        // the toast asks the user to tick friends instead.
        if (friedIdList != null && friedIdList.size() != 0) {
          Intent intent = new Intent(getActivity(), FriendLocalActivity.class);
          Bundle bundle = new Bundle();
          bundle.putSerializable("list", (Serializable) friedIdList);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          UtilToast.show(getActivity(), "请勾选你要查看的好友");
        }

        break;
      case R.id.add_friend_imageview:
        // A null or empty stored uid sends the user to LoginActivity instead of AddFriendActivity.
        if (MyApplication.myShareprefare.getUid() == null || MyApplication.myShareprefare.getUid().equals("")) {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent);
          return;
        }
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        startActivity(intent);
        break;
    }

  }

  @Override
  public void setMenuVisibility(boolean menuVisible) {
    // The menu-visibility signal is reused to show or hide the whole root view. getView is null
    // before onCreateView has run, so nothing is changed then.
    super.setMenuVisibility(menuVisible);
    if (this.getView() != null) {
      this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }
  }

  private void setLastUpdateTime() {
    String text = formatDateTime(System.currentTimeMillis());
    friend_pull_listview.setLastUpdatedLabel(text);
  }

  private String formatDateTime(long time) {
    // A time of 0 gives an empty label. setLastUpdateTime always passes the current time.
    if (0 == time) {
      return "";
    }

    return mDateFormat.format(new Date(time));
  }
}
