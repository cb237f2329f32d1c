/*
 * Shows a date-type question whose answer field opens a date picker when tapped. The click handler
 * reads the field's text as year/month/day, falls back to the Calendar taken in onActivityCreated
 * when no year is parsed, and writes the picked date back with two-digit month and day. Static
 * helpers build themed date and time pickers and recolor a dialog's title divider.
 */
package com.valtetor.conveniencemedical.act.questionnaire.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.Calendar;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 *【说明】：问卷调查的 答题Fragment
 */
@AutoInjecter.ContentLayout(R.layout.questionnaire_type_text)
public class TypeDateFragment extends BaseFragment{

	@AutoInjecter.ViewInject(R.id.questTitle)
	private TextView questTitle;

	@AutoInjecter.ViewInject(R.id.questionName)
	private TextView questionName;  // 问题文本框

	@AutoInjecter.ViewInject(R.id.questionEditText)
	private TextView questionEditText; // 选择答题日期

	/**
	 * Taken once in onActivityCreated, so the fallback date is the one at that moment, not at the
	 * tap.
	 */
	private Calendar mCalendar;


	/**
	 * Pads month and day to two digits: 3 becomes "03", 12 stays "12".
	 */
	DecimalFormat twoDigits = new DecimalFormat("00");

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideBaseTitle(); // 隐藏基础标题
		mCalendar = Calendar.getInstance();

	}

	@AutoInjecter.ViewOnClickListener(R.id.questionEditText)
	private void show(){
		dateEditTextOnclick(questionEditText);
	};


	  /**
	   * 【说明】调整Dialog 标题行分割线颜色的工具函数
	   * 【参数】dialog 待调整Dialog
	   * 【参数】color 待设置的颜色
	   */
	public static final void dialogTitleLineColor(Dialog dialog, int color) {
	       Context context = dialog.getContext();
	       // Looks up the system title divider id by its resource name at run time.
	       int divierId = context.getResources()
	               .getIdentifier("android:id/titleDivider", null, null);
	       View divider = dialog.findViewById(divierId);
	       divider.setBackgroundColor(color);
	}


	/**
	 * 【说明】执行点击，弹出日期选择对话框，供用户选择
	 */
	private void dateEditTextOnclick(final TextView textView) {

		String textString=textView.getText().toString().trim();
		// Zero marks a missing value; only year is tested below to choose the fallback.
		int year=0,month=0,day=0;
		if(textString!=null) {
			try {
				// Text like yyyy/MM/dd splits into three parts, and the month is lowered by one
				// because the picker counts months from 0, so "05" becomes 4. An empty field
				// splits into one empty part, parseInt throws, and year stays 0.
				String[] dateParts=textString.split("/");
				year=Integer.parseInt(dateParts[0]);
				month=Integer.parseInt(dateParts[1])-1;
				day=Integer.parseInt(dateParts[2]);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
        if(year==0){
			year = mCalendar.get(Calendar.YEAR);
			// Calendar的月份从0开始，与DatePickerDialog一致
			month = (mCalendar.get(Calendar.MONTH));
			day = mCalendar.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog  dDialog = getDatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// The picker's month is zero-based, so it is raised by one before
						// formatting: month index 0 and day 7 are written as /01/07 after the
						// year.
						textView.setText(String.valueOf(year + "/"+ (twoDigits.format(monthOfYear+1))
								+"/"+(twoDigits.format(dayOfMonth))));
					}
				}, year, month, day);
		dDialog.show();

	}


	public static DatePickerDialog getDatePickerDialog(Context context,
													   DatePickerDialog.OnDateSetListener onDateSetListener,
													   int year, int monthOfYear, int dayOfMonth) {
		// From API 11 the picker uses the NewDialogTheme style; older versions get the default
		// dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new DatePickerDialog(context,
					R.style.NewDialogTheme, onDateSetListener, year,
					monthOfYear, dayOfMonth);
		} else {
			return new DatePickerDialog(context,
					onDateSetListener, year, monthOfYear, dayOfMonth);
		}
	}

	public static TimePickerDialog getTimePickerDialog(Context context,
													   TimePickerDialog.OnTimeSetListener onTimeSetListener,
													   int hourOfDay, int minute, boolean is24HourView) {
		// Same version split as the date picker, for time selection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new TimePickerDialog(context,
					R.style.NewDialogTheme, onTimeSetListener, hourOfDay,
					minute, is24HourView);
		} else {
			return new TimePickerDialog(context,
					onTimeSetListener, hourOfDay, minute, is24HourView);
		}
	}


}
