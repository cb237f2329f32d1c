/*
 * 替身（stand-in）：微信开放平台SDK，不是真正的SDK，不联网、不打开微信、不付款。
 * 计费规则：支付请求只被记下（getLastPayReq 供测试读取），永远是“未支付”，
 * sendReq 返回false，也不会有支付结果回调。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static PayReq lastPayReq;

	/** 不使用context（应用在字段初始化时调用，此时context还不可用） */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI();
	}

	/** 测试用：最后一次发出的支付请求，没有时为null */
	public static PayReq getLastPayReq() {
		return lastPayReq;
	}

	private static class StandInWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			lastPayReq = req;
			// 未支付
			return false;
		}
	}
}
