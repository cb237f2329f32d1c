/*
 * 替身（stand-in）：CMAS服务器替身的就诊卡服务（CmasCardService），数据在CmasStubData里。
 * 绑卡时对照医院的就诊卡登记（种子里的cards）核对卡号和卡主身份证号。
 */
package cmas;

import java.util.Arrays;

import mobi.zendetro.medical.convenience.cmas.api.CmasCardService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasBindCardResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.util.CmasModuleConfigCode;

class CardService implements CmasCardService {

	private final CmasStubData data;

	CardService(CmasStubData data) {
		this.data = data;
	}

	@Override
	public CmasControlResult<CmasBindCardResult> bindCard(String idCardNo, CmasCardType cardType, String cardNo) {
		if (CmasStubData.isEmpty(idCardNo)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "卡主身份证号不能为空");
		}
		if (!CmasStubData.isValidIdCardNo(idCardNo)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "卡主身份证号格式不正确");
		}
		if (CmasStubData.isEmpty(cardNo)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "就诊卡号不能为空");
		}
		if (cardType != null) {
			String types = data.configValue("Card-Management", CmasModuleConfigCode.SUPPORT_CARD_TYPES);
			if (types == null || !Arrays.asList(CmasStubServer.GSON.fromJson(types, CmasCardType[].class)).contains(cardType)) {
				return CmasStubData.fail(CmasStubData.ERROR_INPUT, "本院不支持绑定" + cardType.label);
			}
		}
		CmasStubData.Card card = null;
		for (CmasStubData.Card c : data.cards) {
			if (c.cardNo.equals(cardNo) && (cardType == null || c.cardType == cardType)) {
				card = c;
			}
		}
		if (card == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "未找到该就诊卡，请核对卡号");
		}
		if (!card.idCardNo.equalsIgnoreCase(idCardNo)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "身份证号与就诊卡登记信息不符");
		}
		String userId = CmasStubServer.currentUserId();
		if (userId.equals(card.userId)) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "您已绑定该就诊卡");
		}
		if (card.userId != null) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "该就诊卡已被其他用户绑定");
		}
		card.userId = userId;
		return new CmasControlResult<CmasBindCardResult>(new CmasBindCardResult());
	}
}
