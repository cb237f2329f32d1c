/*
 * Builds a vertical widget with a title above rows of integer buttons, used as a single-choice
 * picker. init lays out one button per value, in rows of a configured count, and wires each click
 * to toggle selection through setSelectButton. setSelectButton keeps selectValue and the buttons'
 * selected states in step before the listener hears the new value. Calling init again replaces all
 * buttons and clears the selection.
 */
package com.valtetor.conveniencemedical.act.questionnaire.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.questionnaire.answer.OnSelectItemListen;

import java.util.ArrayList;

import mobi.zendetro.cma.R;

/**
 * 【说明】：整数选项答案：标题和每个整数一个按钮，同时只能选中一个；
 * 再点已选中的按钮则取消选中。选中值为负数表示没有选中
 */
public class NewItemButton extends LinearLayout {

	private TextView title;
	private LinearLayout buttonLayout;
	private ArrayList<Button> buttons = new ArrayList<Button>();
	/**
	 * Value of the currently selected button; -1 when none is selected.
	 */
	private int selectValue = -1;
	private OnSelectItemListen listen;

	public NewItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		title = new TextView(context);
		title.setTextColor(getResources().getColor(R.color.default_color));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionnaire_item_title_text_size));
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(VERTICAL);
		addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setOnItemListen(OnSelectItemListen listen) {
		this.listen = listen;
	}

	/**
	 * 按给出的整数依次生成按钮，每行 questionnaire_item_btn_per_row 个
	 */
	public void init(ArrayList<Integer> values) {
		buttonLayout.removeAllViews();
		buttons.clear();
		// The old buttons are gone, so their selection is cleared with them.
		selectValue = -1;
		int perRow = getResources().getInteger(R.integer.questionnaire_item_btn_per_row);
		int height = getResources().getDimensionPixelSize(R.dimen.questionnaire_item_btn_height);
		int margin = getResources().getDimensionPixelSize(R.dimen.questionnaire_item_btn_margin);
		LinearLayout row = null;
		for (int i = 0; i < values.size(); i++) {
			// A new row starts every perRow buttons: with perRow 4 and 6 values, the rows hold 4
			// and 2.
			if (i % perRow == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				// The weight sum stays perRow even on a short last row, so those 2 buttons each
				// take a quarter of the width, not half.
				row.setWeightSum(perRow);
				buttonLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int value = values.get(i);
			Button button = new Button(getContext());
			button.setText(String.valueOf(value));
			// setSelectButton finds buttons by this tag.
			button.setTag(value);
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, 0, 0, 0);
			// Zero minimums let the weight and the height resource alone size the button.
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setBackgroundResource(R.drawable.questionnaire_item_btn_bg);
			button.setTextColor(getResources().getColorStateList(R.color.questionnaire_item_btn_text));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionnaire_item_btn_text_size));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// 再点已选中的按钮为取消选中
					setSelectButton(value == selectValue ? -1 : value);
					// selectValue is read after the update, so the listener gets -1 on deselect.
					if (listen != null) {
						listen.selected(selectValue);
					}
				}
			});
			LayoutParams lp = new LayoutParams(0, height, 1);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(button, lp);
			buttons.add(button);
		}
	}

	/**
	 * 选中值为 value 的按钮，其余取消；负数或没有此值时全部不选中
	 */
	public void setSelectButton(int value) {
		selectValue = -1;
		for (int i = 0; i < buttons.size(); i++) {
			// Every button carrying the value is marked, so duplicate values are selected
			// together; negative values never match.
			boolean selected = value >= 0 && (Integer) buttons.get(i).getTag() == value;
			buttons.get(i).setSelected(selected);
			if (selected) {
				selectValue = value;
			}
		}
	}

	public void cleanSelectButton() {
		setSelectButton(-1);
	}
}
