/*
 * Spring MVC mapping for the two login endpoints under /rest/AuthenService/. Both are POST calls
 * that return JSON as CmasControlResult<CmasLoginResult>. Each is marked only AgentAccess, so a
 * known terminal can call it without logging in. login takes form parameters. thirdLogin takes the
 * account type and open id from the path and a JSON ThirdAccountInfo from the body. Spring turns
 * the accountType path text into a CmasThirdAccountType through Enum.valueOf, so the text must
 * spell a constant name exactly, or the request fails before the method runs.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AgentAccess;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasThirdAccountType;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 登录：两者都不需要已登录，成功时发放后续调用所带的令牌。
 */
@AutoJavadoc(desc = "", name = "用户认证")
@RequestMapping("/rest/AuthenService/")
public interface CmasAuthenService {

    /**
     * Only username and password are required. Spring rejects a request missing either before the
     * method runs. The four optional parameters arrive as null when left out. The password value
     * is the digest text, never the plain password.
     */
    @AutoJavadoc(desc = "", name = "用户登录")
    @AgentAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "login")
    @ResponseBody
    CmasControlResult<CmasLoginResult> login(
            @AutoJavadoc(desc = "", name = "用户名") @RequestParam("username") String username,
            @AutoJavadoc(desc = "MD5 摘要（十六进制）", name = "密码") @RequestParam("password") String password,
            @AutoJavadoc(desc = "", name = "终端系统版本") @RequestParam(required = false, value = "terminalOsVersion") String terminalOsVersion,
            @AutoJavadoc(desc = "", name = "终端型号") @RequestParam(required = false, value = "terminalModel") String terminalModel,
            @AutoJavadoc(desc = "", name = "应用版本") @RequestParam(required = false, value = "appVersion") String appVersion,
            @AutoJavadoc(desc = "可为空", name = "推送标识") @RequestParam(required = false, value = "pushId") String pushId)
            throws Exception;

    /**
     * 账号信息作为 JSON 请求体提交，客户端此时不再发送表单参数，所以账号类型与ID放在路径里。
     */
    @AutoJavadoc(desc = "未绑定过的第三方账号返回失败", name = "第三方账号登录")
    @AgentAccess
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "third/login/{accountType}/{openId}")
    @ResponseBody
    CmasControlResult<CmasLoginResult> thirdLogin(
            @AutoJavadoc(desc = "", name = "第三方账号类型") @PathVariable("accountType") CmasThirdAccountType accountType,
            @AutoJavadoc(desc = "", name = "第三方账号ID") @PathVariable("openId") String openId,
            @AutoJavadoc(desc = "", name = "第三方账号信息") @RequestBody ThirdAccountInfo accountInfo)
            throws Exception;

}
