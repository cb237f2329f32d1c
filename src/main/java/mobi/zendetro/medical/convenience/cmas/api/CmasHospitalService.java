/*
 * Declares the hospital-detail lookup under /rest/HospitalService/, a GET that a known terminal
 * can call without logging in.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * There is no type-level access annotation, so the method's AgentAccess is the only rule that
 * applies.
 */
@AutoJavadoc(desc = "", name = "医院")
@RequestMapping("/rest/HospitalService/")
public interface CmasHospitalService {

    /**
     * hospitalCode is one path segment, so a code that contains "/" will not match this mapping.
     */
    @AutoJavadoc(desc = "", name = "获取医院详情（配置与功能模块）")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "hospital/{hospitalCode}")
    @ResponseBody
    CmasControlResult<CmasGetHospitalDetailResult> getHospitalDetail(
            @AutoJavadoc(desc = "", name = "医院编号") @PathVariable("hospitalCode") String hospitalCode)
            throws Exception;

}
