/*
 * Posts telephone and password to log in. On success it returns the user's id, name and telephone,
 * and also saves them, plus a logged-in flag, through MyApplication.myShareprefare.
 */
package com.example.lc_xc.repair.conn;

import com.example.lc_xc.repair.MyApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("User/login")
public class JsonLogin extends BaseAsyPost<JsonLogin.Info> {

    public JsonLogin(String telephone, String password, AsyCallBack<Info> back) {
        super(back);
        this.telephone = telephone;
        this.password = password;
    }

    public String telephone;
    public String password;

    public static class Info {
        public String userid;
        public String telphone;
        public String username;
    }

    @Override
    protected Info parser(JSONObject obj) {
        TOAST = "网络连接异常";
        int code = obj.optInt("code");
        // Null unless code is 200, message is 成功, and a "data" object is present. Only a non-200
        // code sets the wrong-credentials TOAST; the other failures keep the generic text.
        Info info = null;
        if (code == 200) {
            //成功返回
            String message = obj.optString("message");
            if (message.equals("成功")) {
                JSONObject userinc = obj.optJSONObject("data");
                if (userinc != null) {
                    info = new Info();
                    info.userid = userinc.optString("id");
                    info.username = userinc.optString("username");
                    info.telphone = userinc.optString("telephone");
                    // Saving happens here in parser, not in the caller's callback, and only when a
                    // user object was returned.
                    MyApplication.myShareprefare.saveTelephone(userinc.optString("telephone"));
                    MyApplication.myShareprefare.saveUid(userinc.optString("id"));
                    MyApplication.myShareprefare.saveUserName(userinc.optString("username"));
                    MyApplication.myShareprefare.saveflag(true);
                }
            }
        } else {
            TOAST = "账号或密码错误";
        }

        return info;
    }


}
