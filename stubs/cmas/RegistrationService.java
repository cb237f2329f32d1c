/*
 * 替身（stand-in）：CMAS服务器替身的预约挂号服务（CmasRegistrationService），数据在CmasStubData里。
 * 锁号占用号源的一个号；挂号费订单建立后未支付，只有测试调用CmasStubData.markPaid才会变成已支付。
 */
package cmas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.zendetro.medical.convenience.cmas.api.CmasRegistrationService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAvailableDateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

class RegistrationService implements CmasRegistrationService {

	private final CmasStubData data;

	RegistrationService(CmasStubData data) {
		this.data = data;
	}

	/** 科室今天起还有号的日期，每个日期、挂号类型、出诊时段一项 */
	@Override
	public CmasControlResult<CmasGetAvailableDateResult> getAvailableDate(String departmentCode) {
		if (data.groupOf(departmentCode) == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "科室不存在");
		}
		List<CmasStubData.ScheduleItem> items = new ArrayList<CmasStubData.ScheduleItem>();
		String today = CmasStubData.today();
		for (CmasStubData.ScheduleItem item : data.scheduleItems.values()) {
			if (item.doctor.departmentCode.equals(departmentCode) && item.date.compareTo(today) >= 0 && item.slotsLeft > 0) {
				items.add(item);
			}
		}
		Collections.sort(items, new Comparator<CmasStubData.ScheduleItem>() {
			@Override
			public int compare(CmasStubData.ScheduleItem a, CmasStubData.ScheduleItem b) {
				int c = a.date.compareTo(b.date);
				return c != 0 ? c : a.schedule.scheduleShortTime.compareTo(b.schedule.scheduleShortTime);
			}
		});
		Map<String, CmasAvailableDate> dates = new LinkedHashMap<String, CmasAvailableDate>();
		for (CmasStubData.ScheduleItem item : items) {
			String key = item.date + "|" + item.schedule.registrationType + "|" + item.schedule.clinicPeriod;
			if (!dates.containsKey(key)) {
				CmasAvailableDate date = new CmasAvailableDate();
				date.setAvailableFullDate(item.date);
				date.setAvailableDay(item.weekday);
				date.setRegistrationType(item.schedule.registrationType);
				date.setClinicPeriod(item.schedule.clinicPeriod);
				dates.put(key, date);
			}
		}
		CmasGetAvailableDateResult result = new CmasGetAvailableDateResult();
		result.setAvailableDates(dates.values().toArray(new CmasAvailableDate[dates.size()]));
		return new CmasControlResult<CmasGetAvailableDateResult>(result);
	}

	@Override
	public CmasControlResult<CmasRegisterRegistrationResult> lockRegistration(String scheduleItemCode,
			CmasLockRegistrationParams params) {
		return lock(scheduleItemCode, params);
	}

	@Override
	public CmasControlResult<CmasRegisterRegistrationResult> realTimeLockRegistration(String scheduleItemCode,
			CmasLockRegistrationParams params) {
		return lock(scheduleItemCode, params);
	}

	/** 有卡时按cardId，无卡时按就诊人姓名、身份证号、手机号；占用号源的一个号 */
	private CmasControlResult<CmasRegisterRegistrationResult> lock(String scheduleItemCode, CmasLockRegistrationParams params) {
		CmasStubData.ScheduleItem item = data.scheduleItems.get(scheduleItemCode);
		if (item == null) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "号源不存在");
		}
		if (CmasStubData.isEmpty(params.getAvailableFullDate())) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "请选择就诊日期");
		}
		if (!params.getAvailableFullDate().equals(item.date)) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "就诊日期与号源不符");
		}
		if (item.date.compareTo(CmasStubData.today()) < 0) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "号源已过期");
		}
		String userId = CmasStubServer.currentUserId();
		if (!CmasStubData.isEmpty(params.getCardId())) {
			CmasStubData.Card card = data.card(params.getCardId());
			if (card == null || card.userId == null || (userId != null && !userId.equals(card.userId))) {
				return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "就诊卡不存在或未绑定");
			}
		} else if (CmasStubData.isEmpty(params.getPatientName())) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "请输入就诊人姓名");
		} else if (CmasStubData.isEmpty(params.getIdCardNo())) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "请输入就诊人身份证号");
		} else if (!CmasStubData.isValidIdCardNo(params.getIdCardNo())) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "就诊人身份证号不正确");
		} else if (CmasStubData.isEmpty(params.getMobile())) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "请输入就诊人手机号");
		} else if (!params.getMobile().matches("1\\d{10}")) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "就诊人手机号不正确");
		}
		if (item.slotsLeft <= 0) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "该号源已约满");
		}
		item.slotsLeft--;
		CmasStubData.Registration registration = new CmasStubData.Registration();
		registration.id = data.newId("RR");
		registration.userId = userId;
		registration.feeFen = CmasStubData.fen(item.schedule.totalFee);
		data.registrations.put(registration.id, registration);
		CmasRegisterRegistrationResult result = new CmasRegisterRegistrationResult();
		result.setReservationRegistrationId(registration.id);
		return new CmasControlResult<CmasRegisterRegistrationResult>(result);
	}

	@Override
	public CmasControlResult<CmasCreatePreviousOrderResult> createPreviousOrder(String reservationRegistrationId,
			Integer totalFee, CmasPaymentPlatformType paymentPlatformType) {
		CmasStubData.Registration registration = data.registrations.get(reservationRegistrationId);
		String userId = CmasStubServer.currentUserId();
		if (registration == null || !userId.equals(registration.userId)) {
			return CmasStubData.fail(CmasStubData.ERROR_NOT_FOUND, "预约记录不存在");
		}
		if (registration.paid) {
			return CmasStubData.fail(CmasStubData.ERROR_STATE, "该预约已支付");
		}
		if (totalFee != registration.feeFen) {
			return CmasStubData.fail(CmasStubData.ERROR_INPUT, "支付金额与挂号费不符");
		}
		return new CmasControlResult<CmasCreatePreviousOrderResult>(data.createOrder(userId, paymentPlatformType,
				registration, new ArrayList<CmasStubData.Bill>()));
	}

	@Override
	public CmasControlResult<?> getPaymentStatus(String orderNumber, CmasPaymentPlatformType paymentPlatformType,
			String paymentPlatformId) {
		return data.paymentStatus(orderNumber, paymentPlatformType, paymentPlatformId, true);
	}
}
