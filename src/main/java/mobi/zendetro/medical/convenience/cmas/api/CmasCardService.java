/*
 * Declares the card-binding endpoint under /rest/CardService/, which returns its outcome as
 * CmasControlResult<CmasBindCardResult>.
 */
package mobi.zendetro.medical.convenience.cmas.api;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.access.AuthenticationAccess;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasBindCardResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Placing AuthenticationAccess on the interface makes every method in it require a logged-in
 * caller.
 */
@AutoJavadoc(desc = "", name = "就诊卡")
@AuthenticationAccess
@RequestMapping("/rest/CardService/")
public interface CmasCardService {

    /**
     * POST with form parameters. idCardNo and cardNo are required. cardType is optional and is
     * null when left out. If given, it must match a CmasCardType constant name.
     */
    @AutoJavadoc(desc = "", name = "绑定就诊卡")
    @RequestMapping(method = RequestMethod.POST, produces = "application/json", value = "card/bind")
    @ResponseBody
    CmasControlResult<CmasBindCardResult> bindCard(
            @AutoJavadoc(desc = "", name = "卡主身份证号") @RequestParam("idCardNo") String idCardNo,
            @AutoJavadoc(desc = "", name = "卡类型") @RequestParam(required = false, value = "cardType") CmasCardType cardType,
            @AutoJavadoc(desc = "", name = "卡号") @RequestParam("cardNo") String cardNo)
            throws Exception;

}
