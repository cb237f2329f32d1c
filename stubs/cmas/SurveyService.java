/*
 * 替身（stand-in）：CMAS服务器替身的评估问卷服务（CmasSurveyService），数据在CmasStubData里。
 * 每个用户每份问卷同时只有一张答题中的答题卡：再次进入时续答；提交后可再领新卡（不超过限答次数）。
 * 单选选项禁用的答案和问题，其答案值不保存；结果页的HTML由保存的答案生成。
 */
package cmas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mobi.zendetro.medical.convenience.cmas.api.CmasSurveyService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyAnswer;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyOption;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyQuestion;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySeason;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasSurveyAnswerType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAnswerSheetResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetResultContentResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyDetailtResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyListResult;

class SurveyService implements CmasSurveyService {

	private final CmasStubData data;

	SurveyService(CmasStubData data) {
		this.data = data;
	}

	@Override
	public CmasControlResult<CmasGetSurveyListResult> getSurveyList(Integer startIndex, Integer pageSize) {
		return list(false, startIndex, pageSize);
	}

	/** 当前用户领过答题卡的问卷 */
	@Override
	public CmasControlResult<CmasGetSurveyListResult> getMySurveyList(Integer startIndex, Integer pageSize) {
		return list(true, startIndex, pageSize);
	}

