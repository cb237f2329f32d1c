/*
 * 替身（stand-in）：友盟统计SDK的配置，不是真正的SDK。什么都不记录，不联网。
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
