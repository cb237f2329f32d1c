/*
 * Client interface for registration calls routed through CmaServiceHandler to
 * CmasRegistrationService: available dates for a department, locking a schedule slot, creating an
 * order before payment, and checking payment status. Each call reports only through its
 * first-argument callback.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasRegistrationService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAvailableDateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

@TargetCmasApi(CmasRegistrationService.class)
public interface CmaRegistrationService {

	public void getAvailableDate(CmaResult<CmasControlResult<CmasGetAvailableDateResult>> result, String departmentCode);

	/**
	 * This method and realTimeLockRegistration take identical arguments. They reach different
	 * target methods only because the target lookup matches on the method name.
	 */
	public void lockRegistration(CmaResult<CmasControlResult<CmasRegisterRegistrationResult>> result, String scheduleItemCode, CmasLockRegistrationParams params);

	public void realTimeLockRegistration(CmaResult<CmasControlResult<CmasRegisterRegistrationResult>> result, String scheduleItemCode, CmasLockRegistrationParams params);

	/**
	 * totalFee is an Integer, so it can be passed as null.
	 */
	public void createPreviousOrder(CmaResult<CmasControlResult<CmasCreatePreviousOrderResult>> result, String reservationRegistrationId, Integer totalFee, CmasPaymentPlatformType paymentPlatformType);

	public void getPaymentStatus(CmaResult<CmasControlResult<?>> result, String orderNumber, CmasPaymentPlatformType paymentPlatformType, String paymentPlatformId);

}
