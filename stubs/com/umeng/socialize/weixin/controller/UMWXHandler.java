/*
 * 替身（stand-in）：友盟社会化SDK的微信平台配置，不是真正的SDK。不联网，配置不起作用；
 * 微信账号由 UMServiceFactory.setWeixinAccount 给出。
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setRefreshTokenAvailable(boolean available) {
	}

	public void addToSocialSDK() {
	}
}
