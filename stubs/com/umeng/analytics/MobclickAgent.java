/*
 * 替身（stand-in）：友盟统计SDK，不是真正的SDK。什么都不记录，不联网。
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
