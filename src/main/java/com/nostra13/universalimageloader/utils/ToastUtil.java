/*
 * Shows short toasts; showToastImmediately cancels the toast it made last, so rapid calls replace
 * each other instead of queuing.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。图片库本身没有这个类，代码按此包名引用。
 */
public class ToastUtil {

	private static Toast lastToast;

	public static void showShort(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取消上一条，马上显示这一条
	 */
	public static void showToastImmediately(Context context, CharSequence msg) {
		if (lastToast != null) {
			lastToast.cancel();
		}
		// The application context keeps the static toast from holding an Activity.
		lastToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		lastToast.show();
	}
}
