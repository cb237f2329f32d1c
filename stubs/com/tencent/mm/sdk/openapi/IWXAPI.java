/*
 * 替身（stand-in）：微信开放平台SDK的接口，不是真正的SDK。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** 发起支付 */
	boolean sendReq(PayReq req);

	/** 把微信回传给 WXPayEntryActivity 的intent解成应答，交给handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
