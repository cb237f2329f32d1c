/*
 * Every proxy made by serviceOf shares one pool of three daemon threads, so at most three requests
 * run at once and the rest wait in the pool's queue. Each call looks up the target method by name
 * and argument count only, so argument types are checked only when reflection invokes it. invoke
 * returns null for every service call, so service methods must return void and deliver results
 * only through the callback.
 */
package mobi.zendetro.cma.api.client;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 客户端服务接口（Cma*Service）的代理：每个方法的第一个参数是回调 CmaResult，其余参数原样交给
 * &#64;TargetCmasApi 所指的 Cmas*Service 的同名方法（由 CmasApiServiceHandler 发出 HTTP 请求）。
 * <p>
 * onBefore 在调用线程上运行，返回 false 则不发请求；请求在后台线程执行，结果回到主线程：
 * onResult（请求或 onResult 抛出异常时改为 onError），最后总是 onAfter。
 */
public class CmaServiceHandler implements InvocationHandler {

	// 后台请求线程：守护线程，不阻止进程退出
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "cma-request");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * This is the Cmas interface whose public methods findTargetMethod searches.
	 */
	private final Class<?> targetInterface;
	private final Object target;

	private CmaServiceHandler(Class<?> targetInterface) {
		this.targetInterface = targetInterface;
		// The target object is fetched once, when the proxy is built.
		this.target = CmasApiServiceHandler.serviceOf(targetInterface);
	}

	@SuppressWarnings("unchecked")
	public static <I> I serviceOf(Class<I> serviceInterfaceClass) {
		// The service interface must carry @TargetCmasApi. Without it targetCmasApi is null, and
		// value() throws.
		TargetCmasApi targetCmasApi = serviceInterfaceClass.getAnnotation(TargetCmasApi.class);
		return (I) Proxy.newProxyInstance(serviceInterfaceClass.getClassLoader(),
				new Class<?>[] { serviceInterfaceClass },
				new CmaServiceHandler(targetCmasApi.value()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Object methods such as toString and hashCode are answered by this handler itself and are
		// not forwarded.
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		// Every service method must take the callback as its first parameter. A method with no
		// parameters would leave args null.
		final CmaResult<Object> result = (CmaResult<Object>) args[0];
		final Object[] targetArgs = Arrays.copyOfRange(args, 1, args.length);
		// The lookup runs before onBefore, so a missing target method throws NoSuchMethodException
		// to the caller and no callback runs.
		final Method targetMethod = findTargetMethod(method.getName(), targetArgs.length);

		// When onBefore returns false, the request is skipped along with every other callback,
		// including onAfter.
		if (!result.onBefore()) {
			return null;
		}
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				Object value = null;
				Throwable error = null;
				try {
					value = targetMethod.invoke(target, targetArgs);
				} catch (InvocationTargetException e) {
					// Unwrapping InvocationTargetException means onError receives the exception
					// thrown by the target method itself.
					error = e.getCause();
				} catch (Throwable t) {
					error = t;
				}
				deliver(result, value, error);
			}
		});
		return null;
	}

	/**
	 * 在主线程上回调结果
	 */
	private static void deliver(final CmaResult<Object> result, final Object value, final Throwable error) {
		// Results are posted as each request finishes, so callbacks for concurrent calls run in
		// the order of completion, not the order of the calls.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Throwable failure = error;
				try {
					if (failure == null) {
						try {
							// An exception thrown by onResult is turned into an onError call on
							// the same callback.
							result.onResult(value);
						} catch (Throwable t) {
							failure = t;
						}
					}
					if (failure != null) {
						result.onError(failure);
					}
				} finally {
					// onAfter runs even if onError throws; that exception then continues on the
					// main thread after onAfter.
					result.onAfter();
				}
			}
		});
	}

	/**
	 * 目标接口上同名且参数个数相同的方法
	 */
	private Method findTargetMethod(String name, int parameterCount) throws NoSuchMethodException {
		// getMethods includes inherited public methods in an unspecified order, so of two
		// overloads with the same name and argument count, either may be picked.
		for (Method m : targetInterface.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == parameterCount) {
				return m;
			}
		}
		throw new NoSuchMethodException(targetInterface.getName() + "." + name);
	}
}
