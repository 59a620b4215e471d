/*
 * Drives the sign-up screen: it collects a name, phone, SMS code, password, location and an
 * optional set of service categories, checks them locally, then sends a JsonRegister request. Two
 * tabs set the account type: "1" for VIP, which shows the category picker, and "0" for an ordinary
 * account, which hides it. The SMS code must be requested first, because getsms stores the phone
 * and the returned Info that register later checks against. Location and categories come back from
 * other screens through onActivityResult. TextWatchers strip disallowed characters as the user
 * types.
 */
package com.example.lc_xc.repair.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.example.lc_xc.repair.R;
import com.example.lc_xc.repair.adapter.ChooseResultAdapter;
import com.example.lc_xc.repair.conn.JsonRegister;
import com.example.lc_xc.repair.conn.JsonSmsRg;
import com.example.lc_xc.repair.entity.Classify;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AdaptGridView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private ProgressDialog progDialog = null;// 进度条


    /**
     * Holds the number captured when the code button was pressed; register requires the typed
     * number to equal it and sends this value.
     */
    private String phone;
    private String username;
    private String code;
    private String password;
    private String re_password;

    @BoundView(R.id.name_edittext)
    private EditText name_edittext;
    @BoundView(R.id.phone_edittext)
    private EditText phone_edittext;
    @BoundView(R.id.yzm_edittext)
    private EditText yzm_edittext;
    @BoundView(R.id.pass_edittext)
    private EditText pass_edittext;
    @BoundView(R.id.re_pass_edittext)
    private EditText re_pass_edittext;
    @BoundView(R.id.current_address_edittext)
    private EditText current_address_edittext;

    @BoundView(R.id.get_address_btn)
    private Button get_address_btn;
    @BoundView(R.id.choice_type_btn)
    private Button choice_type_btn;
    /**
     * Comma-joined ids of the chosen categories, rebuilt in onActivityResult; stays empty until a
     * choice is returned.
     */
    private String typeid = "";
    private String typename = "";

    @BoundView(R.id.choice_type_gridview)
    private AdaptGridView choice_type_gridview;

    @BoundView(R.id.register_btn)
    private Button register_btn;

    @BoundView(R.id.goback_textview)
    private LinearLayout goback_textview;

    @BoundView(R.id.title_textview)
    private TextView title_textview;
    @BoundView(R.id.right_textview)
    private TextView right_textview;

    /**
     * Longitude and Latitude are set only from the position screen's result; register refuses to
     * proceed while Latitude is null or empty.
     */
    private String Longitude;
    private String Latitude;

    @BoundView(R.id.get_code_btn)
    private Button get_code_btn;

    /**
     * Categories last returned by TypeSelectActivity, also shown in choice_type_gridview.
     */
    List<Classify> list;

    @BoundView(R.id.tv_xieyi)
    private TextView tv_xieyi;



    @BoundView(R.id.vip_register)
    private ViewGroup vip;

    @BoundView(R.id.view)
    private View last_view;

    @BoundView(R.id.putong_register)
    private ViewGroup putong;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiter);


        initListener();
        initData();
    }

    public void initData(){
        right_textview.setText("使用说明");
        title_textview.setText("注册");

    }

    public void initListener(){
        register_btn.setOnClickListener(this);

        goback_textview.setOnClickListener(this);

        choice_type_btn.setOnClickListener(this);
        get_address_btn.setOnClickListener(this);
        get_code_btn.setOnClickListener(this);
        right_textview.setOnClickListener(this);

        putong.setOnClickListener(this);
        vip.setOnClickListener(this);
        // Selecting the VIP tab here makes VIP the default, so type is "1" and the category picker
        // is visible before any tap.
        onClick(vip);

        // Name, password, confirmation and phone fields get watchers that remove disallowed
        // characters; the code and address fields are left unfiltered.
        name_edittext.addTextChangedListener(new SearchWather(name_edittext));
        pass_edittext.addTextChangedListener(new SearchWather(pass_edittext));
        phone_edittext.addTextChangedListener(new SearchWather(phone_edittext));
        re_pass_edittext.addTextChangedListener(new SearchWather(re_pass_edittext));

        tv_xieyi.setOnClickListener(this);

    }

    /**
     * Account type sent with the request: "1" after the VIP tab, "0" after the ordinary tab.
     */
    private String type;

    @Override
    public void onClick(View view) {


        // The two ifs reset the other tab to white; the switch below then highlights the tapped
        // tab, so only one tab looks selected.
        if (view==putong){
            setTab(vip,"#ffffff");
        }
        if (view==vip){
            setTab(putong,"#ffffff");
        }

        switch (view.getId()){
            case R.id.goback_textview:
                finish();
                break;
            case R.id.right_textview:
                startVerifyActivity(UseIntructionActivity.class);
                break;
            case R.id.get_code_btn:
                // The number is stored in the field before the request, so later edits to the
                // phone box are caught by register's equality check.
                phone= phone_edittext.getText().toString();
                getsms(phone);

                break;
            case R.id.vip_register:
                setTab(vip,"#80aefe");
                // VIP mode shows the category button, divider and result grid.
                choice_type_btn.setVisibility(View.VISIBLE);
                last_view.setVisibility(View.VISIBLE);
                choice_type_gridview.setVisibility(View.VISIBLE);
                type="1";
                //vip注册

                break;
            case R.id.putong_register:
                setTab(putong,"#80aefe");
                // Ordinary mode hides the category controls, but typeid keeps any earlier choice
                // and is still sent.
                choice_type_btn.setVisibility(View.GONE);
                last_view.setVisibility(View.GONE);
                choice_type_gridview.setVisibility(View.GONE);
                type="0";
                //普通用户注册
                break;
            case R.id.get_address_btn:
                Intent intent3 = new Intent(this, SelectPostionActivity.class);
                // SelectPostionActivity answers with result code 6; onActivityResult branches on
                // that code, not on the request code.
                startActivityForResult(intent3,6);
                break;
            case R.id.choice_type_btn:
                Intent intent2 = new Intent(this, TypeSelectActivity.class);
                Bundle bundle = new Bundle();
                // The current comma-joined category names are passed to the picker under the key
                // "typeid".
                bundle.putString("typeid",typename);
                intent2.putExtras(bundle);
                startActivityForResult(intent2,1);

                break;
            case R.id.register_btn:
                String regphone = phone_edittext.getText().toString();
                username =name_edittext.getText().toString();
                code = yzm_edittext.getText().toString();
                password =pass_edittext.getText().toString();
                re_password = re_pass_edittext.getText().toString();
                // Longitude, Latitude, type and typeid come from fields filled by earlier taps and
                // results, not from text boxes.
                register(username,regphone,  code, password,re_password,Longitude,Latitude,type,typeid);

                break;

            case R.id.tv_xieyi:
                Intent intent5 = new Intent(this,XieYiActivity.class);
                startActivity(intent5);
                break;
        }
    }
    /**
     * Checks run in a fixed order and only the first failure is toasted: name of 2 to 12
     * characters, phone present, equal to the SMS phone and 11 long, code equal to
     * currentInfo.code, password of 6 to 16 characters matching its repeat, then latitude present.
     * Only when all pass is the request sent.
     */
    private void register( String username, String regphone, String code, String password, String re_password,String longitude,String latitude,String type ,String typeid) {
        if (username==null||username.equals("")){
            UtilToast.show(this,"请输入用户名");
        }else if (username.length()>12||username.length()<2){
            UtilToast.show(this,"用户名不符合规定");
        } else
        if (regphone==null||regphone.equals("")){
            UtilToast.show(this,"请输入手机号");
        } else if (!regphone.equals(phone)){
            UtilToast.show(this,"注册手机号与验证手机不同");
        }else if (regphone.length()!=11){
            UtilToast.show(this,"请输入正确的手机号");
        }else if (currentInfo==null||!code.equals(currentInfo.code)){
            UtilToast.show(this,"请输入正确的验证码");
        }else if (password==null||password.equals("")){
            UtilToast.show(this,"请输入密码");
        }else if (password.length()>16||password.length()<6){
            UtilToast.show(this,"密码不符合规定");
        }else if (!password.equals(re_password)){
            UtilToast.show(this,"两次输入的密码不一致");
        }else if (latitude==null||latitude.equals("")){
            UtilToast.show(this,"请获取位置");
        }else {
            // Sends the field phone, which equals regphone because of the earlier check; on
            // success the activity closes.
            JsonRegister jsonRegister = new JsonRegister(phone, password, code, longitude, latitude, username, type, typeid, new AsyCallBack() {
                @Override
                public void onSuccess(String toast, int type, Object o) throws Exception {
                    super.onSuccess(toast, type, o);
                    UtilToast.show(RegisterActivity.this,"注册成功");
                    finish();
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);

                    // On failure the toast shows the static JsonRegister.TOAST text rather than
                    // the callback's toast argument.
                    UtilToast.show(RegisterActivity.this, JsonRegister.TOAST);
                }
            });
            jsonRegister.execute(RegisterActivity.this);
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 comes from the category picker with a serializable "list" of Classify;
        // both strings are rebuilt from scratch on every return.
        if (1 == resultCode){

            typeid = "";
            list = (List<Classify>)data.getSerializableExtra("list");

            choice_type_gridview.setAdapter(new ChooseResultAdapter(RegisterActivity.this, list));

            // Joins all but the last item with trailing commas and then appends the last: ids 3,
            // 5, 9 give "3,5,9", and an empty list gives "".
            for(int i = 0; i < list.size() - 1; i ++){
                typeid += list.get(i).id + ",";
            }
            if(list.size()>0){
                typeid += list.get(list.size() - 1).id;
            }
            typename="";
            for(int i = 0; i < list.size() - 1; i ++){
                typename += list.get(i).name + ",";
            }
            if(list.size()>0){
                typename += list.get(list.size() - 1).name;
            }

        }
        // Result code 6 carries jingdu (longitude), weidu (latitude) and weizhi (address) as set
        // by SelectPostionActivity.
        if (6==resultCode){
            Longitude = data.getStringExtra("jingdu");
            Latitude = data.getStringExtra("weidu");
            String  address = data.getStringExtra("weizhi");
            current_address_edittext.setText(address);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Response of the last SMS request; cleared when a new request starts and used by register to
     * compare the code.
     */
    private JsonSmsRg.Info currentInfo;
    private CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Checks that the number is present and 11 characters long, then sends JsonSmsRg; its
     * callbacks lock the code button for the request and a 60-second countdown.
     */
    public void getsms(String phone){
            if (phone==null||phone.equals("")){
                UtilToast.show(this,"请输入手机号");
            }else if (phone.length()!=11){
                UtilToast.show(this,"请输入正确的手机号");
            }else {
                JsonSmsRg jsonSmsRg = new JsonSmsRg(phone, new AsyCallBack<JsonSmsRg.Info>(){
                    @Override
                    public void onStart(int type) throws Exception {
                        super.onStart(type);
                        // Clearing the old Info and the code box makes a previous code invalid
                        // while the new request runs.
                        currentInfo=null;
                        Log.e("AmapErr","成功执行start");
                        get_code_btn.setClickable(false);
                        Log.e("AmapErr","成功执行start2");
                        yzm_edittext.setText("");
                    }

                    @Override
                    public void onSuccess(String toast, int type, JsonSmsRg.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        currentInfo = info;
                        // The countdown runs 60000 ms with 1000 ms ticks; the button stays
                        // unclickable until onFinish restores its label.
                        countDownTimer = new CountDownTimer(60000,1000){

                            @Override
                            public void onTick(long l) {
                                // Integer division of the remaining milliseconds, e.g. 59998 /
                                // 1000 shows "59s".
                                get_code_btn.setText(l/1000+"s");
                            }

                            @Override
                            public void onFinish() {
                                get_code_btn.setText("获取验证码");
                                get_code_btn.setClickable(true);
                            }
                        }.start();
                        Log.e("AmapErr","成功执行success");
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A failed request re-enables the button right away, since no countdown
                        // was started.
                        get_code_btn.setClickable(true);

                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);

                        // Runs after either outcome and shows the static JsonSmsRg.TOAST message.
                        UtilToast.show(RegisterActivity.this, JsonSmsRg.TOAST);
                    }
                });
                jsonSmsRg.execute(RegisterActivity.this);
            }
    }


    /**
     * Paints the group and its child at index 1; each tab group needs at least two children, or
     * getChildAt returns null.
     */
    private void setTab(ViewGroup v,String color){
        v.setBackgroundColor(Color.parseColor(color));
        v.getChildAt(1).setBackgroundColor(Color.parseColor(color));
    }




    /**
     * Each instance filters one EditText by comparing it with the activity's fields; passwords and
     * phone are filtered in onTextChanged, the name in afterTextChanged.
     */
    class SearchWather implements TextWatcher {
        private EditText editText;
        public SearchWather(EditText editText){
            this.editText=editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String  editable = editText.getText().toString();
            if (editText==pass_edittext||editText==re_pass_edittext){
                String str = stringpassword(editable.toString());
                // setText fires the watcher again, but the filtered text then equals itself, so
                // the recursion stops after one pass; the cursor is moved to the end because
                // setText resets it.
                if (!editable.equals(str)) {
                    editText.setText(str);
                    //设置新的光标所在位置
                    editText.setSelection(str.length());
                    Log.e("ds","dsds");
                }
            }
            if (editText==phone_edittext){
                String str = stringtelephne(editable.toString());
                if (!editable.equals(str)) {
                    editText.setText(str);
                    //设置新的光标所在位置
                    editText.setSelection(str.length());
                    Log.e("ds","dsds");
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String  editable1 = editText.getText().toString();
            // The name filter runs after the change instead of during it, unlike the other fields.
            if (editText==name_edittext){
                String str = stringuser(editable1.toString());
                if (!editable1.equals(str)) {
                    editText.setText(str);
                    //设置新的光标所在位置
                    editText.setSelection(str.length());
                    Log.e("ds","dsds");
                }
            }
        }
    }

    private String stringuser(String str){
        String regEx = "[^\\u4e00-\\u9fa5A-Za-z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    private String stringtelephne(String str){
        // Keeps digits only, so "138-0013 8000" becomes "13800138000".
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    private String stringpassword(String str){
        // Keeps ASCII letters and digits only; symbols and spaces are removed.
        String regEx = "[^A-Za-z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 定位声明
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * On a touch-down, the keyboard is hidden when the focused view is an EditText and the touch
     * falls outside it; the event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
     * Compares the touch with the EditText's bounds in window coordinates; strict comparisons mean
     * a touch exactly on an edge counts as outside. Focus that is null or not an EditText never
     * hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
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
        return false;
    }
}
