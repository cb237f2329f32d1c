/*
 * Client interface for login calls. Each method's first argument receives the outcome;
 * CmaServiceHandler passes the rest to the same-named method of CmasAuthenService.
 */
package mobi.zendetro.cma.api;

import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.TargetCmasApi;
import mobi.zendetro.medical.convenience.cmas.api.CmasAuthenService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasThirdAccountType;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

@TargetCmasApi(CmasAuthenService.class)
public interface CmaAuthenService {

	/**
	 * The six arguments after the callback are passed on in this order, and the target login is
	 * matched by name and argument count only.
	 */
	public void login(CmaResult<CmasControlResult<CmasLoginResult>> result, String username, String password, String terminalOsVersion, String terminalModel, String appVersion, String pushId);

	/**
	 * The target thirdLogin is found by name and its three remaining arguments.
	 */
	public void thirdLogin(CmaResult<CmasControlResult<CmasLoginResult>> result, CmasThirdAccountType accountType, String openId, ThirdAccountInfo accountInfo);

}
