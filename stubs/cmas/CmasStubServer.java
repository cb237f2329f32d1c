/*
 * 替身（stand-in）：CMAS医院服务器的本地替身，不是真正的服务器。
 * 只在127.0.0.1上监听，数据在内存里，启动时从stubs/cmas下的种子文件读入。
 * 路由直接读取客户端所用的Cmas*Service接口上的Spring注解（RequestMapping、PathVariable、
 * RequestParam、RequestBody），所以客户端和替身不会对不上。
 */
package cmas;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

public class CmasStubServer {

	public static final int DEFAULT_PORT = 18080;
	public static final String CONTEXT_PATH = "/cmas";
	public static final String DEFAULT_SEED = "stubs/cmas/seed.json";

	private static CmasStubServer running;
	private static boolean reused;

	/** 当前请求的登录用户（Authentication和Login-UserId请求头验证通过时才有） */
	private static final ThreadLocal<String> CURRENT_USER = new ThreadLocal<String>();

	static final Gson GSON = new Gson();

	private final HttpServer server;
	private final CmasStubData data;
	private final List<Route> routes = new ArrayList<Route>();

	private static class Route {
		String httpMethod;
		String[] segments;
		Method method;
		Object target;
		boolean authentication;
		boolean agent;
	}

	public CmasStubServer(int port, CmasStubData data) throws IOException {
		this.data = data;
		for (Object service : data.services()) {
			addRoutes(service);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public CmasStubData getData() {
		return data;
	}

	/** 当前请求的登录用户ID，未登录为null */
	public static String currentUserId() {
		return CURRENT_USER.get();
	}

	/**
	 * 测试用：每个JVM只启动一次；端口已被占用时沿用已在运行的替身（这时返回null，
	 * 数据不在本进程里）。
	 */
	public static synchronized CmasStubServer ensureStarted(int port) throws IOException {
		if (running == null && !reused) {
			String seed = System.getProperty("cmas.seed", DEFAULT_SEED);
			try {
				running = new CmasStubServer(port, CmasStubData.load(new File(seed)));
				running.start();
			} catch (BindException e) {
				reused = true;
			}
		}
		return running;
	}

	/** 单独运行：java cmas.CmasStubServer [种子文件]，端口取 -Dcmas.port，默认18080 */
	public static void main(String[] args) throws IOException {
		String seed = args.length > 0 ? args[0] : System.getProperty("cmas.seed", DEFAULT_SEED);
		int port = Integer.getInteger("cmas.port", DEFAULT_PORT);
		CmasStubServer server = new CmasStubServer(port, CmasStubData.load(new File(seed)));
		server.start();
		System.out.println("CMAS stand-in listening on http://127.0.0.1:" + port + CONTEXT_PATH + " (seed " + seed + ")");
	}

	private void addRoutes(Object service) {
		for (Class<?> type : service.getClass().getInterfaces()) {
			RequestMapping typeMapping = type.getAnnotation(RequestMapping.class);
			if (typeMapping == null) {
				continue;
			}
			String base = CONTEXT_PATH + typeMapping.value()[0];
			for (Method method : type.getMethods()) {
				RequestMapping mapping = method.getAnnotation(RequestMapping.class);
				if (mapping == null) {
					continue;
				}
				Route route = new Route();
				route.httpMethod = mapping.method()[0].name();
				route.segments = split(base + mapping.value()[0]);
				route.method = method;
				route.target = service;
				route.authentication = type.isAnnotationPresent(AuthenticationAccess.class)
						|| method.isAnnotationPresent(AuthenticationAccess.class);
				route.agent = type.isAnnotationPresent(AgentAccess.class) || method.isAnnotationPresent(AgentAccess.class);
				routes.add(route);
			}
		}
	}

	private static String[] split(String path) {
		String p = path.replaceAll("/+", "/");
		if (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.split("/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (path.startsWith("/files/")) {
			serveFile(exchange, path.substring("/files/".length()));
			return;
		}
		Map<String, String> vars = new HashMap<String, String>();
		Route route = null;
		String[] segments = split(path);
		// The first route that matches wins, unlike Spring, which prefers a literal segment over a
		// {variable}.
		for (Route r : routes) {
			vars.clear();
			if (r.httpMethod.equals(exchange.getRequestMethod()) && match(r.segments, segments, vars)) {
				route = r;
				break;
			}
		}
		if (route == null) {
			send(exchange, 404, "text/plain; charset=UTF-8", ("no such call: " + path).getBytes("UTF-8"));
			return;
		}
		String body = read(exchange.getRequestBody());
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			parseForm(body, params);
		}
		Object result;
		String userId = exchange.getRequestHeaders().getFirst("Login-UserId");
		String token = exchange.getRequestHeaders().getFirst("Authentication");
		CURRENT_USER.set(data.checkToken(userId, token) ? userId : null);
		try {
			if (route.agent && exchange.getRequestHeaders().getFirst("Terminal-Agent") == null) {
				result = new CmasControlResult<Object>(403, "未知的终端");
			} else if (route.authentication && CURRENT_USER.get() == null) {
				result = new CmasControlResult<Object>(401, "请先登录");
			} else {
				Object[] args;
				try {
					args = arguments(route.method, vars, params, body);
				} catch (IllegalArgumentException e) {
					args = null;
				}
				if (args == null) {
					result = new CmasControlResult<Object>(CmasStubData.ERROR_INPUT, "请求参数不正确");
				} else {
					synchronized (data) {
						result = route.method.invoke(route.target, args);
					}
				}
			}
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e.getCause()).getBytes("UTF-8"));
			return;
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
			return;
		} finally {
			CURRENT_USER.remove();
		}
		send(exchange, 200, "application/json; charset=UTF-8", GSON.toJson(result).getBytes("UTF-8"));
	}

