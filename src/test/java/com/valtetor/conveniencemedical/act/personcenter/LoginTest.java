/*
 * Drives the login screen through account login and Weixin login, reading results from toasts,
 * progress dialogs, stored login data and a local broadcast. A receiver registered in setUp for
 * broadcast_login_success records each action into broadcasts; tearDown unregisters it and clears
 * the Weixin account so neither leaks into the next test. submit() builds a fresh screen and sets
 * the remember box, while submitOn() reuses a screen, so one page can send several attempts.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.base.util.MD5;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录页：账号密码登录（空输入、密码错误、成功）和经微信登录替身的登录。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Actions of each login-success broadcast received during the test, in arrival order.
	 */
	private final List<String> broadcasts = new ArrayList<String>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			broadcasts.add(intent.getAction());
		}
	};

	@Before
	public void setUp() throws Exception {
		TestSupport.stub();
		// With no Weixin account set, the login SDK call is expected to report a cancelled
		// authorisation.
		UMServiceFactory.setWeixinAccount(null);
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("broadcast_login_success"));
	}

	@After
	public void tearDown() {
		UMServiceFactory.setWeixinAccount(null);
		LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
	}

	@Test
	public void emptyInputSendsNothingAndAWrongPasswordShowsTheServersMessage() throws Exception {
		// An empty username is caught before the password is checked.
		LoginActivity login = submit("", "123456", false);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submitOn(login, "zhaoxiaoming", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// 请求没有发出：没有显示"登录中..."
		assertNull(ShadowDialog.getLatestDialog());

		// 连点两次：两个请求重叠，两个"登录中..."都关掉
		submitOn(login, "zhaoxiaoming", "654321");
		// The second tap starts a request overlapping the first; two input-check toasts plus one
		// per request makes four, so waiting for more than three means both requests have
		// answered.
		login.findViewById(android.R.id.closeButton).performClick();
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 3);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Each progress dialog, one per overlapping request, must have been dismissed.
			assertFalse(dialog.isShowing());
		}
		assertFalse(login.isFinishing());
		// Failed attempts leave the user logged out.
		assertFalse(BusinessUtils.isLogined(app));
	}

	@Test
	public void successStoresTheUserRemembersThePasswordAndCloses() throws Exception {
		LoginActivity login = submit("zhaoxiaoming", "123456", true);
		TestSupport.idleUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("broadcast_login_success", broadcasts.get(0));
		String userId = BusinessUtils.getShareUserId(app);
		assertEquals("7d3e5a10-0001-4c2b-9f00-000000000001", userId);
		assertEquals("13800138000", BusinessUtils.getLoginUser(app, userId).getTEL());
		// The token kept on the device must be one the backend accepts for this user; stub() is
		// called again to reach its checkToken.
		assertTrue(TestSupport.stub().checkToken(userId, BusinessUtils.getLoginUser(app, userId).getToken()));

		// 下次打开登录页：记住了账号和密码
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// text1 is the username field, text2 the password and checkbox the remember option.
		assertEquals("zhaoxiaoming", text(again, android.R.id.text1));
		assertEquals("123456", text(again, android.R.id.text2));
		assertTrue(((CheckBox) again.findViewById(android.R.id.checkbox)).isChecked());
	}

	@Test
	public void withoutRememberingOnlyThePasswordsDigestIsKept() throws Exception {
		LoginActivity login = submit("zhaoxiaoming", "123456", false);
		TestSupport.idleUntil(login::isFinishing);
		// Without remembering, only the MD5 digest of the password is stored, and the next login
		// page leaves the password field empty.
		assertEquals(MD5.GetMD5Code("123456"), new SharePreferenceUtil(app).getPsw());
		assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), android.R.id.text2));
	}

	@Test
	public void weixinLoginCancelsByDefaultLogsInABoundAccountAndBindsAnUnboundOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No account is set yet, so authorisation is cancelled and nothing is started.
		login.findViewById(R.id.wxLoginButton).performClick();
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// A unionid that is already bound logs in directly and finishes the page.
		UMServiceFactory.setWeixinAccount(weixin("oWxUnion-zhaoxiaoming"));
		login.findViewById(R.id.wxLoginButton).performClick();
		TestSupport.idleUntil(login::isFinishing);
		assertEquals("broadcast_login_success", broadcasts.get(0));
		assertEquals("赵小明", BusinessUtils.getLoginUser(app, BusinessUtils.getShareUserId(app)).getNAME());
		assertTrue(new SharePreferenceWXUtil(app).getUsingWXLogin());

		// An unbound unionid opens BindNumActivity with the third-party account info instead of
		// logging in.
		UMServiceFactory.setWeixinAccount(weixin("oWxUnion-nobody"));
		LoginActivity unbound = Robolectric.buildActivity(LoginActivity.class).setup().get();
		unbound.findViewById(R.id.wxLoginButton).performClick();
		TestSupport.idleUntil(() -> shadowOf(unbound).peekNextStartedActivity() != null);
		Intent bind = shadowOf(unbound).getNextStartedActivity();
		assertEquals(BindNumActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("oWxUnion-nobody", ((ThirdAccountInfo) bind.getSerializableExtra("ThirdAccountInfo")).getUnionId());
		// 未绑定的账号没有result：打开绑定页，登录页留着
		assertFalse(unbound.isFinishing());
		// Only the bound account's login broadcast arrived.
		assertEquals(1, broadcasts.size());
	}

	/** 微信登录替身的账号信息 */
	public static Map<String, Object> weixin(String unionId) {
		Map<String, Object> info = new HashMap<String, Object>(Map.of("city", "示例市", "headimgurl", "http://127.0.0.1/a.png",
				"country", "中国", "sex", 1, "nickname", "小明", "province", "示例省"));
		info.put("unionid", unionId);
		return info;
	}

	private LoginActivity submit(String username, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(android.R.id.checkbox)).setChecked(remember);
		submitOn(login, username, password);
		return login;
	}

	private static void submitOn(LoginActivity login, String username, String password) {
		((TextView) login.findViewById(android.R.id.text1)).setText(username);
		((TextView) login.findViewById(android.R.id.text2)).setText(password);
		// closeButton is the submit button on this layout.
		login.findViewById(android.R.id.closeButton).performClick();
	}
}
