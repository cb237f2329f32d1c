package mobi.zendetro.cma.api.client;

/**
 * 一次服务调用的回调（见 CmaServiceHandler）：onBefore 在调用线程上运行，返回 false 则不发请求；
 * 其余三个在主线程上运行，先 onResult 或 onError，最后总是 onAfter。
 */
public interface CmaResult<T> {

	/**
	 * Returning false skips the request entirely, and none of the other three callbacks run.
	 */
	boolean onBefore();

	/**
	 * An exception thrown here is passed to onError before onAfter runs.
	 */
	void onResult(T result) throws Throwable;

	void onError(Throwable t);

	void onAfter();
}
