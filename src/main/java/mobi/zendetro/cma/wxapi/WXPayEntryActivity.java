/*
 * Receives the WeChat SDK's payment result intent and turns the result code into one of three
 * local broadcast actions that OnlinePaymentActivity defines. The action and the transaction go
 * out in a single broadcast, then the activity closes itself.
 */
package mobi.zendetro.cma.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtetor.conveniencemedical.act.registration.OnlinePaymentActivity;

import mobi.zendetro.cma.Constants;

/**
 * 微信支付结果页：微信把支付结果交给<包名>.wxapi.WXPayEntryActivity，
 * 这里不显示任何内容，把结果以本地广播转给在线支付页后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is built with this app's WeChat app id. handleIntent calls onResp on this
		// activity with the parsed response.
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.getWXAppId(this));
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		String action;
		// Only 0 and -2 get their own actions. Any other code, such as -1, is reported as a
		// failure.
		if (resp.errCode == 0) { // 成功
			action = OnlinePaymentActivity.WEIXIN_PAYMENT;
		} else if (resp.errCode == -2) { // 用户取消
			action = OnlinePaymentActivity.WEIXIN_PAYMENT_CANCELLED;
		} else {
			action = OnlinePaymentActivity.WEIXIN_PAYMENT_FAILED;
		}
		Intent intent = new Intent(action);
		// Sends resp.transaction back under the extra key "transaction".
		intent.putExtra("transaction", resp.transaction);
		// A local broadcast reaches only receivers registered through LocalBroadcastManager in
		// this process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// Closes right after sending, so the user never sees this screen.
		finish();
	}
}
