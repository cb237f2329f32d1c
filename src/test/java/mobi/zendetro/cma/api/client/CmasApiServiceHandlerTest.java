/*
 * Checks the requests that proxies from CmasApiServiceHandler.serviceOf send. It points the client
 * at a local JDK HttpServer and compares the raw request line, headers and body that the server
 * records. Before each test, setUp saves the static CMAS_URL, lets a new Probe bind a free port
 * and overwrite that URL, and only then builds the ProbeService proxy. tearDown puts the old URL
 * back and stops the server, so later tests do not see the probe address. Login headers come from
 * BusinessUtils state stored against the Robolectric application.
 */
package mobi.zendetro.cma.api.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 由服务接口的注解拼出HTTP请求：路径变量、查询参数、表单参数、JSON请求体、缺少必填值、登录请求头。
 */
@RunWith(RobolectricTestRunner.class)
public class CmasApiServiceHandlerTest {

	/**
	 * The type path ends with a slash and the method paths start without one, so they join
	 * directly: "/cmas" + "/rest/ProbeService/" + "item/D01/MON,TUE" is the first expected request
	 * line.
	 */
	@RequestMapping("/rest/ProbeService/")
	interface ProbeService {

		/**
		 * days is an array path variable. The tests expect it joined with commas, so {"MON","TUE"}
		 * gives "MON,TUE", and an empty array gives an empty segment, which leaves "item/D01/".
		 */
		@RequestMapping(method = RequestMethod.GET, value = "item/{code}/{days}")
		CmasControlResult<String> find(@PathVariable("code") String code, @PathVariable("days") String[] days,
				@RequestParam("q") String q, @RequestParam(required = false, value = "size") Integer size) throws Exception;

		@RequestMapping(method = RequestMethod.POST, value = "form")
		CmasControlResult<String> form(@RequestParam("name") String name,
				@RequestParam(required = false, value = "note") String note) throws Exception;

		@RequestMapping(method = RequestMethod.POST, value = "account/{id}")
		CmasControlResult<String> account(@PathVariable("id") String id, @RequestBody ThirdAccountInfo info) throws Exception;
	}

	/**
	 * line is the method plus the request URI as received, so the assertions compare the
	 * percent-encoding exactly as the client sent it.
	 */
	record Request(String line, Headers headers, String body) {
	}

	/** 本地的小服务器：记下收到的请求，以status回答成功的结果 */
	static class Probe {
		final HttpServer server;
		/**
		 * Requests are appended on the server's thread and read by the test thread, hence the
		 * thread-safe list.
		 */
		final List<Request> requests = new CopyOnWriteArrayList<Request>();
		volatile int status = 200;

		Probe() throws IOException {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				requests.add(new Request(exchange.getRequestMethod() + " " + exchange.getRequestURI(),
						exchange.getRequestHeaders(), new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
				// Every reply is this same JSON, which the first test's isSuccessful() check
				// relies on.
				byte[] answer = "{\"successful\":true}".getBytes(UTF_8);
				exchange.sendResponseHeaders(status, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			});
			server.start();
			// Overwrites a global static; setUp has saved the old value before this runs, and
			// tearDown restores it.
			CmasApiServiceHandler.CMAS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/cmas";
		}
	}

	private String url;
	private Probe probe;
	private ProbeService service;

	@Before
	public void setUp() throws Exception {
		url = CmasApiServiceHandler.CMAS_URL;
		probe = new Probe();
		service = CmasApiServiceHandler.serviceOf(ProbeService.class);
	}

	@After
	public void tearDown() {
		CmasApiServiceHandler.CMAS_URL = url;
		probe.server.stop(0);
	}

	@Test
	public void pathVariablesQueryParametersAndLoginHeaders() throws Exception {
		// "心 脏" must arrive UTF-8 percent-encoded with the space as '+'. The null optional size is
		// left out of the query, and without a logged-in user no Authentication header is sent.
		assertTrue(service.find("D01", new String[] { "MON", "TUE" }, "心 脏", null).isSuccessful());
		Request request = probe.requests.get(0);
		assertEquals("GET /cmas/rest/ProbeService/item/D01/MON,TUE?q=%E5%BF%83+%E8%84%8F", request.line());
		assertEquals("Sample-City-People-Hospital", request.headers().getFirst("Hospital-Code"));
		assertNull(request.headers().getFirst("Authentication"));

		CmasLoginResult user = new CmasLoginResult();
		user.setUserId("u-1");
		user.setToken("t-1");
		// Both the login user and the share user id are "u-1", so this test does not tell which of
		// them supplies Login-UserId.
		BusinessUtils.setLoginUser(RuntimeEnvironment.getApplication(), user);
		BusinessUtils.setShareUserId(RuntimeEnvironment.getApplication(), "u-1");
		// An empty days array still produces the empty path segment, and size=20 follows q in
		// parameter order.
		service.find("D01", new String[0], "x", 20);
		request = probe.requests.get(1);
		assertEquals("GET /cmas/rest/ProbeService/item/D01/?q=x&size=20", request.line());
		assertEquals("t-1", request.headers().getFirst("Authentication"));
		assertEquals("u-1", request.headers().getFirst("Login-UserId"));
	}

	@Test
	public void formParametersAndJsonBody() throws Exception {
		// For a POST, request parameters go into a form-encoded body instead of the query. The
		// null optional note is dropped, so the body holds only name.
		service.form("赵 明", null);
		Request form = probe.requests.get(0);
		assertEquals("POST /cmas/rest/ProbeService/form", form.line());
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", form.headers().getFirst("Content-Type"));
		assertEquals("name=%E8%B5%B5+%E6%98%8E", form.body());

		ThirdAccountInfo info = new ThirdAccountInfo();
		info.setUnionId("oWx-1");
		service.account("7", info);
		Request json = probe.requests.get(1);
		assertEquals("POST /cmas/rest/ProbeService/account/7", json.line());
		assertEquals("application/json; charset=UTF-8", json.headers().getFirst("Content-Type"));
		// The JSON body must match Gson's own serialization of the same object.
		assertEquals(new Gson().toJson(info), json.body());
	}

	@Test
	public void aMissingRequiredValueSendsNothing() {
		// A null path variable, a null required query or form parameter, and a null request body
		// each throw before any request is made. The zero request count at the end proves that
		// nothing reached the server.
		assertThrows(NullPointerException.class, () -> service.find(null, new String[0], "x", null));
		assertThrows(NullPointerException.class, () -> service.find("D01", new String[0], null, 20));
		assertThrows(NullPointerException.class, () -> service.form(null, "note"));
		assertThrows(NullPointerException.class, () -> service.account("7", null));
		assertEquals(0, probe.requests.size());
	}
}
