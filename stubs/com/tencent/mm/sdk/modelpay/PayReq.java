/*
 * 替身（stand-in）：微信支付SDK的支付请求，不是真正的SDK。只有应用填写的字段。
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
