/*
 * Writes debug-level log lines with logId prefixed to the message, as "logId: msg".
 */
package com.valtetor.conveniencemedical.act.base.util;

import android.util.Log;

public class LogManager {

	/**
	 * 输出调试日志，logId区分日志来源
	 */
	public static void LogShow(String tag, String msg, int logId) {
		Log.d(tag, logId + ": " + msg);
	}
}