	private static boolean match(String[] template, String[] path, Map<String, String> vars) throws IOException {
		if (template.length != path.length) {
			return false;
		}
		for (int i = 0; i < template.length; i++) {
			String segment = template[i];
			if (segment.startsWith("{") && segment.endsWith("}")) {
				// URLDecoder turns '+' into a space, unlike Spring, which keeps '+' in path
				// variables.
				vars.put(segment.substring(1, segment.length() - 1), URLDecoder.decode(path[i], "UTF-8"));
			} else if (!segment.equals(path[i])) {
				return false;
			}
		}
		return true;
	}

	/** 按参数上的注解取值；缺少必填值时返回null */
	private static Object[] arguments(Method method, Map<String, String> vars, Map<String, String> params, String body) {
		Annotation[][] annotations = method.getParameterAnnotations();
		Type[] types = method.getGenericParameterTypes();
		Object[] args = new Object[annotations.length];
		for (int i = 0; i < annotations.length; i++) {
			for (Annotation a : annotations[i]) {
				if (a instanceof PathVariable) {
					args[i] = convert(vars.get(((PathVariable) a).value()), types[i]);
					if (args[i] == null) {
						return null;
					}
				} else if (a instanceof RequestParam) {
					// Only value() is read, so a parameter named through name() is not found, and
					// defaultValue is ignored, so a missing optional parameter becomes null.
					// Spring accepts either attribute and uses defaultValue.
					String value = params.get(((RequestParam) a).value());
					if (value == null && ((RequestParam) a).required()) {
						return null;
					}
					args[i] = convert(value, types[i]);
				} else if (a instanceof RequestBody) {
					// An empty body gives null from Gson and the call still goes ahead, unlike
					// Spring, which answers 400 for a missing required body.
					args[i] = GSON.fromJson(body, types[i]);
				}
			}
		}
		return args;
	}

	private static Object convert(String value, Type type) {
		if (value == null) {
			return null;
		}
		if (type == String.class) {
			return value;
		}
		Object converted;
		try {
			converted = GSON.fromJson(new JsonPrimitive(value), type);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException(e);
		}
		// Gson把不认识的枚举名读成null
		if (converted == null) {
			throw new IllegalArgumentException(value);
		}
		return converted;
	}

	private static void parseForm(String raw, Map<String, String> params) throws IOException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void serveFile(HttpExchange exchange, String name) throws IOException {
		File file = new File(data.filesDir(), name);
		if (name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes("UTF-8"));
			return;
		}
		send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
