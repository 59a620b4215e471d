/*
 * Lets the user search other users by keyword and add one checked result as a friend. A search,
 * started from the search icon or the Enter key, clears and refills friendList, then refreshes the
 * adapter that was given that list. Tapping a row toggles its checkbox. The add button takes an id
 * from the adapter's getId() and sends an add request paired with the stored user id, closing the
 * screen on success. A touch outside the focused EditText hides the soft keyboard.
 */
package com.example.lc_xc.repair.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.lc_xc.repair.MyApplication;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.AddFrienfAdapter;
import com.example.lc_xc.repair.conn.JsonAddFriend;
import com.example.lc_xc.repair.conn.JsonFriendSearch;
import com.example.lc_xc.repair.entity.Friend;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    @BoundView(R.id.go_back)
    private LinearLayout go_back;
    // 确认添加好友按钮
    @BoundView(R.id.add_friend_btn)
    private Button add_friend_btn;
    // 搜索框
    @BoundView(R.id.main_activity_edittext_serch_text)
    private EditText main_activity_edittext_serch_text;
    // 搜索按钮
    @BoundView(R.id.main_activity_imageview_search)
    private ImageView main_activity_imageview_search;
    // 好友listview
    @BoundView(R.id.list_add_friend)
    private ListView list_add_friend;
    /**
     * Holds the text last read from the search box; both the click path and the Enter-key path
     * write it.
     */
    private String search;
    // 好友数据集合
    private List<Friend> friendList = new ArrayList<Friend>();
    /**
     * Built in initData with friendList itself. The search callbacks refill that same list and
     * then call notifyDataSetChanged to redraw.
     */
    private AddFrienfAdapter friendAdapter;
    /**
     * Id taken from the adapter at the moment the add button is pressed; it is reset on every
     * press.
     */
    private String id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend);
        initData();
        initListener();
    }

    private void initListener() {
        main_activity_imageview_search.setOnClickListener(this);
        main_activity_edittext_serch_text.setOnKeyListener(onKeyListener);
        go_back.setOnClickListener(this);
        add_friend_btn.setOnClickListener(this);
        list_add_friend.setOnItemClickListener(this);
    }

    private void initData() {
        friendAdapter = new AddFrienfAdapter(this, friendList, "0");
        list_add_friend.setAdapter(friendAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.main_activity_imageview_search:
                search = main_activity_edittext_serch_text.getText().toString();
                // An empty box shows a prompt and sends no request.
                if (search != null && !search.equals("")) {
                    new JsonFriendSearch(search, new AsyCallBack<JsonFriendSearch.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonFriendSearch.Info info)
                                throws Exception {
                            super.onSuccess(toast, type, info);
                            // The list is cleared before refilling, so a search with no results
                            // empties the list instead of leaving the previous results.
                            friendList.clear();
                            if (info.friendList != null
                                    && info.friendList.size() > 0) {
                                Log.e("adasd", "dasdasd");
                                for (int i = 0; i < info.friendList.size(); i++) {
                                    friendList.add(info.friendList.get(i));
                                }
                            }
                            friendAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String toast, int type)
                                throws Exception {
                            super.onFail(toast, type);
                            // Shows JsonFriendSearch.TOAST, not the toast argument passed to
                            // onFail.
                            UtilToast.show(AddFriendActivity.this,
                                    JsonFriendSearch.TOAST);
                        }
                    }).execute(this);
                } else {
                    UtilToast.show(this, "请输入你要查找的好友");
                }
                break;
            case R.id.add_friend_btn:
                id = "";
                // An empty or null id here means no row is selected, which leads to the "please
                // check a friend" prompt.
                id = friendAdapter.getId();
                if (id != null && !id.equals("")) {
                    // Rejects the user's own stored uid. Only a different id sends the request
                    // with the sender's uid first and the target id second.
                    if (id == MyApplication.myShareprefare.getUid()
                            || id.equals(MyApplication.myShareprefare
                            .getUid())) {
                        UtilToast.show(this, "你不可以添加自己为好友");
                    } else {
                        new JsonAddFriend(MyApplication.myShareprefare.getUid(),
                                id, new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type,
                                                  Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                UtilToast.show(AddFriendActivity.this,
                                        "添加好友成功");
                                // The screen closes only on success; a failed add falls back to
                                // the callback's default handling.
                                finish();
                            }
                        }).execute(this);
                    }
                } else {
                    UtilToast.show(this, "请勾选好友");
                }


                break;

        }
    }

    /**
     * Repeats the search-icon logic for the Enter key, acting only on ACTION_DOWN so one press
     * starts one search.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                search = main_activity_edittext_serch_text.getText().toString();
                if (search != null && !search.equals("")) {
                    new JsonFriendSearch(search, new AsyCallBack<JsonFriendSearch.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, JsonFriendSearch.Info info)
                                throws Exception {
                            super.onSuccess(toast, type, info);
                            friendList.clear();
                            if (info.friendList != null
                                    && info.friendList.size() > 0) {
                                for (int i = 0; i < info.friendList.size(); i++) {
                                    friendList.add(info.friendList.get(i));
                                }
                            }
                            friendAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String toast, int type)
                                throws Exception {
                            super.onFail(toast, type);
                            UtilToast.show(AddFriendActivity.this,
                                    JsonFriendSearch.TOAST);
                        }
                    }).execute(AddFriendActivity.this);
                } else {
                    UtilToast.show(AddFriendActivity.this, "请输入你要查找的好友");
                }
                // 隐藏或弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state. It runs whether or not a
                // search was sent.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Consuming Enter stops the EditText from also handling the key.
                return true;
            }
            // Every other key, and the ACTION_UP of Enter, passes through so normal typing still
            // works.
            return false;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger-down, hides the keyboard when the touch lands outside the focused
        // EditText. It then dispatches normally, so the touched view still receives the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its window
     * bounds. Example: a field at left 40, top 300, 1000 wide and 120 high spans 40–1040 by
     * 300–420. A touch at (500, 500) gives true, a touch at (500, 350) gives false, and a touch
     * exactly on an edge counts as outside.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or a focused view that is not an EditText, the keyboard is left
        // alone.
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 切换被点击条目的勾选状态
        RelativeLayout view2 = (RelativeLayout) view;
        // Reaches the checkbox by fixed child positions: the row root, then its second child
        // RelativeLayout, then that view's second child. The row layout must keep this shape or
        // the casts fail.
        RelativeLayout view3 = (RelativeLayout) view2.getChildAt(1);
        CheckBox checkBox = (CheckBox) view3.getChildAt(1);
        checkBox.setChecked(!checkBox.isChecked());
    }

}
