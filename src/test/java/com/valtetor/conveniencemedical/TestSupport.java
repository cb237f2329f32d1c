package com.valtetor.conveniencemedical;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.concurrent.Callable;

import cmas.CmasStubServer;
import cmas.CmasStubData;

/**
 * 测试共用：启动CMAS替身（每个JVM一次），让主线程跑到回调完成为止。
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** 启动或沿用替身，端口取清单APP_URL的端口；返回本进程里的替身数据 */
	public static CmasStubData stub() throws Exception {
		CmasStubServer server = CmasStubServer.ensureStarted(URI.create(ConvenienceMedicalApplication.getAppUrl()).getPort());
		return server == null ? null : server.getData();
	}

	/** 让主线程的消息跑起来，直到条件成立；超过10秒算失败 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the callback");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
