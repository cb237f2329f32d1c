/*
 * Keeps the state of one questionnaire session in static fields shared by the answering screens.
 * That covers the question groups, the flattened question list with a page fragment per question,
 * the current page, answer values, answered and skipped question IDs, and the sheet ID. ClearnDate
 * resets all of it except QuestionNum before a new sheet is loaded.
 */
package com.valtetor.conveniencemedical.act.questionnaire.answer;

import com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireFragment;

import java.util.ArrayList;

import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyQuestion;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySeason;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;

/**
 * 【说明】：答题过程中各界面共用的问卷数据（静态），每次载入答题卡前由 ClearnDate 清空
 */
public class QuestionnaireDate {

	/** 问卷问题总数（简介页取得） */
	public static int QuestionNum;

	/** 当前显示的问题在 AllQuestion 中的位置，也是答题页 ViewPager 的页码 */
	public static int questionPosition = 0;

	/** 问题分组 */
	public static ArrayList<CmasSurveySeason> list = new ArrayList<CmasSurveySeason>();

	/** 按分组、问题顺序展开的全部问题 */
	public static ArrayList<CmasSurveyQuestion> AllQuestion = new ArrayList<CmasSurveyQuestion>();

	/** 每道问题一页，与 AllQuestion 一一对应 */
	public static ArrayList<QuestionnaireFragment> fragments = new ArrayList<QuestionnaireFragment>();

	/** 我的答案值（已保存的和本次填写的） */
	public static ArrayList<CmasSurveySheetValue> myAnswer_list = new ArrayList<CmasSurveySheetValue>();

	/** 已作答问题的ID */
	public static ArrayList<String> DoneQuestionPage = new ArrayList<String>();

	/** 被所选单选项禁用、需要跳过的问题ID */
	public static ArrayList<String> removerQuestionId_list = new ArrayList<String>();

	/** 答题卡ID */
	private static String sheetId;

	public static String getSheetId() {
		return sheetId;
	}

	public static void setSheetId(String sheetId) {
		QuestionnaireDate.sheetId = sheetId;
	}

	/**
	 * 清空上一份答题卡的数据；QuestionNum 由简介页在此之前写入，保留不清
	 */
	public static void ClearnDate() {
		// A new sheet starts with the pager on its first page.
		questionPosition = 0;
		// getSheetId returns null until setSheetId is called for the new sheet.
		sheetId = null;
		list.clear();
		AllQuestion.clear();
		fragments.clear();
		myAnswer_list.clear();
		DoneQuestionPage.clear();
		removerQuestionId_list.clear();
	}
}
