/*
 * Helpers shared by the Robolectric tests that use the CMAS stub server. stub starts the server
 * once and returns its data. idleUntil pumps the main looper until a condition holds, which is how
 * asynchronous service callbacks get delivered. call wraps one Cma*Service request in a CmaResult
 * and hands back its result. login and loadHospital build on these to put the app into a logged-in
 * state, or to store the hospital details the screens read. text reads the text of a TextView
 * found by id.
 */
package com.valtetor.conveniencemedical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.util.MD5;
import com.valtetor.conveniencemedical.act.main.LoadingActivity;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import cmas.CmasStubServer;
import cmas.CmasStubData;
import mobi.zendetro.cma.api.CmaAuthenService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 测试共用：启动CMAS替身（每个JVM一次），让主线程跑到回调完成为止，登录，取医院信息，读控件文字。
 */
public final class TestSupport {

	/**
	 * Never instantiated; only the static helpers are used.
	 */
	private TestSupport() {
	}

	/** 启动或沿用替身，端口取清单APP_URL的端口；返回本进程里的替身数据 */
	public static CmasStubData stub() throws Exception {
		// The port comes from the application's app URL, so the app's own requests reach this
		// server. If ensureStarted returns null, null is returned as the data.
		CmasStubServer server = CmasStubServer.ensureStarted(URI.create(ConvenienceMedicalApplication.getAppUrl()).getPort());
		return server == null ? null : server.getData();
	}

	/** 让主线程的消息跑起来，直到条件成立；超过10秒算失败 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each idle, so a condition that is already true costs
		// only the final idle.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the callback");
			}
			// Idling runs the queued main-thread messages, such as posted callbacks. The short
			// sleep gives background work time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// One last idle runs messages that were posted along with the callback that made the
		// condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 调一次Cma*Service，等到onAfter，返回onResult得到的结果；onError算失败 */
	public static <T> T call(Consumer<CmaResult<T>> request) throws Exception {
		// Atomic holders let the anonymous callback store values that the caller reads back after
		// waiting.
		AtomicReference<T> value = new AtomicReference<T>();
		AtomicBoolean done = new AtomicBoolean();
		request.accept(new CmaResult<T>() {
			public boolean onBefore() {
				return true;
			}

			public void onResult(T result) {
				value.set(result);
			}

			public void onError(Throwable t) {
				// An error fails the test at once by throwing inside the callback.
				throw new AssertionError(t);
			}

			public void onAfter() {
				// The wait ends on onAfter, not onResult, so a request that never delivers a
				// result returns null.
				done.set(true);
			}
		});
		idleUntil(done::get);
		return value.get();
	}

	/** 像登录页那样：login，再记下登录用户 */
	public static void login(String username, String password) throws Exception {
		// The password is sent as its MD5 hash, and the remaining arguments are fixed strings and
		// null.
		CmasControlResult<CmasLoginResult> r = call(c -> CmaServiceHandler.serviceOf(CmaAuthenService.class)
				.login(c, username, MD5.GetMD5Code(password), "15", "robolectric", "1.5.1", null));
		// Both stores are written, because other code reads the login user and the shared user id
		// separately.
		BusinessUtils.setLoginUser(RuntimeEnvironment.getApplication(), r.getResult());
		BusinessUtils.setShareUserId(RuntimeEnvironment.getApplication(), r.getResult().getUserId());
	}

	/** 启动页取替身医院的详情存起来，再像首页那样读出（各页从SelectHospitalUtil读） */
	public static void loadHospital() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Moves the main looper clock forward by 1.5 seconds, so delayed work posted by the
		// loading screen can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// A started next activity is the sign that the loading screen has finished.
		idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
		// Consumes that intent, so later peeks in the same test see only new starts.
		shadowOf(loading).getNextStartedActivity();
		// The return value is dropped; the call only reads the stored hospital.
		SelectHospitalUtil.getHosplitalObject();
	}

	/** root（视图或Activity）里id控件的文字 */
	public static String text(Object root, int id) {
		// Activity and View both offer findViewById but share no common type, hence the branch.
		// Any other kind of root throws ClassCastException.
		View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		// A missing id gives a null view and a NullPointerException; a view that is not a TextView
		// throws ClassCastException.
		return ((TextView) view).getText().toString();
	}
}
