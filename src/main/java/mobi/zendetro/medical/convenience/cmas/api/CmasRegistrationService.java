/*
 * Declares the appointment-registration flow under /rest/RegistrationService/. A client reads the
 * available dates for a department and then locks a schedule item. It can lock with
 * lockRegistration, which needs only a known terminal, or with realTimeLockRegistration, which
 * needs login. It then creates a pre-pay order for the reservation id and checks that order's
 * status by order number. Both lock calls take a JSON CmasLockRegistrationParams body and return a
 * CmasRegisterRegistrationResult. Access is set per method, because the type carries none.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAvailableDateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 可预约日期与预约锁号不要求登录（无卡预约时填写就诊人姓名、身份证号与手机号）；实时锁号与支付相关调用须已登录。
 */
@AutoJavadoc(desc = "", name = "预约挂号")
@RequestMapping("/rest/RegistrationService/")
public interface CmasRegistrationService {

    /**
     * GET with the department code as one path segment. A known terminal can call it without
     * logging in.
     */
    @AutoJavadoc(desc = "", name = "获取科室可预约日期")
    @AgentAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "dates/{departmentCode}")
    @ResponseBody
    CmasControlResult<CmasGetAvailableDateResult> getAvailableDate(
            @AutoJavadoc(desc = "", name = "科室编号") @PathVariable("departmentCode") String departmentCode)
            throws Exception;

    /**
     * Only AgentAccess applies, so a caller who is not logged in can still lock. The body is JSON
     * and the schedule item code comes from the path.
     */
    @AutoJavadoc(desc = "有卡时按 cardId，无卡时按就诊人信息", name = "预约锁号")
    @AgentAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "lock/{scheduleItemCode}")
    @ResponseBody
    CmasControlResult<CmasRegisterRegistrationResult> lockRegistration(
            @AutoJavadoc(desc = "", name = "号源编号") @PathVariable("scheduleItemCode") String scheduleItemCode,
            @AutoJavadoc(desc = "", name = "锁号参数") @RequestBody CmasLockRegistrationParams params)
            throws Exception;

    /**
     * Same body type and path shape as lockRegistration, under realtime/. This one requires a
     * logged-in caller.
     */
    @AutoJavadoc(desc = "", name = "实时挂号锁号")
    @AuthenticationAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "realtime/lock/{scheduleItemCode}")
    @ResponseBody
    CmasControlResult<CmasRegisterRegistrationResult> realTimeLockRegistration(
            @AutoJavadoc(desc = "", name = "号源编号") @PathVariable("scheduleItemCode") String scheduleItemCode,
            @AutoJavadoc(desc = "", name = "锁号参数") @RequestBody CmasLockRegistrationParams params)
            throws Exception;

    /**
     * totalFee is in fen, while CmasDoctorSchedule reports fees as yuan text. A totalFee of
     * "12.50" is sent here as 1250. The reservation id comes from the path, and the platform must
     * match a CmasPaymentPlatformType constant name.
     */
    @AutoJavadoc(desc = "", name = "生成挂号费预支付订单")
    @AuthenticationAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "order/{reservationRegistrationId}")
    @ResponseBody
    CmasControlResult<CmasCreatePreviousOrderResult> createPreviousOrder(
            @AutoJavadoc(desc = "", name = "预约挂号ID") @PathVariable("reservationRegistrationId") String reservationRegistrationId,
            @AutoJavadoc(desc = "单位：分", name = "支付金额") @RequestParam("totalFee") Integer totalFee,
            @AutoJavadoc(desc = "", name = "支付平台") @RequestParam("paymentPlatformType") CmasPaymentPlatformType paymentPlatformType)
            throws Exception;

    /**
     * Same parameters as the bill status query in CmasPaymentService, but mapped here to
     * order/{orderNumber}/status under this service's base path.
     */
    @AutoJavadoc(desc = "", name = "查询挂号费支付状态")
    @AuthenticationAccess
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "order/{orderNumber}/status")
    @ResponseBody
    CmasControlResult<?> getPaymentStatus(
            @AutoJavadoc(desc = "", name = "订单号") @PathVariable("orderNumber") String orderNumber,
            @AutoJavadoc(desc = "", name = "支付平台") @RequestParam("paymentPlatformType") CmasPaymentPlatformType paymentPlatformType,
            @AutoJavadoc(desc = "", name = "支付平台预支付ID") @RequestParam(required = false, value = "paymentPlatformId") String paymentPlatformId)
            throws Exception;

}
