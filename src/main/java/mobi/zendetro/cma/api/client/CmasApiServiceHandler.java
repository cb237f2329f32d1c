/*
 * Builds dynamic proxies that turn each call on a service interface into one blocking HTTP
 * request. parseMethod reads Spring RequestMapping, PathVariable, RequestParam and RequestBody
 * annotations to build the URL, the query or form parameters and a JSON body. invoke then adds
 * client, hospital and login headers, executes the request with a fresh DefaultHttpClient, and
 * parses the body with Gson into the method's generic return type. The base URL is fixed once by
 * the static initializer, and Date fields are read and written through one shared formatter.
 */
package mobi.zendetro.cma.api.client;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valtetor.conveniencemedical.ConvenienceMedicalApplication;
import com.valtetor.conveniencemedical.act.base.util.LogManager;
import com.valtetor.conveniencemedical.bean.UserBean;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Turns calls on annotated service interfaces into HTTP requests against the CMAS server.
 */
public class CmasApiServiceHandler implements InvocationHandler {
	
	/**
	 * Each request base here is paired with a photo base, and the static initializer copies one
	 * pair into CMAS_URL and CMAS_PHOTO_URL.
	 */
	protected static final String DAOTIAN_407_BOOK_SERVER_DEVELOP= "http://203.0.113.10:8018/cmas";//开发地址
	protected static final String DAOTIAN_407_BOOK_SERVER_DEVELOP_PHOTO= "http://203.0.113.10:8018";//开发地址
	protected static final String DAOTIAN_407_BOOK_SERVER_TESTING = "http://203.0.113.10:8017/cmas";//测试地址
	protected static final String DAOTIAN_407_BOOK_SERVER_TESTING_PHOTO = "http://203.0.113.10:8017";//测试地址
	protected static final String CMAS_OFFICAL_SERVER="https://api.clinic-portal.example/wzbx";//正式地址
	protected static final String CMAS_OFFICAL_SERVER_PHOTO="http://manage.clinic-portal.example";//正式地址
	private static final String localPath="http://192.168.2.147:8080/cmas";//本地路径
	/**
	 * Set only by the static initializer. parseMethod uses CMAS_URL as the prefix of every request
	 * URL.
	 */
	public static String CMAS_URL=null;
	public static String CMAS_PHOTO_URL=null;

	
	/**
	 * Used for the client content parameter, for reading the response, for URL-encoding query
	 * values and for building form and string entities.
	 */
	private final String charset = "UTF-8";
	
	static{
		// An app URL from the application overrides the environment table, and then the photo base
		// comes from the app download URL. Otherwise DEVELOP and TESTING get their own pairs, and
		// RELEASE or any other value gets the official pair.
		if(TextUtils.isEmpty(ConvenienceMedicalApplication.getAppUrl())){
			switch (ConvenienceMedicalApplication.getEnvironment()) {
			case DEVELOP:
				CMAS_URL=DAOTIAN_407_BOOK_SERVER_DEVELOP;
				CMAS_PHOTO_URL=DAOTIAN_407_BOOK_SERVER_DEVELOP_PHOTO;
				break;
			case TESTING:
				CMAS_URL=DAOTIAN_407_BOOK_SERVER_TESTING;
				CMAS_PHOTO_URL=DAOTIAN_407_BOOK_SERVER_TESTING_PHOTO;
				break;
			case RELEASE:
				CMAS_URL=CMAS_OFFICAL_SERVER;
				CMAS_PHOTO_URL=CMAS_OFFICAL_SERVER_PHOTO;
				break;
			default:
				CMAS_URL=CMAS_OFFICAL_SERVER;
				CMAS_PHOTO_URL=CMAS_OFFICAL_SERVER_PHOTO;
				break;
			}
		}else{
			CMAS_URL=ConvenienceMedicalApplication.getAppUrl();
			CMAS_PHOTO_URL=ConvenienceMedicalApplication.getAppDownloadUrl();
		}
	}
	
	
	/**
	 * Each call creates a new proxy with its own handler. Every method of the interface must carry
	 * RequestMapping, because parseMethod reads its method and value without checks.
	 */
	@SuppressWarnings("unchecked")
	public static <I> I serviceOf(Class<I> serviceInterfaceClass) {
		return (I) Proxy.newProxyInstance(
				serviceInterfaceClass.getClassLoader(),
				new Class<?>[] { serviceInterfaceClass },
				new CmasApiServiceHandler());
	}

