/*
 * 替身（stand-in）：LitePal数据库库的Application，不是真正的库。
 * 只记下应用的context，供Connector打开数据库。
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
	}

	public static Context getContext() {
		// Null before onCreate; LitePal throws instead.
		return sContext;
	}
}
