/*
 * Declares a Spring MVC REST contract for assessment surveys under the base path
 * /rest/SurveyService/. A client lists surveys, reads one survey's detail by survey code, and
 * fetches an answer sheet for that code. The remaining calls work on an answerSheetId: they post
 * answer values, post a finish with values, and read the result. Every response is wrapped in
 * CmasControlResult. Only the two public listing and detail calls carry @AgentAccess, and the
 * whole interface carries @AuthenticationAccess.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAnswerSheetResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetResultContentResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyDetailtResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyListResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Each method's mapping value is added to this base path, so the value surveys gives GET
 * /rest/SurveyService/surveys.
 */
@AutoJavadoc(desc = "", name = "评估问卷")
@AuthenticationAccess
@RequestMapping("/rest/SurveyService/")
public interface CmasSurveyService {

    /**
     * Both paging parameters are optional and this interface sets no defaultValue, so a request
     * that omits them passes null. The implementation must apply the documented 0 and 20 itself.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷列表")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "surveys")
    @ResponseBody
    CmasControlResult<CmasGetSurveyListResult> getSurveyList(
            @AutoJavadoc(desc = "分页用，默认值：0", name = "开始记录位置") @RequestParam(required = false, value = "startIndex") Integer startIndex,
            @AutoJavadoc(desc = "分页用，默认值：20", name = "单页内记录数") @RequestParam(required = false, value = "pageSize") Integer pageSize)
            throws Exception;

    /**
     * surveyCode is taken from the last path segment, for example GET
     * /rest/SurveyService/survey/ABC passes ABC.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷简介内容")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "survey/{surveyCode}")
    @ResponseBody
    CmasControlResult<CmasGetSurveyDetailtResult> getSurveyDetail(
            @AutoJavadoc(desc = "", name = "评估问卷ID") @PathVariable("surveyCode") String surveyCode)
            throws Exception;

    /**
     * This call is keyed by surveyCode, while the answer, finish and result calls that follow are
     * keyed by answerSheetId instead.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷答题卡")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "answer/{surveyCode}")
    @ResponseBody
    CmasControlResult<CmasGetAnswerSheetResult> getAnswerSheet(
            @AutoJavadoc(desc = "", name = "评估问卷ID") @PathVariable("surveyCode") String surveyCode)
            throws Exception;

    /**
     * The JSON request body binds to the varargs array, so it must be a JSON array of sheet
     * values. The result has a wildcard type, so callers see no fixed payload.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷内容")
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "answer/value/{answerSheetId}")
    @ResponseBody
    CmasControlResult<?> setAnswerValue(
            @AutoJavadoc(desc = "", name = "答题卡ID") @PathVariable("answerSheetId") String answerSheetId,
            @AutoJavadoc(desc = "", name = "问卷答案值") @RequestBody CmasSurveySheetValue... sheetValues)
            throws Exception;

    /**
     * The signature is the same as setAnswerValue, and the two calls differ only in the path
     * segment, finish instead of value.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷内容")
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "answer/finish/{answerSheetId}")
    @ResponseBody
    CmasControlResult<?> finishAnswerValue(
            @AutoJavadoc(desc = "", name = "答题卡ID") @PathVariable("answerSheetId") String answerSheetId,
            @AutoJavadoc(desc = "", name = "问卷答案值") @RequestBody CmasSurveySheetValue... sheetValues)
            throws Exception;

    /**
     * This reads the result for an answer sheet by its ID from the path, using GET with no body.
     */
    @AutoJavadoc(desc = "", name = "获取评估问卷结果")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "result/{answerSheetId}")
    @ResponseBody
    CmasControlResult<CmasGetResultContentResult> getResultContent(
            @AutoJavadoc(desc = "", name = "答题卡ID") @PathVariable("answerSheetId") String answerSheetId)
            throws Exception;

    @AutoJavadoc(desc = "", name = "获取评估问卷列表")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "mine/surveys")
    @ResponseBody
    CmasControlResult<CmasGetSurveyListResult> getMySurveyList(
            @AutoJavadoc(desc = "分页用，默认值：0", name = "开始记录位置") @RequestParam(required = false, value = "startIndex") Integer startIndex,
            @AutoJavadoc(desc = "分页用，默认值：20", name = "单页内记录数") @RequestParam(required = false, value = "pageSize") Integer pageSize)
            throws Exception;

}
