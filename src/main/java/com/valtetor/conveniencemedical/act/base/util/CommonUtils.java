/*
 * Static helpers for input checks, date text conversion, unit conversion and the soft keyboard.
 * The validation methods return false on null rather than throwing; the ID check combines a
 * pattern match, strict birth date parsing and a weighted checksum.
 */
package com.valtetor.conveniencemedical.act.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

	/** 中文字符 */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 18位身份证：17位数字加校验位 */
	private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
	/** 身份证前17位的加权因子（GB 11643，ISO 7064 MOD 11-2） */
	private static final int[] ID_CARD_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11对应的校验位 */
	private static final String ID_CARD_CHECK_CODES = "10X98765432";

	/**
	 * null、空串或"null"（例如 ""+null 的结果）都算空
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0 || "null".equals(text);
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		// With nothing focused, the decor view still supplies a window token so the keyboard can
		// be hidden.
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds half up for non-negative values: 3dp at density
		// 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static String dateToString(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// A new formatter per call, so callers share no formatter state; it uses the default
		// locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式严格解析，解析不了返回null
	 */
	public static Date stringToDate(String text, String pattern) {
		if (isEmpty(text)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 是否全部是中文字符
	 */
	public static boolean isChineseByREG(String text) {
		// The pattern needs at least one character, so an empty string returns false.
		return text != null && CHINESE.matcher(text).matches();
	}

	/**
	 * 是否大陆手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 18位身份证号：出生日期有效且不晚于今天，校验位正确
	 */
	public static boolean isValidIdCardNo(String idCardNo) {
		if (idCardNo == null || !ID_CARD_18.matcher(idCardNo).matches()) {
			return false;
		}
		// Characters 6 to 13 are the yyyyMMdd birth date; strict parsing rejects impossible days.
		Date birthday = stringToDate(idCardNo.substring(6, 14), "yyyyMMdd");
		if (birthday == null || birthday.after(new Date())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The pattern guarantees the first 17 characters are digits. Example: seventeen 1s
			// give a sum of 100, 100 % 11 = 1, so the expected check character is '0'.
			sum += (idCardNo.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
		}
		char check = ID_CARD_CHECK_CODES.charAt(sum % 11);
		// Upper-casing accepts a lowercase x as X.
		return Character.toUpperCase(idCardNo.charAt(17)) == check;
	}
}
