/*
 * Wraps one private preferences file holding account, settings and hospital values, one key per
 * value. Each setter commits synchronously on the calling thread and ignores commit's success
 * result; getters fall back to fixed defaults when a key is absent.
 */
package com.valtetor.conveniencemedical.act.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号、设置和医院信息的本地保存
 */
public class SharePreferenceUtil {

	/**
	 * Changing the file name or any key makes previously saved values unreadable, since getters
	 * then fall back to defaults.
	 */
	private static final String FILE_NAME = "cma_settings";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_PSW = "psw";
	private static final String KEY_REMEMBER_PWD = "remember_pwd";
	private static final String KEY_TOGBTN_MSG = "togbtn_msg";
	private static final String KEY_HOSPITAL_INFO = "hospital_info";
	private static final String KEY_NEW_VERSION = "new_version";

	private final SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getUserName() {
		return sp.getString(KEY_USER_NAME, "");
	}

	public void setUserName(String userName) {
		sp.edit().putString(KEY_USER_NAME, userName).commit();
	}

	public String getPsw() {
		return sp.getString(KEY_PSW, "");
	}

	public void setPsw(String psw) {
		sp.edit().putString(KEY_PSW, psw).commit();
	}

	/** 是否记住密码 */
	public boolean getRemenberPwd() {
		return sp.getBoolean(KEY_REMEMBER_PWD, false);
	}

	public void setRemenberPwd(boolean remember) {
		sp.edit().putBoolean(KEY_REMEMBER_PWD, remember).commit();
	}

	/** 消息推送开关，默认打开 */
	public boolean getTogbtnMsg() {
		// Defaults to true when the key has never been written.
		return sp.getBoolean(KEY_TOGBTN_MSG, true);
	}

	/** 当前医院详情（JSON），没有时为null */
	public String getHosplitalInfo() {
		// Unlike the other string getters, the default here is null, not an empty string.
		return sp.getString(KEY_HOSPITAL_INFO, null);
	}

	public void setHosplitalInfo(String json) {
		sp.edit().putString(KEY_HOSPITAL_INFO, json).commit();
	}

	/** 上次记录的版本号，没有时为空串 */
	public String getNewVersion() {
		return sp.getString(KEY_NEW_VERSION, "");
	}

	public void setNewVersion(String version) {
		sp.edit().putString(KEY_NEW_VERSION, version).commit();
	}
}
