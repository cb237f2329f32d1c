/*
 * Client interface for paying a bill and checking a payment's status. Both calls go to
 * CmasPaymentService through CmaServiceHandler.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasPaymentService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;

@TargetCmasApi(CmasPaymentService.class)
public interface CmaPaymentService {

	/**
	 * billTotalPrice is an Integer, so it can be passed as null.
	 */
	public void paymentBill(CmaResult<CmasControlResult<CmasCreatePreviousOrderResult>> result, String billCode, Integer billTotalPrice, CmasPaymentPlatformType paymentPlatformType);

	public void getPaymentStatus(CmaResult<CmasControlResult<?>> result, String orderNumber, CmasPaymentPlatformType paymentPlatformType, String paymentPlatformId);

}
