/*
 * Small static helpers for empty checks, short toasts, dp-to-pixel conversion, removing half- and
 * full-width spaces, and removing duplicates from a list in place.
 */
package com.valtetor.conveniencemedical.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MrCodeUtil {

	/** null、空串或"null"都算空 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0 || "null".equals(text);
	}

	public static boolean isEmpty(Integer value) {
		return value == null;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 去掉所有空格（半角和全角）
	 */
	public static String removeSpace(String text) {
		if (text == null) {
			return null;
		}
		return text.replaceAll("[ \u3000]", "");
	}

	/**
	 * 就地去掉重复元素，保留第一次出现的顺序
	 */
	public static <T> void removeDuplicate(List<T> list) {
		// LinkedHashSet drops repeats by equals/hashCode but keeps first-seen order. The copy is
		// needed because the list is cleared next.
		List<T> distinct = new ArrayList<T>(new LinkedHashSet<T>(list));
		list.clear();
		list.addAll(distinct);
	}
}
