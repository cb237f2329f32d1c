package com.valtetor.conveniencemedical.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valtetor.conveniencemedical.bean.UserBean;

import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 登录状态：要有当前用户id，且存了这个用户的登录信息。
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {

	@Test
	public void loggedInNeedsTheCurrentIdAndItsStoredUser() {
		Context app = RuntimeEnvironment.getApplication();
		assertFalse(BusinessUtils.isLogined(app));
		BusinessUtils.setLoginUser(app, login("u1", "t1", "赵小明", "13800138000", true));
		assertFalse(BusinessUtils.isLogined(app));
		BusinessUtils.setShareUserId(app, "u2");
		assertFalse(BusinessUtils.isLogined(app));
		BusinessUtils.setLoginUser(app, login("u2", "t2", "钱小红", "13900139000", false));
		assertTrue(BusinessUtils.isLogined(app));

		UserBean u2 = BusinessUtils.getLoginUser(app, BusinessUtils.getShareUserId(app));
		assertEquals("t2 钱小红 13900139000 0", u2.getToken() + " " + u2.getNAME() + " " + u2.getTEL() + " " + u2.getGRZL());
		assertEquals("1", BusinessUtils.getLoginUser(app, "u1").getGRZL());
		BusinessUtils.setShareUserId(app, null);
		assertFalse(BusinessUtils.isLogined(app));
	}

	private static CmasLoginResult login(String userId, String token, String name, String mobile, boolean completed) {
		CmasLoginResult result = new CmasLoginResult();
		result.setUserId(userId);
		result.setToken(token);
		result.setName(name);
		result.setMobile(mobile);
		result.setInfoCompleted(completed);
		return result;
	}
}
