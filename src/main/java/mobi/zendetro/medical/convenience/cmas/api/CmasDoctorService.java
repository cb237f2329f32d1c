/*
 * Declares the doctor-detail lookup under /rest/DoctorService/. The GET call is open to any known
 * terminal, because the method carries AgentAccess and the interface has no login requirement.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetDoctorDetailResult;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * There is no access annotation at type level, so each method states its own.
 */
@AutoJavadoc(desc = "", name = "医生")
@RequestMapping("/rest/DoctorService/")
public interface CmasDoctorService {

    /**
     * 两个参数至少给一个：医院的医生编号或本平台的医生ID。
     */
    @AutoJavadoc(desc = "", name = "获取医生详情")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "doctor")
    @ResponseBody
    CmasControlResult<CmasGetDoctorDetailResult> getDoctorDetail(
            @AutoJavadoc(desc = "", name = "医院医生编号") @RequestParam(required = false, value = "hospitalDoctorCode") String hospitalDoctorCode,
            @AutoJavadoc(desc = "", name = "医生ID") @RequestParam(required = false, value = "doctorId") String doctorId)
            throws Exception;

}
