/*
 * Checks where the launcher goes after loading hospital info: to the guide on a first launch, to
 * home once a hospital detail has been stored, and still to the guide when the hospital request
 * fails. setUp clears the static hospital detail in SelectHospitalUtil so each test starts as a
 * first run. launch() builds a fresh LoadingActivity every time and returns the Intent it started,
 * so calling it twice models two separate launches.
 */
package com.valtetor.conveniencemedical.act.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.guide.GuideActivity;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.net.ServerSocket;
import java.time.Duration;

import mobi.zendetro.cma.api.client.CmasApiServiceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动页：第二次启动直接进首页；取医院信息失败时提示，照样往下走。
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.stub();
		// The field is static, so its value could otherwise survive from an earlier test and skip
		// the first-run path.
		SelectHospitalUtil.mCmasGetHospitalDetailResult = null;
	}

	@Test
	public void secondLaunchGoesStraightToHome() throws Exception {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		// The first successful launch leaves the hospital detail stored, which is what sends the
		// second launch to home.
		assertEquals("Sample-City-People-Hospital", SelectHospitalUtil.getHosplitalObject().getHospital().getHospitalCode());
		assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void failedHospitalCallShowsItsToastAndStillGoesOn() throws Exception {
		String url = CmasApiServiceHandler.CMAS_URL;
		// Bind an ephemeral port and close it at once, so the URL points at a local port with
		// nothing listening and the hospital call fails to connect.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		CmasApiServiceHandler.CMAS_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/cmas";
		try {
			assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
			assertEquals("加载医院信息出现错误", ShadowToast.getTextOfLatestToast());
			// 没有取到医院信息：下次仍算第一次启动
			assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
		} finally {
			// CMAS_URL is static and shared with other tests, so it is restored even when an
			// assertion fails.
			CmasApiServiceHandler.CMAS_URL = url;
		}
	}

	/** 从启动页启动，淡入之后等它打开下一页 */
	private static Intent launch() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Wait for the start Intent rather than a fixed time, because the hospital request
		// completes after the fade-in.
		TestSupport.idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
		return shadowOf(loading).getNextStartedActivity();
	}
}
