/*
 * Declares the survey operations in callback form: paged survey lists, survey detail, answer
 * sheets, saving or finishing answers, and result content. Each method returns void and delivers a
 * CmasControlResult through the CmaResult passed as its first argument.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasSurveyService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAnswerSheetResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetResultContentResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyDetailtResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyListResult;

/**
 * Names CmasSurveyService as the target API of this callback interface.
 */
@TargetCmasApi(CmasSurveyService.class)
public interface  CmaSurveyService {

	public void getSurveyList(CmaResult<CmasControlResult<CmasGetSurveyListResult>> result, Integer pageNo,
			Integer pageSize);

	public void getMySurveyList(CmaResult<CmasControlResult<CmasGetSurveyListResult>> result, Integer pageNo,
			Integer pageSize);
	
	public void getSurveyDetail(CmaResult<CmasControlResult<CmasGetSurveyDetailtResult>> result, String surveyId);
	
	public void getAnswerSheet(CmaResult<CmasControlResult<CmasGetAnswerSheetResult>> result, String surveyId);
	
	/**
	 * Sheet values are varargs, so one or many answers can be sent per call for the given answer
	 * sheet.
	 */
	public void setAnswerValue(CmaResult<CmasControlResult<?>> result, String answerSheetId,CmasSurveySheetValue... sheetValue);
	
	public void finishAnswerValue(CmaResult<CmasControlResult<?>> result, String answerSheetId,CmasSurveySheetValue... sheetValue);
	
	public void getResultContent(CmaResult<CmasControlResult<CmasGetResultContentResult>> result, String surveyId);
	
}
