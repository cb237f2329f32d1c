/*
 * 替身（stand-in）：友盟社会化SDK（微信登录），不是真正的SDK，不联网、不打开微信。
 * 默认没有微信账号，授权总是“取消”；测试可用 setWeixinAccount 给一个账号（微信用户信息），
 * 之后授权完成并能取到这份信息。传null恢复为没有账号。
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	static Map<String, Object> weixinAccount;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}

	/**
	 * 测试用：设置微信账号的用户信息（city、headimgurl、country、sex、nickname、province、unionid），
	 * null表示没有账号
	 */
	public static void setWeixinAccount(Map<String, Object> info) {
		weixinAccount = info == null ? null : new HashMap<String, Object>(info);
	}
}
