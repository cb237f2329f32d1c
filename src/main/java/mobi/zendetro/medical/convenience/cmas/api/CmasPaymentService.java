/*
 * Declares the bill-payment endpoints under /rest/PaymentService/. Both need a logged-in caller.
 * paymentBill posts bill codes, a total in fen and a payment platform, and returns a pre-pay order
 * result. getPaymentStatus takes an order number in the path together with the same platform type.
 * A bill of 12.50 yuan is sent as billTotalPrice 1250.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Type-level AuthenticationAccess covers both methods.
 */
@AutoJavadoc(desc = "", name = "诊间缴费")
@AuthenticationAccess
@RequestMapping("/rest/PaymentService/")
public interface CmasPaymentService {

    /**
     * 账单编号可含 "&"（多张账单以 "&" 连接），所以作为表单参数提交，不放在路径里。
     */
    @AutoJavadoc(desc = "", name = "生成账单预支付订单")
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "bill/order")
    @ResponseBody
    CmasControlResult<CmasCreatePreviousOrderResult> paymentBill(
            @AutoJavadoc(desc = "", name = "账单编号") @RequestParam("billCode") String billCode,
            @AutoJavadoc(desc = "单位：分", name = "账单总金额") @RequestParam("billTotalPrice") Integer billTotalPrice,
            @AutoJavadoc(desc = "", name = "支付平台") @RequestParam("paymentPlatformType") CmasPaymentPlatformType paymentPlatformType)
            throws Exception;

    /**
     * paymentPlatformType is required and must match a CmasPaymentPlatformType constant name.
     * paymentPlatformId is optional and is null when left out. The result carries no typed
     * payload.
     */
    @AutoJavadoc(desc = "", name = "查询缴费支付状态")
    @RequestMapping(method = RequestMethod.GET, produces = "application/json", value = "bill/order/{orderNumber}/status")
    @ResponseBody
    CmasControlResult<?> getPaymentStatus(
            @AutoJavadoc(desc = "", name = "订单号") @PathVariable("orderNumber") String orderNumber,
            @AutoJavadoc(desc = "", name = "支付平台") @RequestParam("paymentPlatformType") CmasPaymentPlatformType paymentPlatformType,
            @AutoJavadoc(desc = "", name = "支付平台预支付ID") @RequestParam(required = false, value = "paymentPlatformId") String paymentPlatformId)
            throws Exception;

}