	/**
	 * Returns the code from SelectHospitalUtil, which loads the stored hospital on demand. The
	 * code may be null, and then invoke sends no Hospital-Code header.
	 */
	private String getHospitalCode() {
		String mHospitalCode = SelectHospitalUtil.getHospitalCode();
		if(SelectHospitalUtil.openSelectHospital){
			if(SelectHospitalUtil.getHospitalCode()!=null){
				try{
					mHospitalCode = SelectHospitalUtil.getHospitalCode();
				}catch (NullPointerException e){
					e.printStackTrace();
				}
			}
		}
		return mHospitalCode;
	}
	
	/**
	 * Runs synchronously on the caller's thread. A non-200 status becomes a CmasControlResult
	 * carrying that status, and a missing entity or stream yields null. Otherwise the whole body
	 * is parsed as the declared return type, so that type must match what the server sends.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Built first, so annotation errors such as a missing required argument or an unknown
		// placeholder are thrown before any user lookup or network work.
		HttpRequestBase request = parseMethod(method, args);
		String userId;
		String sessionId;

		Context context = ConvenienceMedicalApplication.getApplication();
		userId=BusinessUtils.getShareUserId(context);
		// The stored login user's token serves as the session; with no user, the auth headers
		// below are skipped.
		UserBean userBean=BusinessUtils.getLoginUser(context, userId);
		if(userBean==null)
			sessionId=null;
		else
			sessionId=userBean.getToken();

		request.addHeader("Accept", "application/json");
		request.addHeader("Terminal-Agent", "Android");
		request.addHeader("Version-Code", ConvenienceMedicalApplication.getApplication().getVersionCode() + "");
		request.addHeader("Version-Name", ConvenienceMedicalApplication.getApplication().getVersionName());
		String hospitalCode = getHospitalCode();
		if (hospitalCode != null) {
			request.addHeader("Hospital-Code", hospitalCode);
		}

		// Both values are needed; if either is missing, the request goes out without
		// Authentication and Login-UserId.
		if (sessionId != null && userId != null) {
			request.addHeader("Authentication", sessionId);
			request.addHeader("Login-UserId", userId);
		}

		request.addHeader("Package-Name", ConvenienceMedicalApplication
				.getApplication().getPackageName());

		// A new client is made per call and shut down on every return path below, so no connection
		// is reused between calls.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.content-charset", charset);
		// 设置连接超时和 Socket 超时
		client.getParams().setParameter("http.connection.timeout", 10 * 1000);
		// Ten seconds to connect and twenty seconds of socket timeout while waiting for data.
		client.getParams().setParameter("http.socket.timeout", 20 * 1000);

		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// 关闭连接，未读的错误内容随之丢弃
			client.getConnectionManager().shutdown();
			// This result is returned whatever the method declares, so any HTTP failure reaches
			// callers as a status result; for example, a 500 becomes code 500 with a message
			// prefixed by [500].
			return new CmasControlResult<String>(	//如果网络问题，访问不了服务器，将服务器返回的http错误代码直接返回给客户端
					response.getStatusLine().getStatusCode(), "[" +response.getStatusLine().getStatusCode() + "]网络不给力呀！");
		} else {
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				client.getConnectionManager().shutdown();
				return null;
			} else {
				InputStream instream = entity.getContent();
				if (instream == null) {
					client.getConnectionManager().shutdown();
					return null;
				}

				try {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(instream, charset));
					StringBuilder sb = new StringBuilder();
					// Lines are joined without separators, which keeps JSON valid because raw
					// newlines can only appear as whitespace between tokens.
					String line = br.readLine();
					while (line != null) {
						sb.append(line);
						line = br.readLine();
					}

					String reponse = sb.toString();
					LogManager.LogShow("reponse", reponse, 113);

					// A fresh Gson per response, with the Date adapter registered so date fields
					// are read from the yyyy-MM-dd HH:mm:ss form.
					Gson mGson = new GsonBuilder()
							.registerTypeAdapter(Date.class,
									DATE_AS_STRING_ADAPTER).create();

					// Uses the generic return type, so for a method declared as returning
					// CmasControlResult<X>, the X part is parsed as well.
					return mGson.fromJson(reponse,
							method.getGenericReturnType());
				} finally {
					// Runs whether parsing returns or throws, so the stream, entity and connection
					// manager are released even on malformed JSON.
					instream.close();
					entity.consumeContent();
					client.getConnectionManager().shutdown();
				}
			}
		}
		
	}

	/**
	 * Builds the request from annotations only, so arguments at positions with none of the three
	 * annotations are ignored. Only the first method and the first value of each RequestMapping
	 * are used.
	 */
	private HttpRequestBase parseMethod(Method method, Object[] args) throws UnsupportedEncodingException {
		RequestMapping declaringClassRequestMapping = method
				.getDeclaringClass().getAnnotation(RequestMapping.class);
		RequestMapping methodRequestMapping = method
				.getAnnotation(RequestMapping.class);

		// The URL is the base, then the interface-level path if there is one, then the method
		// path; for example, base + /survey + /detail/{id}.
		StringBuilder url = new StringBuilder(CMAS_URL);
		RequestMethod requestMethod = methodRequestMapping.method()[0];
		if (declaringClassRequestMapping != null) {
			url.append(declaringClassRequestMapping.value()[0]);
		}
		url.append(methodRequestMapping.value()[0]);

		String jsonBody = null;
		Annotation[][] parameterAnnotations = method.getParameterAnnotations();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < parameterAnnotations.length; i++) {
			for (Annotation parameterAnnotation : parameterAnnotations[i]) {
				if (parameterAnnotation instanceof PathVariable) {
					PathVariable pathVariable = (PathVariable) parameterAnnotation;


					// A null path value is rejected rather than inserted as the text null.
					if (args[i] == null) {
						throw new NullPointerException("PathVariable[" + i
								+ "][" + pathVariable.value() + "] is required");
					}

					String placeholder = "{" + pathVariable.value() + "}";
					int index = url.indexOf(placeholder);
					// indexOf gives -1 when the placeholder is missing; a match at 0 is also
					// rejected, which could only happen with an empty base URL.
					if (index <= 0) {
						throw new IllegalArgumentException("PathVariable["
								+ i + "][" + pathVariable.value() + "] is unknown in url");
					}

					// Arrays are joined with commas and no brackets or spaces; for example, {1, 2,
					// 3} becomes 1,2,3.
					if (method.getParameterTypes()[i].isArray()) {
						args[i] = Arrays.toString((Object[]) args[i]).replaceAll(
								"[\\[\\]\\s]", "");
					}
					// Only the first occurrence of the placeholder is replaced, and the value is
					// inserted without URL encoding.
					url.delete(index, index + placeholder.length());
					url.insert(index, args[i]);
				} else if (parameterAnnotation instanceof RequestParam) {
					RequestParam requestParam = (RequestParam) parameterAnnotation;
					
					// A null optional parameter is left out of the request.
					if (args[i] == null) {
						if (requestParam.required()) {
							throw new NullPointerException("RequestParam["
									+ i + "][" + requestParam.value() + "] is required");
						}
					} else {
						// POST values go into the form body; every other listed method, PUT
						// included, appends them URL-encoded to the query string.
						switch (requestMethod) {
						case POST:
							BasicNameValuePair param = new BasicNameValuePair(
									requestParam.value(),
									String.valueOf(args[i]));
							params.add(param);
							break;
						case PUT:
						case GET:
						case HEAD:
						case OPTIONS:
						case TRACE:
						case DELETE:
							char separator = '&';
							// The first query parameter gets '?' and later ones '&', as in
							// list?pageNo=1&pageSize=20.
							if (url.indexOf("?") < 0) {
								separator = '?';
							}
							url.append(separator);
							url.append(requestParam.value());
							url.append('=');
							url.append(URLEncoder.encode(
									String.valueOf(args[i]), charset));
							break;
						default:
							throw new IllegalArgumentException(
									"unknown method [" + requestMethod + "]");
						}
					}

				} else if (parameterAnnotation instanceof RequestBody) {
					// When several parameters carry RequestBody, the last non-null one becomes the
					// body.
					boolean required = ((RequestBody) parameterAnnotation).required();
					if (required && args[i] == null) {
						throw new NullPointerException(
								"for required parameter RequestBody[" + method
										.toString() + "][" + i + "]");
					} else if (args[i] != null) {
						Gson mGson = new Gson();
						jsonBody = mGson.toJson(args[i]);
					}
				}
			}
		}

