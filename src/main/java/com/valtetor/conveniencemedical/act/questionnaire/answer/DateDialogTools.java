/*
 * Opens a date picker for a date-type answer, starting from the date already in a TextView, and
 * writes the picked date back into it.
 */
package com.valtetor.conveniencemedical.act.questionnaire.answer;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.questionnaire.fragment.TypeDateFragment;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 【说明】：日期型答案的日期选择
 */
public class DateDialogTools {

	/** 月、日补足两位，如 3 月 5 日为 "03"、"05" */
	private static final DecimalFormat df = new DecimalFormat("00");

	/**
	 * 【说明】弹出日期选择对话框，选定的日期以 "yyyy/MM/dd" 写入 textView；
	 * 对话框初始为 textView 中已有的日期，没有或无法识别时为今天
	 */
	public static void ShowDate(Context context, final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Text without exactly three "/"-separated parts, such as empty text, keeps today as the
		// start.
		String[] dateParts = textView.getText().toString().trim().split("/");
		if (dateParts.length == 3) {
			try {
				int y = Integer.parseInt(dateParts[0]);
				// 显示的月份为 1~12，对话框为 0~11
				int m = Integer.parseInt(dateParts[1]) - 1;
				int d = Integer.parseInt(dateParts[2]);
				// Fields are assigned only after all three parse, so one bad part leaves the whole
				// start date at today.
				year = y;
				month = m;
				day = d;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		DatePickerDialog dialog = TypeDateFragment.getDatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based, so month index 2 with day 5 becomes "/03/05"
						// after adding 1 and padding.
						textView.setText(year + "/" + df.format(monthOfYear + 1) + "/" + df.format(dayOfMonth));
					}
				}, year, month, day);
		dialog.show();
	}
}
