/*
 * A RadioGroup that init refills with one styled RadioButton per CmasSurveyOption, so indexes
 * passed to setSelectItem match option positions.
 */
package com.valtetor.conveniencemedical.act.questionnaire.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyOption;

/**
 * 【说明】：单选答案：每个选项一个单选按钮，按钮的 id 即选项序号 0..n-1，
 * 选中变化回调的 checkedId 可直接作为选项下标
 */
public class NewItemRadio extends RadioGroup {

	public NewItemRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(ArrayList<CmasSurveyOption> options) {
		// Clears earlier buttons so that calling init again does not append a second set.
		removeAllViews();
		for (int i = 0; i < options.size(); i++) {
			RadioButton radioButton = new RadioButton(getContext());
			radioButton.setId(i);
			radioButton.setText(options.get(i).getOptionName());
			radioButton.setTextColor(getResources().getColor(R.color.default_color));
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.questionnaire_radio_text_size));
			addView(radioButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 选中第 index 个选项
	 */
	public void setSelectItem(int index) {
		// check(-1) clears the selection, as RadioGroup defines.
		check(index);
	}

	public RadioGroup getRadioGroup() {
		// Returns this view itself, typed as its RadioGroup base.
		return this;
	}
}
