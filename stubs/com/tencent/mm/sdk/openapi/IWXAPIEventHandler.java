/*
 * 替身（stand-in）：微信SDK的回调接口，不是真正的SDK。只有支付结果的回调。
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
