/*
 * Tests application start-up against the CMAS stub. With a saved user id and an expired token in
 * place, onCreate logs in again, either with a saved account and password or with a saved Weixin
 * third-party account. Each success is counted through the local broadcast
 * "broadcast_login_success", and a fresh token is confirmed by asking the stub data whether it
 * belongs to the user. A Weixin account with no bound user leads to BindNumActivity instead. A
 * separate test checks that the image memory cache evicts under heap pressure and that the disk
 * cache is an LruDiscCache.
 */
package com.valtetor.conveniencemedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtetor.conveniencemedical.act.base.util.MD5;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.act.personcenter.BindNumActivity;
import com.valtetor.conveniencemedical.act.personcenter.LoginTest;
import com.valtetor.conveniencemedical.act.personcenter.SharePreferenceWXUtil;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import cmas.CmasStubData;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 应用启动：保存了登录时重新登录（账号或微信）；图片缓存的上限。
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenienceMedicalApplicationTest {

	/**
	 * A fixed user id shared by the saved login and the token checks. checkToken succeeds for it,
	 * so it is a user the stub knows.
	 */
	private static final String USER_ID = "7d3e5a10-0001-4c2b-9f00-000000000001";

	/**
	 * The Robolectric application; the tests call its onCreate again after changing the saved
	 * settings.
	 */
	private final ConvenienceMedicalApplication app = (ConvenienceMedicalApplication) RuntimeEnvironment.getApplication();
	/**
	 * The number of login-success broadcasts received so far; the tests wait for it to reach 1 or
	 * 2.
	 */
	private int logins;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			logins++;
		}
	};
	private CmasStubData data;

	@Before
	public void setUp() throws Exception {
		// Starts or reuses the stub first, so the requests made by onCreate have a server to
		// reach.
		data = TestSupport.stub();
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("broadcast_login_success"));
	}

	@After
	public void tearDown() {
		// Each test registers a new receiver, so this one is removed to keep it from counting
		// later broadcasts.
		LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
	}

	@Test
	public void savedAccountLogsInAgain() throws Exception {
		// The expired token saved here forces onCreate to obtain a new one.
		saveLastLogin();
		SharePreferenceUtil settings = new SharePreferenceUtil(app);
		settings.setUserName("zhaoxiaoming");
		// 不记住密码时登录页只存密码的MD5，记住时存密码
		settings.setPsw(MD5.GetMD5Code("123456"));
		// Replays start-up with the saved user name and the MD5 of the password.
		app.onCreate();
		TestSupport.idleUntil(() -> logins > 0);
		// The token of the stored login user after the new login must be one the stub issued for
		// this user id.
		assertTrue(data.checkToken(USER_ID, BusinessUtils.getLoginUser(app, USER_ID).getToken()));
		// Second round: the expired token is saved again, and this time the password is stored in
		// plain text with remember-password turned on, the other way it can be stored.
		saveLastLogin();
		settings.setRemenberPwd(true);
		settings.setPsw("123456");
		app.onCreate();
		// Waits for a second broadcast, because the first round already counted one.
		TestSupport.idleUntil(() -> logins > 1);
		assertTrue(data.checkToken(USER_ID, BusinessUtils.getLoginUser(app, USER_ID).getToken()));
	}

	@Test
	public void imageCachesKeepToTheHeapAndTheDiskLimits() {
		// 五张各占四分之一堆的图片，内存缓存不会全留着
		MemoryCache memory = ImageLoader.getInstance().getMemoryCache();
		// The heap limit in bytes, from a memory class given in megabytes; for example, a class of
		// 64 gives 64*1024*1024 = 67108864.
		int heap = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
		for (int i = 0; i < 5; i++) {
			// Each bitmap is 1024 pixels wide and heap/16384 rows tall at 4 bytes per pixel, so it
			// takes 4096*heap/16384 = heap/4 bytes. Five of them come to 1.25 heaps.
			memory.put("http://127.0.0.1/" + i + "_1x1", Bitmap.createBitmap(1024, heap / 4 / 4096, Bitmap.Config.ARGB_8888));
		}
		// Fewer than four keys left means at least two of the five bitmaps were evicted.
		assertTrue(memory.keys().size() < 4);
		assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiscCache);
	}

	@Test
	public void savedWeixinLoginUsesThirdLoginAndAnUnboundAccountGoesToBinding() throws Exception {
		saveLastLogin();
		SharePreferenceWXUtil weixin = new SharePreferenceWXUtil(app);
		// With the Weixin flag on, start-up takes the third-party login path instead of the
		// account and password path.
		weixin.setUsingWXLogin(true);
		// A union id that the stub has bound to USER_ID, as the token check below confirms.
		weixin.setWXThirdAccountInfo(LoginTest.weixin("oWxUnion-zhaoxiaoming"));
		app.onCreate();
		TestSupport.idleUntil(() -> logins > 0);
		assertTrue(data.checkToken(USER_ID, BusinessUtils.getLoginUser(app, USER_ID).getToken()));

		// A union id with no bound account, so the login cannot succeed as a user.
		weixin.setWXThirdAccountInfo(LoginTest.weixin("oWxUnion-nobody"));
		app.onCreate();
		// No success is broadcast this time, so the test waits for a started activity instead.
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent bind = shadowOf(app).getNextStartedActivity();
		assertEquals(BindNumActivity.class.getName(), bind.getComponent().getClassName());
		// The binding screen receives the same third-party account, recognized by its union id.
		assertEquals("oWxUnion-nobody", ((ThirdAccountInfo) bind.getSerializableExtra("ThirdAccountInfo")).getUnionId());
		// Still exactly one broadcast, so the unbound attempt was not counted as a login.
		assertEquals(1, logins);
	}

	/** 上次登录留下的：当前用户和已过期的令牌 */
	private void saveLastLogin() {
		CmasLoginResult last = new CmasLoginResult();
		last.setUserId(USER_ID);
		last.setToken("expired-token");
		// Sets both the login user object and the shared user id, the same two calls
		// TestSupport.login makes.
		BusinessUtils.setLoginUser(app, last);
		BusinessUtils.setShareUserId(app, USER_ID);
	}
}
