/*
 * Provides typed save and read methods over a preference store named "repair", with each pair
 * bound to one key. The string getters return "" when nothing is stored, so callers test for an
 * empty string rather than null. The boolean isFirst and flag values read as true until false is
 * saved.
 */
package com.example.lc_xc.repair;

import android.content.Context;

import com.zcx.helper.app.AppPreferences;

public class MyShareprefare extends AppPreferences {

	public MyShareprefare(Context context) {
		super(context, "repair");
	}

	/**
	 * 保存用户id
	 */
	public void saveUid(String uid) {
		putString("uid",uid);
	}

	public String getUid() {
		return getString("uid","");
	}
	/**
	 * 保存用户认证状态
	 * @param typeid
	 */
	public void saveTypeid(String typeid) {
		putString("typeid",typeid);
	}

	public String getTypeid() {
		return getString("typeid","");
	}

	/**
	 * 保存电话号
	 * @param telephone 电话号
	 */
	public void saveTelephone(String telephone) {
		putString("telephone",telephone);
	}

	public String getTelephone(){
		return getString("telephone","");
	}

	/**
	 * 保存用户名
	 * @param username
	 */
	public void saveUserName(String username){ putString("userName",username); }

	public String getUserName(){
		return getString("userName","");
	}

	public void saveFirst(boolean firstdata){ putBoolean("isFirst",firstdata);}

	public boolean getFirst() {return getBoolean("isFirst",true);}

	/**
	 * 保存网络标记
	 * @param flag
     */
	public void saveflag(boolean flag) {putBoolean("flag",flag);	}

	/**
	 * 获取网络标记
	 * @return 网络标记，默认为true
     */
	public boolean  getflag(){return getBoolean("flag",true);}

}
