/*
 * 替身（stand-in）：CMAS服务器替身的诊间缴费服务（CmasPaymentService），数据在CmasStubData里。
 * 缴费订单建立后未支付，只有测试调用CmasStubData.markPaid才会变成已支付。
 */
package cmas;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.medical.convenience.cmas.api.CmasPaymentService;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;

class PaymentService implements CmasPaymentService {

	private final CmasStubData data;

	PaymentService(CmasStubData data) {
		this.data = data;
	}

	/** 多张账单以"&"连接；每张须是当前用户的卡上未缴的账单，合计须等于总金额 */
	@Override
	public CmasControlResult<CmasCreatePreviousOrderResult> paymentBill(String billCode, Integer billTotalPrice,
			CmasPaymentPlatformType paymentPlatformType) {
		String userId = CmasStubServer.currentUserId();
		List<CmasStubData.Bill> bills = new ArrayList<CmasStubData.Bill>();
		int total = 0;
		for (String code : billCode.split("&")) {
			CmasStubData.Bill bill = null;
			for (CmasStubData.Bill b : data.bills) {
				if (b.billCode.equals(code) && userId.equals(data.card(b.cardId).userId)) {
					bill = b;
				}
			}
			if (bill == null) {
				return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "账单不存在：" + code);
			}
			if (bill.paid) {
				return CmasStubData.fail(CmasStubData.ERROR_STATE, "账单已缴费：" + code);
			}
			bills.add(bill);
			total += bill.billTotalPrice;
		}
		if (total != billTotalPrice) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "缴费金额与账单不符");
		}
		return new CmasControlResult<CmasCreatePreviousOrderResult>(data.createOrder(userId, paymentPlatformType,
				null, bills));
	}

	@Override
	public CmasControlResult<?> getPaymentStatus(String orderNumber, CmasPaymentPlatformType paymentPlatformType,
			String paymentPlatformId) {
		return data.paymentStatus(orderNumber, paymentPlatformType, paymentPlatformId, false);
	}
}
