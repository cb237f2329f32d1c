/*
 * Robolectric tests of OnlinePaymentActivity for the registration fee and for clinic bills, run
 * against the CMAS stub and a WeChat pay replacement. open keeps the ActivityController so
 * closeScreen can destroy the screen after each test. payByWeChat clicks WeChat pay, reads the
 * PayReq that WXAPIFactory recorded, can mark the order paid in the stub data, then runs the
 * WXPayEntryActivity that the pay screen started, which broadcasts the result back. Only when
 * WeChat answers paid and the stub also has the order paid does the screen open the success page,
 * checked by assertSuccess.
 */
package com.valtetor.conveniencemedical.act.registration;

import static com.valtetor.conveniencemedical.TestSupport.text;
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

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtetor.conveniencemedical.TestSupport;

import java.util.Calendar;

import cmas.CmasStubData;
import mobi.zendetro.cma.R;
import mobi.zendetro.cma.wxapi.WXPayEntryActivity;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasNonPaymentBill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 在线支付：挂号费（实时锁号、下单、微信支付、查支付状态）与诊间缴费，对着CMAS替身和微信支付替身，
 * 支付结果由替身启动的WXPayEntryActivity广播给支付页。
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

	/**
	 * The shared stub data, kept so payByWeChat can mark an order paid by its prepay id.
	 */
	private CmasStubData stub;
	/**
	 * Set by open; closeScreen destroys it.
	 */
	private ActivityController<OnlinePaymentActivity> screen;

	@Before
	public void logIn() throws Exception {
		stub = TestSupport.stub();
		// The hospital is loaded so the payee line has a hospital name to show.
		TestSupport.loadHospital();
		TestSupport.login("zhaoxiaoming", "123456");
	}

	/** 关掉支付页，它的接收器不再收后面测试的广播 */
	@After
	public void closeScreen() {
		screen.destroy();
	}

	@Test
	public void registrationOpensSuccessOnlyOnceWeChatAnswersPaidForAPaidOrder() throws Exception {
		// 心血管内科专家号一三五出诊；挂号费16.90元按1690分下单，替身只收与挂号费相符的金额
		Bundle extras = RegistrationFlow.cardiologyExpertAm(RegistrationFlow.dayOn(1, false, Calendar.MONDAY,
				Calendar.WEDNESDAY, Calendar.FRIDAY));
		extras.putSerializable("key_choose_clinic", card());
		extras.putString("PAYTYPE", OnlinePaymentActivity.PAYTYPE_REGISTRATION);
		OnlinePaymentActivity act = open(intent(OnlinePaymentActivity.class, extras));
		assertEquals("向\"示例人医\"支付", text(act, R.id.paidObjectivesText));
		assertEquals("预约挂号费", text(act, R.id.paymentsText));
		// The Bundle's fee string "16.90" is shown unchanged.
		assertEquals("16.90元", text(act, R.id.amountPaidText));

		// 微信支付替身默认答"取消"：不查支付状态，支付页留着，不进成功页
		int toasts = ShadowToast.shownToastCount();
		PayReq req = payByWeChat(act, false, false);
		assertEquals("wx-standin-app-id", req.appId);
		assertEquals("1900000109", req.partnerId);
		assertEquals("Sign=WXPay", req.packageValue);
		// The request signature must be 32 uppercase hexadecimal characters.
		assertTrue(req.sign, req.sign.matches("[0-9A-F]{32}"));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());
		assertEquals(toasts, ShadowToast.shownToastCount());

		// 微信答已付款，CMAS替身仍记订单未支付：查支付状态被拒
		payByWeChat(act, true, false);
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		// Both sides paid, so the status check passes.
		payByWeChat(act, true, true);
		assertSuccess(act, "稍后预约状态将以消息的方式通知您!");
	}

	@Test
	public void billPaymentIsRefusedWhileTheOrderIsUnpaidThoughWeChatAnswersPaid() throws Exception {
		// 两张账单（以";"分隔）：12000分 + 3550分
		CmasNonPaymentBill bill = RegistrationFlow.fromJson(CmasNonPaymentBill.class, "billCode", "B20250601;B20250602",
				"billTotalPrice", 15550);
		Intent intent = new Intent(RegistrationFlow.app(), OnlinePaymentActivity.class)
				.putExtra("PAYTYPE", OnlinePaymentActivity.PAYTYPE_PAYMENT).putExtra("value", bill);
		OnlinePaymentActivity act = open(intent);
		assertEquals("向\"示例人医\"支付", text(act, R.id.paidObjectivesText));
		assertEquals("155.5元", text(act, R.id.amountPaidText));

		// 微信答已付款，CMAS替身仍记订单未支付：查支付状态被拒
		int toasts = ShadowToast.shownToastCount();
		PayReq req = payByWeChat(act, true, false);
		// The prepay id issued for the bill begins with "wx".
		assertTrue(req.prepayId, req.prepayId.startsWith("wx"));
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		payByWeChat(act, true, true);
		assertSuccess(act, "缴费成功，请持诊疗卡到药房取药或到医技科室执行医技!");
	}

	/** 点微信支付，wechatPaid时微信答已付款，orderPaid时微信回答前订单已付款；跑起微信的回答 */
	private PayReq payByWeChat(OnlinePaymentActivity act, boolean wechatPaid, boolean orderPaid) throws Exception {
		if (wechatPaid) {
			// Without this call WeChat answers cancel, as in the first registration step.
			WXAPIFactory.answerNextPaid();
		}
		act.findViewById(R.id.pay_wxzf_layout).performClick();
		// The pay screen starts WXPayEntryActivity once the order exists; waiting for that Intent
		// means the request has been recorded.
		TestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		PayReq req = WXAPIFactory.getLastPayReq();
		if (orderPaid) {
			// Marked before the entry activity runs, so the status query it triggers already sees
			// a paid order; markPaid must find the order.
			assertTrue(stub.markPaid(req.prepayId));
		}
		Intent answer = shadowOf(act).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The entry activity only relays the answer, so it is expected to be finishing right after
		// setup.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
		// Idles once more so the broadcast and the pay screen's reaction run before returning.
		TestSupport.idleUntil(() -> true);
		return req;
	}

	private OnlinePaymentActivity open(Intent intent) {
		screen = Robolectric.buildActivity(OnlinePaymentActivity.class, intent).setup();
		return screen.get();
	}

	/** 查支付状态通过，进成功页 */
	private static void assertSuccess(OnlinePaymentActivity act, String prompt) throws Exception {
		// The status query runs asynchronously; the test waits for the success page Intent.
		TestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent success = shadowOf(act).getNextStartedActivity();
		assertEquals(OnlinePaymentSuccessfulActivity.class.getName(), success.getComponent().getClassName());
		// The pay screen closes itself once payment succeeds.
		assertTrue(act.isFinishing());
		Activity shown = Robolectric.buildActivity(OnlinePaymentSuccessfulActivity.class, success).setup().get();
		assertEquals(prompt, text(shown, R.id.payment_successful_prompt));
	}
}
