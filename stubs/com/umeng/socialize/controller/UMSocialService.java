/*
 * 替身（stand-in）：友盟社会化SDK的服务，不是真正的SDK，不联网、不打开微信。
 * 回调在调用线程上直接进行。没有账号（见UMServiceFactory.setWeixinAccount）时授权取消。
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	/** 成功的状态码 */
	private static final int STATUS_SUCCESS = 200;
	/** 没有授权的账号 */
	private static final int STATUS_NO_ACCOUNT = 40000;

	UMSocialService() {
	}

	/**
	 * 授权：有账号时完成，Bundle里的"uid"为账号的unionid；没有账号时取消
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Map<String, Object> account = UMServiceFactory.weixinAccount;
		if (account == null) {
			listener.onCancel(platform);
			return;
		}
		Bundle value = new Bundle();
		Object unionId = account.get("unionid");
		value.putString("uid", unionId == null ? null : unionId.toString());
		listener.onComplete(value, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		// Always reports success (200) without removing anything, whereas the real SDK clears the
		// stored authorization.
		listener.onComplete(STATUS_SUCCESS, new SocializeEntity());
	}

	/**
	 * 用户信息：有账号时状态200和账号信息的副本，否则状态非200、信息为null
	 */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> account = UMServiceFactory.weixinAccount;
		if (account == null) {
			listener.onComplete(STATUS_NO_ACCOUNT, null);
		} else {
			listener.onComplete(STATUS_SUCCESS, new HashMap<String, Object>(account));
		}
	}
}
