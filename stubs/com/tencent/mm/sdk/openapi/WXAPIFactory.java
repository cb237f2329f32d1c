/*
 * 替身（stand-in）：微信开放平台SDK，不是真正的SDK，不联网、不打开微信、不付款。
 * 计费规则：支付请求被记下（getLastPayReq 供测试读取），随即像微信一样启动应用的
 * <包名>.wxapi.WXPayEntryActivity 交回支付结果。结果默认是“用户取消”（errCode -2），
 * 只有测试自己调用 answerNextPaid 时，下一次支付才答“成功”（errCode 0）。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "standin_wx_err_code";

	private static PayReq lastPayReq;

	private static boolean nextPaid;

	/** 只记下context，到sendReq时才用（应用在字段初始化时调用，此时context还不可用） */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	/** 测试用：最后一次发出的支付请求，没有时为null */
	public static PayReq getLastPayReq() {
		return lastPayReq;
	}

	/** 测试专用：下一次支付答“成功”（errCode 0），之后恢复为取消 */
	public static void answerNextPaid() {
		nextPaid = true;
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(PayReq req) {
			lastPayReq = req;
			Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
					.putExtra(EXTRA_ERR_CODE, nextPaid ? 0 : -2);
			nextPaid = false;
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp = new BaseResp();
			// Any intent without this stub's extra reads as a cancel (-2) and still reaches the
			// handler, whereas the WeChat SDK returns false for intents it did not send.
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			handler.onResp(resp);
			return true;
		}
	}
}
