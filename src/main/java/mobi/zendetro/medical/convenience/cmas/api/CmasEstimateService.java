/*
 * Declares the doctor-review endpoints under /rest/EstimateService/. Each method carries its own
 * access annotation, because there is none on the type. The logged-in user's reviews come from
 * getUserNoEstimateNum and setEstimate, which identify the user by the login headers and not by a
 * parameter. getDoctorEstimateList reads any doctor's reviews by doctor id. setEstimate posts one
 * review against an estimate record id.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasDoctorEstimateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasUserNoEstimateNumResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 医生评价：评价列表不要求登录；待评价数量与提交评价须已登录。
 */
@AutoJavadoc(desc = "", name = "医生评价")
@RequestMapping("/rest/EstimateService/")
public interface CmasEstimateService {

    /**
     * Takes no parameters. The user comes from the authenticated request.
     */
    @AutoJavadoc(desc = "", name = "获取当前用户待评价数量")
    @AuthenticationAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "mine/noestimate/num")
    @ResponseBody
    CmasControlResult<CmasUserNoEstimateNumResult> getUserNoEstimateNum()
            throws Exception;

    /**
     * Every query parameter is optional and is null when left out. The Integer types let absence
     * differ from 0. For example, ?starLevel=5&startIndex=10&pageSize=10 asks for five-star
     * reviews from record 10 on, which is the second page of ten.
     */
    @AutoJavadoc(desc = "", name = "获取医生评价列表")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "doctor/{doctorId}/estimates")
    @ResponseBody
    CmasControlResult<CmasDoctorEstimateResult> getDoctorEstimateList(
            @AutoJavadoc(desc = "", name = "医生ID") @PathVariable("doctorId") String doctorId,
            @AutoJavadoc(desc = "1-5；为空时不限", name = "星级") @RequestParam(required = false, value = "starLevel") Integer starLevel,
            @AutoJavadoc(desc = "如 createDateTime", name = "排序字段") @RequestParam(required = false, value = "sortField") String sortField,
            @AutoJavadoc(desc = "desc 或 asc", name = "排序方式") @RequestParam(required = false, value = "sortType") String sortType,
            @AutoJavadoc(desc = "分页用，默认值：0", name = "开始记录位置") @RequestParam(required = false, value = "startIndex") Integer startIndex,
            @AutoJavadoc(desc = "分页用，默认值：10", name = "单页内记录数") @RequestParam(required = false, value = "pageSize") Integer pageSize)
            throws Exception;

    /**
     * All four parameters are required. anonymous is parsed from text such as "true" or "false".
     * The result has no typed payload.
     */
    @AutoJavadoc(desc = "", name = "提交评价")
    @AuthenticationAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "estimate/{estimateId}")
    @ResponseBody
    CmasControlResult<?> setEstimate(
            @AutoJavadoc(desc = "", name = "待评价记录ID") @PathVariable("estimateId") String estimateId,
            @AutoJavadoc(desc = "1-5", name = "星级") @RequestParam("starLevel") Integer starLevel,
            @AutoJavadoc(desc = "", name = "是否匿名") @RequestParam("anonymous") Boolean anonymous,
            @AutoJavadoc(desc = "", name = "评价内容") @RequestParam("estimateComment") String estimateComment)
            throws Exception;

}
