package com.valtetor.conveniencemedical.act.questionnaire.answer;

/**
 * 【说明】：整数选项按钮组的选择回调
 */
public interface OnSelectItemListen {

	/**
	 * @param value 选中按钮的整数；负数表示没有选中的按钮
	 */
	void selected(Integer value);
}
