/*
 * 替身（stand-in）：Testin崩溃报告SDK，不是真正的SDK。不收集、不上传任何信息。
 */
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context) {
	}
}
