package com.valtetor.conveniencemedical.act.registration;

import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.card;
import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.intent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtetor.conveniencemedical.TestSupport;

import cmas.CmasStubData;
import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasNonPaymentBill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 在线支付：挂号费（实时锁号、下单、微信支付、查支付状态）与诊间缴费，对着CMAS替身和微信支付替身。
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

	private CmasStubData stub;

	@Before
	public void logIn() throws Exception {
		stub = TestSupport.stub();
		RegistrationFlow.loadHospital();
		RegistrationFlow.login();
	}

	@Test
	public void registrationFeeIsOrderedPaidByWeChatAndOpensSuccessOnlyOnceThePaymentIsConfirmed() throws Exception {
		Bundle extras = RegistrationFlow.paediatrics("PM", 4);
		extras.putSerializable("key_choose_clinic", card());
		extras.putString("PAYTYPE", OnlinePaymentActivity.PAYTYPE_REGISTRATION);
		OnlinePaymentActivity act = Robolectric.buildActivity(OnlinePaymentActivity.class,
				intent(OnlinePaymentActivity.class, extras)).setup().get();
		assertEquals("向\"示例人医\"支付", text(act, R.id.paidObjectivesText));
		assertEquals("预约挂号费", text(act, R.id.paymentsText));
		assertEquals("5.00元", text(act, R.id.amountPaidText));

		PayReq req = payByWeChat(act);
		assertEquals("wx-standin-app-id", req.appId);
		assertEquals("1900000109", req.partnerId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertTrue(req.sign, req.sign.matches("[0-9A-F]{32}"));

		// 微信支付替身不付款：替身服务器答"订单未支付"，不进成功页
		int toasts = ShadowToast.shownToastCount();
		LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent(OnlinePaymentActivity.WEIXIN_PAYMENT));
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		assertTrue(stub.markPaid(req.prepayId));
		LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent(OnlinePaymentActivity.WEIXIN_PAYMENT));
		TestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent success = shadowOf(act).getNextStartedActivity();
		assertEquals(OnlinePaymentSuccessfulActivity.class.getName(), success.getComponent().getClassName());
		assertTrue(act.isFinishing());
		Activity shown = Robolectric.buildActivity(OnlinePaymentSuccessfulActivity.class, success).setup().get();
		assertEquals("稍后预约状态将以消息的方式通知您!", text(shown, R.id.payment_successful_prompt));
	}

	@Test
	public void billPaymentShowsYuanFromFenAndSendsThePayReqOfTheBillOrder() throws Exception {
		// 两张账单（以";"分隔）：12000分 + 3550分
		CmasNonPaymentBill bill = RegistrationFlow.fromJson(CmasNonPaymentBill.class, "billCode", "B20250601;B20250602",
				"billTotalPrice", 15550);
		Intent intent = new Intent(RegistrationFlow.app(), OnlinePaymentActivity.class)
				.putExtra("PAYTYPE", OnlinePaymentActivity.PAYTYPE_PAYMENT).putExtra("value", bill);
		OnlinePaymentActivity act = Robolectric.buildActivity(OnlinePaymentActivity.class, intent).setup().get();
		assertEquals("向\"示例人医\"支付", text(act, R.id.paidObjectivesText));
		assertEquals("155.5元", text(act, R.id.amountPaidText));

		PayReq req = payByWeChat(act);
		assertTrue(req.prepayId, req.prepayId.startsWith("wx"));
		assertEquals("1900000109", req.partnerId);
	}

	/** 点微信支付，等到支付请求交给微信支付替身 */
	private static PayReq payByWeChat(OnlinePaymentActivity act) throws Exception {
		PayReq before = WXAPIFactory.getLastPayReq();
		act.findViewById(R.id.pay_wxzf_layout).performClick();
		TestSupport.idleUntil(() -> WXAPIFactory.getLastPayReq() != before);
		return WXAPIFactory.getLastPayReq();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
