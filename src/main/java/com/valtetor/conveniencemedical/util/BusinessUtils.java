/*
 * Keeps login state in one private SharedPreferences file: one key holds the current user id, and
 * each user's login data is stored as Gson JSON under its own key. isLogined needs both a
 * non-empty current id and stored data for that id, so a login counts only after setLoginUser and
 * setShareUserId have both run for the same id. The class also turns a failed server result into a
 * short toast and opens the login screen.
 */
package com.valtetor.conveniencemedical.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.personcenter.LoginActivity;
import com.valtetor.conveniencemedical.bean.UserBean;

import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

/**
 * 登录状态：当前用户id和各用户的登录信息保存在本地
 */
public class BusinessUtils {

	private static final String FILE_NAME = "cma_login";
	private static final String KEY_SHARE_USER_ID = "share_user_id";
	/**
	 * Each user's key is this prefix plus the user id, so the id "42" is stored under "user_42".
	 */
	private static final String KEY_USER_PREFIX = "user_";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 有当前用户id，且保存了该用户的登录信息
	 */
	public static boolean isLogined(Context context) {
		String userId = getShareUserId(context);
		return !CommonUtils.isEmpty(userId) && getLoginUser(context, userId) != null;
	}

	/**
	 * 保存登录结果：令牌、姓名、手机号，资料完善为"1"否则"0"
	 */
	public static void setLoginUser(Context context, CmasLoginResult result) {
		UserBean userBean = new UserBean();
		userBean.setToken(result.getToken());
		userBean.setNAME(result.getName());
		userBean.setTEL(result.getMobile());
		userBean.setGRZL(result.isInfoCompleted() ? "1" : "0");
		// commit() writes synchronously, so the data can be read as soon as this returns. Saving
		// the same user id again replaces the earlier entry.
		prefs(context).edit()
				.putString(KEY_USER_PREFIX + result.getUserId(), new Gson().toJson(userBean))
				.commit();
	}

	/**
	 * 该用户的登录信息，没有时为null
	 */
	public static UserBean getLoginUser(Context context, String userId) {
		if (CommonUtils.isEmpty(userId)) {
			return null;
		}
		String json = prefs(context).getString(KEY_USER_PREFIX + userId, null);
		if (json == null) {
			return null;
		}
		// The JSON is parsed into a new UserBean on every call, so changes made to the returned
		// object are not written back to the file.
		return new Gson().fromJson(json, UserBean.class);
	}

	public static void setShareUserId(Context context, String userId) {
		prefs(context).edit().putString(KEY_SHARE_USER_ID, userId).commit();
	}

	/**
	 * 当前登录用户的id，没有时为null
	 */
	public static String getShareUserId(Context context) {
		return prefs(context).getString(KEY_SHARE_USER_ID, null);
	}

	/**
	 * 提示服务器返回的错误信息，没有信息时提示错误码
	 */
	public static void ShowErrorMsg(Context context, CmasControlResult<?> result) {
		String msg = result.getErrorMessage();
		if (CommonUtils.isEmpty(msg)) {
			msg = "操作失败（" + result.getErrorCode() + "）";
		}
		CommonUtils.showToastShort(context, msg);
	}

	/**
	 * 打开登录页面
	 */
	public static void showLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
