/*
 * 替身（stand-in）：CMAS服务器替身的用户认证服务（CmasAuthenService），数据在CmasStubData里。
 */
package cmas;

import mobi.zendetro.medical.convenience.cmas.api.CmasAuthenService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasThirdAccountType;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

class AuthenService implements CmasAuthenService {

	private final CmasStubData data;

	AuthenService(CmasStubData data) {
		this.data = data;
	}

	/** 用户名可以是账号或手机号；密码是客户端算好的MD5 */
	@Override
	public CmasControlResult<CmasLoginResult> login(String username, String password, String terminalOsVersion,
			String terminalModel, String appVersion, String pushId) {
		for (CmasStubData.User user : data.users) {
			if ((user.username.equals(username) || username.equals(user.mobile)) && user.password.equalsIgnoreCase(password)) {
				return new CmasControlResult<CmasLoginResult>(data.login(user));
			}
		}
		return CmasStubData.fail(CmasStubData.ERROR_LOGIN, "用户名或密码错误");
	}

	/** 按微信unionId找已绑定的用户 */
	@Override
	public CmasControlResult<CmasLoginResult> thirdLogin(CmasThirdAccountType accountType, String openId,
			ThirdAccountInfo accountInfo) {
		for (CmasStubData.User user : data.users) {
			for (String unionId : user.weixinUnionIds) {
				if (unionId.equals(openId)) {
					return new CmasControlResult<CmasLoginResult>(data.login(user));
				}
			}
		}
		return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "该微信账号尚未绑定手机号");
	}
}
