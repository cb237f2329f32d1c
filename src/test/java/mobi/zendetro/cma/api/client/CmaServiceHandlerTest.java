/*
 * Tests the callback order of the CmaServiceHandler service proxy, using Calls to record onBefore,
 * onResult, onError and onAfter while a Probe HTTP server counts requests and sets the response
 * status. setUp saves CMAS_URL and creates the probe; tearDown restores the URL and stops the
 * probe's server.
 */
package mobi.zendetro.cma.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.valtetor.conveniencemedical.TestSupport;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.api.CmaHospitalService;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 服务代理的回调：onBefore为false时不发请求；服务器出错和onResult抛出时各走哪个回调，onAfter总在最后、在主线程上。
 */
@RunWith(RobolectricTestRunner.class)
public class CmaServiceHandlerTest {

	/** 记下回调的顺序；onResult可以抛出 */
	static class Calls implements CmaResult<CmasControlResult<CmasGetHospitalDetailResult>> {
		final List<String> calls = new ArrayList<String>();
		/**
		 * Returned by onBefore; false means the request must not go out.
		 */
		boolean send = true;
		RuntimeException thrown;
		CmasControlResult<CmasGetHospitalDetailResult> result;
		Throwable error;

		@Override
		public boolean onBefore() {
			calls.add("before");
			return send;
		}

		@Override
		public void onResult(CmasControlResult<CmasGetHospitalDetailResult> r) {
			calls.add("result");
			result = r;
			if (thrown != null) {
				// The exception is thrown only after the call is recorded and the result stored,
				// so tests can see that onResult ran before the error path.
				throw thrown;
			}
		}

		@Override
		public void onError(Throwable t) {
			calls.add("error");
			error = t;
		}

		@Override
		public void onAfter() {
			// Records whether onAfter ran on the main looper; any other thread shows up as a
			// different entry and breaks the list comparison.
			calls.add(Looper.myLooper() == Looper.getMainLooper() ? "after" : "after off the main thread");
		}
	}

	private String url;
	private CmasApiServiceHandlerTest.Probe probe;

	@Before
	public void setUp() throws Exception {
		url = CmasApiServiceHandler.CMAS_URL;
		probe = new CmasApiServiceHandlerTest.Probe();
	}

	@After
	public void tearDown() {
		CmasApiServiceHandler.CMAS_URL = url;
		probe.server.stop(0);
	}

	@Test
	public void onBeforeFalseSendsNothing() throws Exception {
		Calls calls = new Calls();
		calls.send = false;
		call(calls);
		// 之后发出的请求完成时，替身只收到它一个
		call(new Calls());
		assertEquals(List.of("before"), calls.calls);
		// The probe counted only the second call's request.
		assertEquals(1, probe.requests.size());
	}

	@Test
	public void serverErrorReachesOnResultAndAThrowingOnResultReachesOnError() throws Exception {
		// A 500 is delivered to onResult as an unsuccessful result carrying that code, not to
		// onError.
		probe.status = 500;
		Calls serverError = call(new Calls());
		assertEquals(List.of("before", "result", "after"), serverError.calls);
		assertFalse(serverError.result.isSuccessful());
		assertEquals(500, serverError.result.getErrorCode());

		probe.status = 200;
		Calls throwing = new Calls();
		throwing.thrown = new IllegalStateException("bad result");
		// An exception thrown from onResult is passed to onError as the same instance, and onAfter
		// still runs last.
		assertEquals(List.of("before", "result", "error", "after"), call(throwing).calls);
		assertSame(throwing.thrown, throwing.error);
	}

	private static Calls call(Calls calls) throws Exception {
		CmaServiceHandler.serviceOf(CmaHospitalService.class).getHospitalDetail(calls, "H1");
		// With send false no "after" is recorded, so waiting for it would never finish.
		if (calls.send) {
			TestSupport.idleUntil(() -> calls.calls.contains("after"));
		}
		return calls;
	}
}
