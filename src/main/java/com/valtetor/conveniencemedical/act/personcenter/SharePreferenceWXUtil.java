/*
 * Stores WeChat login data in the app-private "cma_weixin" SharedPreferences: a flag for whether
 * WeChat login is in use, and the user fields from a WeChat info map. Saving writes six text
 * fields as strings and sex as an int in one commit. Reading rebuilds a ThirdAccountInfo and
 * treats a missing unionid as nothing saved.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import mobi.zendetro.medical.convenience.cmas.api.enums.CmasGender;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;

/**
 * 微信登录的本地保存：是否使用微信登录，以及微信返回的用户信息
 */
public class SharePreferenceWXUtil {

	private static final String FILE_NAME = "cma_weixin";
	private static final String KEY_USING_WX_LOGIN = "using_wx_login";
	/** 与微信用户信息（info）的键相同 */
	private static final String[] INFO_TEXT_KEYS = { "city", "headimgurl", "country", "nickname",
			"province", "unionid" };
	private static final String KEY_SEX = "sex";

	private final SharedPreferences sp;

	public SharePreferenceWXUtil(Context context) {
		sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getUsingWXLogin() {
		return sp.getBoolean(KEY_USING_WX_LOGIN, false);
	}

	public void setUsingWXLogin(boolean using) {
		// commit writes synchronously, so the flag is on disk when this returns.
		sp.edit().putBoolean(KEY_USING_WX_LOGIN, using).commit();
	}

	/**
	 * 保存微信用户信息，sex为数字（1男）
	 */
	public void setWXThirdAccountInfo(Map<String, Object> info) {
		SharedPreferences.Editor editor = sp.edit();
		for (String key : INFO_TEXT_KEYS) {
			Object value = info.get(key);
			// A null value removes that key, so fields absent from the new map do not keep older
			// values.
			editor.putString(key, value == null ? null : value.toString());
		}
		Object sex = info.get(KEY_SEX);
		if (sex instanceof Number) {
			editor.putInt(KEY_SEX, ((Number) sex).intValue());
		} else {
			// Without a numeric sex the old value is dropped, and reading then falls back to 0.
			editor.remove(KEY_SEX);
		}
		editor.commit();
	}

	/**
	 * 读回保存的微信用户信息（与LoginActivity的填法相同），没有保存过时为null
	 */
	public ThirdAccountInfo getWXThirdAccountInfo() {
		String unionId = sp.getString("unionid", null);
		if (unionId == null) {
			return null;
		}
		ThirdAccountInfo info = new ThirdAccountInfo();
		info.setCity(sp.getString("city", null));
		info.setAvatarUrl(sp.getString("headimgurl", null));
		info.setCountry(sp.getString("country", null));
		// Only 1 gives MALE; 2, 0 or a removed value all give FEMALE.
		info.setGender(sp.getInt(KEY_SEX, 0) == 1 ? CmasGender.MALE : CmasGender.FEMALE);
		info.setNickname(sp.getString("nickname", null));
		info.setProvince(sp.getString("province", null));
		info.setUnionId(unionId);
		info.setTerminalOsVersion(android.os.Build.VERSION.RELEASE);
		info.setTerminalModel(android.os.Build.MODEL);
		return info;
	}
}