	private CmasControlResult<CmasGetSurveyListResult> list(boolean mine, Integer startIndex, Integer pageSize) {
		List<CmasSurvey> surveys = new ArrayList<CmasSurvey>();
		for (CmasStubData.Survey survey : data.surveys) {
			CmasSurvey userSurvey = surveyOfUser(survey, CmasStubServer.currentUserId());
			if (!mine || userSurvey.getSheetId() != null) {
				surveys.add(userSurvey);
			}
		}
		List<CmasSurvey> page = CmasStubData.page(surveys, startIndex, pageSize, 20);
		if (page == null) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "分页参数不正确");
		}
		CmasGetSurveyListResult result = new CmasGetSurveyListResult();
		result.setSurveys(page.toArray(new CmasSurvey[page.size()]));
		return new CmasControlResult<CmasGetSurveyListResult>(result);
	}

	/** 问卷及当前用户在其上的状态：答题中的卡优先，否则最近一张 */
	private CmasSurvey surveyOfUser(CmasStubData.Survey survey, String userId) {
		CmasStubData.Sheet sheet = null;
		int times = 0;
		Set<String> users = new HashSet<String>();
		for (CmasStubData.Sheet s : data.sheets) {
			if (!s.surveyCode.equals(survey.surveyCode)) {
				continue;
			}
			if (s.status == CmasAnswerSheetStatus.FINISHED) {
				users.add(s.userId);
				if (s.userId.equals(userId)) {
					times++;
				}
			}
			if (s.userId.equals(userId) && (sheet == null || sheet.status != CmasAnswerSheetStatus.ANSWERING)) {
				sheet = s;
			}
		}
		CmasSurvey result = new CmasSurvey();
		result.setSurveyCode(survey.surveyCode);
		result.setSurveyName(survey.surveyName);
		result.setStatusName(survey.status.label);
		result.setCurrentUserStatusName(sheet == null ? CmasAnswerSheetStatus.NOT_JOINED.label : sheet.status.label);
		result.setSheetId(sheet == null ? null : sheet.sheetId);
		result.setLimitAnswerSheetTimes(survey.limitAnswerSheetTimes);
		result.setCurrentUserAnswerTimes(times);
		result.setLimitAnswerSheetCount(survey.limitAnswerSheetCount);
		result.setHasAnswerSheetCount(users.size());
		return result;
	}

	@Override
	public CmasControlResult<CmasGetSurveyDetailtResult> getSurveyDetail(String surveyCode) {
		CmasStubData.Survey survey = data.survey(surveyCode);
		if (survey == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "问卷不存在");
		}
		int questionCount = 0;
		for (CmasSurveySeason season : survey.seasons) {
			questionCount += season.getQuestions().length;
		}
		CmasGetSurveyDetailtResult result = new CmasGetSurveyDetailtResult();
		result.setSeasonCount(survey.seasons.length);
		result.setQuestionCount(questionCount);
		result.setSurveyDescription(survey.surveyDescription);
		return new CmasControlResult<CmasGetSurveyDetailtResult>(result);
	}

	/** 续用答题中的卡，没有时（问卷未结束、次数和人数未满）领一张新卡 */
	@Override
	public CmasControlResult<CmasGetAnswerSheetResult> getAnswerSheet(String surveyCode) {
		CmasStubData.Survey survey = data.survey(surveyCode);
		if (survey == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "问卷不存在");
		}
		String userId = CmasStubServer.currentUserId();
		CmasSurvey state = surveyOfUser(survey, userId);
		CmasStubData.Sheet sheet = null;
		if (CmasAnswerSheetStatus.ANSWERING.label.equals(state.getCurrentUserStatusName())) {
			sheet = data.mySheet(state.getSheetId());
		} else if (survey.status == CmasSurveyStatus.FINISHED) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "评测已结束");
		} else if (survey.limitAnswerSheetTimes > 0 && state.getCurrentUserAnswerTimes() >= survey.limitAnswerSheetTimes) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "您的答题次数已用完");
		} else if (survey.limitAnswerSheetCount > 0 && state.getCurrentUserAnswerTimes() == 0
				&& state.getHasAnswerSheetCount() >= survey.limitAnswerSheetCount) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "参与人数已满");
		} else {
			sheet = new CmasStubData.Sheet();
			sheet.sheetId = data.newId("SH");
			sheet.userId = userId;
			sheet.surveyCode = surveyCode;
			sheet.status = CmasAnswerSheetStatus.ANSWERING;
			data.sheets.add(sheet);
		}
		CmasGetAnswerSheetResult result = new CmasGetAnswerSheetResult();
		result.setSheetId(sheet.sheetId);
		result.setSeasons(survey.seasons);
		result.setValues(sheet.values.toArray(new CmasSurveySheetValue[sheet.values.size()]));
		// 问卷顺序里最后一道已作答的问题
		for (CmasSurveySeason season : survey.seasons) {
			for (CmasSurveyQuestion question : season.getQuestions()) {
				if (answered(sheet, question)) {
					result.setLastSeasonSortOrder(season.getSortOrder());
					result.setLastQuestionSortOrder(question.getSortOrder());
				}
			}
		}
		return new CmasControlResult<CmasGetAnswerSheetResult>(result);
	}

	@Override
	public CmasControlResult<?> setAnswerValue(String answerSheetId, CmasSurveySheetValue... sheetValues) {
		CmasStubData.Sheet sheet = data.mySheet(answerSheetId);
		if (sheet == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "答题卡不存在");
		}
		if (sheet.status != CmasAnswerSheetStatus.ANSWERING) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "答题卡已提交");
		}
		String error = store(sheet, sheetValues);
		return error == null ? new CmasControlResult<Object>() : CmasStubData.fail(CmasStubData.ERROR_INPUT, error);
	}

	/** 保存最后的答案并提交；没被禁用的问题都要有答案 */
	@Override
	public CmasControlResult<?> finishAnswerValue(String answerSheetId, CmasSurveySheetValue... sheetValues) {
		CmasControlResult<?> stored = setAnswerValue(answerSheetId, sheetValues);
		if (!stored.isSuccessful()) {
			return stored;
		}
		CmasStubData.Sheet sheet = data.mySheet(answerSheetId);
		Set<String> disabledQuestions = disabled(sheet, false);
		for (CmasSurveySeason season : data.survey(sheet.surveyCode).seasons) {
			for (CmasSurveyQuestion question : season.getQuestions()) {
				if (!disabledQuestions.contains(question.getQuestionId()) && !answered(sheet, question)) {
					return CmasStubData.fail(CmasStubData.ERROR_INPUT, "还有未作答的题目：" + question.getQuestionName());
				}
			}
		}
		sheet.status = CmasAnswerSheetStatus.FINISHED;
		sheet.finishDateTime = CmasStubData.format(new Date(), "yyyy-MM-dd HH:mm");
		return new CmasControlResult<Object>();
	}

	@Override
	public CmasControlResult<CmasGetResultContentResult> getResultContent(String answerSheetId) {
		CmasStubData.Sheet sheet = data.mySheet(answerSheetId);
		if (sheet == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "答题卡不存在");
		}
		if (sheet.status != CmasAnswerSheetStatus.FINISHED) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "评测尚未完成");
		}
		CmasStubData.Survey survey = data.survey(sheet.surveyCode);
		Set<String> disabledQuestions = disabled(sheet, false);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
		html.append("<h3>").append(escape(survey.surveyName)).append("</h3>");
		html.append("<p>完成时间：").append(sheet.finishDateTime).append("</p>");
		int total = 0;
		int answered = 0;
		for (CmasSurveySeason season : survey.seasons) {
			html.append("<h4>第").append(season.getSortOrder()).append("部分</h4><ul>");
			for (CmasSurveyQuestion question : season.getQuestions()) {
				total++;
				html.append("<li><b>").append(question.getSortOrder()).append(". ")
						.append(escape(question.getQuestionName())).append("</b><br/>");
				if (answered(sheet, question)) {
					answered++;
					for (CmasSurveyAnswer answer : question.getAnswers()) {
						CmasSurveySheetValue value = value(sheet, answer.getAnswerId());
						if (value != null) {
							html.append(escape(answer.getAnswerName())).append("：")
									.append(escape(shown(answer, value))).append("<br/>");
						}
					}
				} else {
					html.append(disabledQuestions.contains(question.getQuestionId()) ? "（无需作答）" : "（未作答）");
				}
				html.append("</li>");
			}
			html.append("</ul>");
		}
		html.append("<p>共").append(total).append("题，作答").append(answered).append("题。</p></body></html>");
		CmasGetResultContentResult result = new CmasGetResultContentResult();
		result.setResultContentInHtml(html.toString());
		return new CmasControlResult<CmasGetResultContentResult>(result);
	}

	/** 先全部核对再保存；返回错误信息，没有错为null */
	private String store(CmasStubData.Sheet sheet, CmasSurveySheetValue[] values) {
		CmasStubData.Survey survey = data.survey(sheet.surveyCode);
		for (CmasSurveySheetValue v : values) {
			CmasSurveyAnswer answer = answer(survey, v.getQuestionId(), v.getAnswerId());
			if (answer == null) {
				return "答案不存在";
			}
			if (CmasStubData.isEmpty(v.getValue())) {
				return "请填写：" + answer.getAnswerName();
			}
			if (answer.getAnswerType() == CmasSurveyAnswerType.RADIO) {
				if (option(answer, v.getOptionId()) == null) {
					return "选项不存在：" + answer.getAnswerName();
				}
			} else if (answer.getAnswerType() == CmasSurveyAnswerType.INT_SLIDE
					|| answer.getAnswerType() == CmasSurveyAnswerType.INT_ITEM) {
				if (!v.getValue().matches("-?\\d{1,9}") || Integer.parseInt(v.getValue()) < Integer.parseInt(answer.getMinimumValue())
						|| Integer.parseInt(v.getValue()) > Integer.parseInt(answer.getMaximumValue())) {
					return answer.getAnswerName() + "应为" + answer.getMinimumValue() + "到" + answer.getMaximumValue() + "的整数";
				}
			} else if (answer.getAnswerType() == CmasSurveyAnswerType.INPUT_TEXT && answer.getMaximumValue() != null
					&& v.getValue().length() > Integer.parseInt(answer.getMaximumValue())) {
				return answer.getAnswerName() + "不能超过" + answer.getMaximumValue() + "字";
			}
		}
		for (CmasSurveySheetValue v : values) {
			CmasSurveySheetValue old = value(sheet, v.getAnswerId());
			if (old != null) {
				sheet.values.remove(old);
			}
			CmasSurveySheetValue stored = new CmasSurveySheetValue();
			stored.setSheetId(sheet.sheetId);
			stored.setQuestionId(v.getQuestionId());
			stored.setAnswerId(v.getAnswerId());
			stored.setOptionId(v.getOptionId());
			stored.setValue(v.getValue());
			sheet.values.add(stored);
		}
		// 所选选项禁用的答案和问题不留答案
		Set<String> disabledAnswers = disabled(sheet, true);
		Set<String> disabledQuestions = disabled(sheet, false);
		for (Iterator<CmasSurveySheetValue> it = sheet.values.iterator(); it.hasNext();) {
			CmasSurveySheetValue v = it.next();
			if (disabledAnswers.contains(v.getAnswerId()) || disabledQuestions.contains(v.getQuestionId())) {
				it.remove();
			}
		}
		return null;
	}

	/** 答题卡上所选单选选项禁用的答案ID（answers为true）或问题ID */
	private Set<String> disabled(CmasStubData.Sheet sheet, boolean answers) {
		Set<String> ids = new HashSet<String>();
		CmasStubData.Survey survey = data.survey(sheet.surveyCode);
		for (CmasSurveySheetValue v : sheet.values) {
			CmasSurveyAnswer answer = answer(survey, v.getQuestionId(), v.getAnswerId());
			CmasSurveyOption option = answer.getAnswerType() == CmasSurveyAnswerType.RADIO ? option(answer, v.getOptionId()) : null;
			String[] disabled = option == null ? null : answers ? option.getDisableAnswerIds() : option.getDisableQuestionIds();
			if (disabled != null) {
				for (String id : disabled) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	private static CmasSurveyAnswer answer(CmasStubData.Survey survey, String questionId, String answerId) {
		for (CmasSurveySeason season : survey.seasons) {
			for (CmasSurveyQuestion question : season.getQuestions()) {
				if (question.getQuestionId().equals(questionId)) {
					for (CmasSurveyAnswer answer : question.getAnswers()) {
						if (answer.getAnswerId().equals(answerId)) {
							return answer;
						}
					}
				}
			}
		}
		return null;
	}

	private static CmasSurveyOption option(CmasSurveyAnswer answer, String optionId) {
		if (answer.getOptions() != null) {
			for (CmasSurveyOption option : answer.getOptions()) {
				if (option.getOptionId().equals(optionId)) {
					return option;
				}
			}
		}
		return null;
	}

	private static CmasSurveySheetValue value(CmasStubData.Sheet sheet, String answerId) {
		for (CmasSurveySheetValue v : sheet.values) {
			if (v.getAnswerId().equals(answerId)) {
				return v;
			}
		}
		return null;
	}

	private static boolean answered(CmasStubData.Sheet sheet, CmasSurveyQuestion question) {
		for (CmasSurveySheetValue v : sheet.values) {
			if (v.getQuestionId().equals(question.getQuestionId())) {
				return true;
			}
		}
		return false;
	}

	/** 结果页上显示的值：单选显示选项名称 */
	private static String shown(CmasSurveyAnswer answer, CmasSurveySheetValue value) {
		CmasSurveyOption option = answer.getAnswerType() == CmasSurveyAnswerType.RADIO ? option(answer, value.getOptionId()) : null;
		return option == null ? value.getValue() : option.getOptionName();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