		HttpEntityEnclosingRequestBase entityRequest;
		String uri = url.toString();
		// Only PUT and POST can carry a body; the other methods return at once with their query
		// string, so any JSON body is dropped for them.
		switch (requestMethod) {
		case PUT:
			entityRequest = new HttpPut(uri);
			break;
		case POST:
			entityRequest = new HttpPost(uri);
			break;
		case GET:
			return new HttpGet(uri);
		case HEAD:
			return new HttpHead(uri);
		case TRACE:
			return new HttpTrace(uri);
		case DELETE:
			return new HttpDelete(uri);
		case OPTIONS:
			return new HttpOptions(uri);
		// A method not listed here gives null, and invoke then fails when it adds headers.
		default:
			return null;
		}

		// A JSON body takes precedence, so when one is set the collected form parameters are not
		// sent. With neither, the request has no entity.
		if (jsonBody == null) {
			if (!params.isEmpty()) {
				entityRequest.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded; charset=UTF-8");
				entityRequest.setEntity(new UrlEncodedFormEntity(params, charset));
			}
		} else {
			entityRequest.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
			entityRequest.setEntity(new StringEntity(jsonBody, charset));
		}
		return entityRequest;
	}
	

	// SimpleDateFormat不是线程安全的，各线程的请求轮流使用（synchronized）
	private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Converts Date values to and from the yyyy-MM-dd HH:mm:ss string form in the device's default
	 * time zone.
	 */
	private static final TypeAdapter<Date> DATE_AS_STRING_ADAPTER = new TypeAdapter<Date>() {

		@Override
		public void write(JsonWriter out, Date value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				synchronized (SHORT_DATE_FORMAT) {
					out.value(SHORT_DATE_FORMAT.format(value));
				}
			}
		}

		@Override
		public Date read(JsonReader in) throws IOException {
			// Peeks first so that a JSON null is consumed and mapped to null; strings are parsed,
			// and any other token throws.
			JsonToken peek = in.peek();
			Date date;
			switch (peek) {
			case NULL:
				in.nextNull();
				date = null;
				break;
			case STRING:
				String dateStr = in.nextString();
				try {
					synchronized (SHORT_DATE_FORMAT) {
						date = SHORT_DATE_FORMAT.parse(dateStr);
					}
				} catch (ParseException e) {
					// Wrapped so that an unparseable date fails the whole fromJson call in invoke.
					throw new IOException(e);
				}
				break;
			default:
				throw new IllegalStateException("Expected " + JsonToken.NULL
						+ " or " + JsonToken.STRING + " but was " + peek);
			}
			return date;
		}
	};

}
