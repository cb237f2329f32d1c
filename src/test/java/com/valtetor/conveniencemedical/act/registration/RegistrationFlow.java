/*
 * Builders for the objects that earlier registration steps put into Intent extras, built to match
 * the stub's seed so the screens under test find the same schedules and fees. Objects are made
 * through Gson from name/value pairs, the same way the app reads server replies, so fields need no
 * setters. day, ymd and dayOn turn day offsets from today into dates and weekdays, and extras
 * joins a department, a date and a doctor schedule whose item code follows the stub's <doctor
 * code>-<yyyyMMdd>-<period code> pattern.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasGender;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasWeekday;

import org.robolectric.RuntimeEnvironment;

/**
 * 挂号测试共用：按替身种子（stubs/cmas/seed.json）拼出前几步放进Intent的对象，
 * 号源编号按替身的规则 <医生编号>-<yyyyMMdd>-<时段编号>。
 */
final class RegistrationFlow {

	/**
	 * Only static helpers; no instances.
	 */
	private RegistrationFlow() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 今天起第offset天（0点） */
	static Calendar day(int offset) {
		// Time is cleared to midnight before adding the offset; Calendar carries month and year
		// rollover.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	static String ymd(Calendar c) {
		// Formats in the default time zone, matching day(), which uses Calendar.getInstance().
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** from..14天内最后（last）或最早的一个落在这些星期的日子 */
	static int dayOn(int from, boolean last, int... calendarDays) {
		// Stays -1 when no day in range falls on the given weekdays.
		int found = -1;
		for (int d = from; d <= 14; d++) {
			for (int w : calendarDays) {
				// Earliest match: a day is kept only while nothing has been found. Last match:
				// every later hit overwrites it. Example: if tomorrow is a Tuesday, dayOn(1,
				// false, MONDAY, WEDNESDAY, FRIDAY) returns 2.
				if (day(d).get(Calendar.DAY_OF_WEEK) == w && (found < 0 || last)) {
					found = d;
				}
			}
		}
		return found;
	}

	/** 按"字段名, 值, …"由Gson造出对象，如同应用读服务器的回应 */
	static <T> T fromJson(Class<T> type, Object... namesAndValues) {
		JsonObject json = new JsonObject();
		// Arguments come in pairs, name then value; an odd count leaves the last name without a
		// value and throws an index error.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			// toJsonTree writes enums by their names and strings as-is, the form Gson maps back
			// onto the target's fields.
			json.add((String) namesAndValues[i], new Gson().toJsonTree(namesAndValues[i + 1]));
		}
		return new Gson().fromJson(json, type);
	}

	static CmasMedicalCard card() {
		// Defaults to an outpatient card.
		return card(CmasCardType.OUTPATIENT_CARD);
	}

	static CmasMedicalCard card(CmasCardType type) {
		return fromJson(CmasMedicalCard.class, "cardId", "CARD0001", "cardType", type, "cardNo", "0010023456",
				"patientName", "赵小明", "patientGender", CmasGender.MALE);
	}

	static CmasAvailableDate date(int offset, CmasRegistrationType type, String clinicPeriod) {
		CmasAvailableDate date = new CmasAvailableDate();
		date.setAvailableFullDate(ymd(day(offset)));
		// The weekday is taken from the same offset day, so the date and its weekday always agree.
		date.setAvailableDay(CmasWeekday.valueOfCalendarDay(day(offset).get(Calendar.DAY_OF_WEEK)));
		date.setRegistrationType(type);
		date.setClinicPeriod(clinicPeriod);
		return date;
	}

	/** 第一步选定的科室：内科 心血管内科（每天有普通门诊，一三五另有专家门诊） */
	static Bundle cardiology() {
		// Department only, with no date or doctor, for tests that start from the doctor or date
		// step.
		return department("G01", "内科", "D0101", "心血管内科", "门诊楼2楼A区");
	}

	private static Bundle department(String groupCode, String groupName, String departmentCode, String departmentName,
			String position) {
		Bundle b = new Bundle();
		// These keys are what the registration screens read from their extras.
		b.putSerializable("key_choose_department_group",
				fromJson(CmasRegistrationGroup.class, "groupCode", groupCode, "groupName", groupName));
		b.putSerializable("key_choose_department", fromJson(CmasRegistrationDepartment.class,
				"departmentCode", departmentCode, "departmentName", departmentName, "departmentPosition", position));
		return b;
	}

	/** 心血管内科 张建国 专家门诊 上午，挂号费16.90元（double乘100略小于1690） */
	static Bundle cardiologyExpertAm(int offset) {
		return extras("G01", "内科", "D0101", "心血管内科", "门诊楼2楼A区", "H1001", "张建国", "主任医师",
				CmasRegistrationType.EXPERT_OUTPATIENT, "AM", "上午", "16.90", offset);
	}

	/** 呼吸内科 李秀梅 普通门诊 下午 */
	static Bundle respiratoryPm(int offset) {
		return extras("G01", "内科", "D0102", "呼吸内科", "门诊楼2楼B区", "H1002", "李秀梅", "副主任医师",
				CmasRegistrationType.GENERAL_OUTPATIENT, "PM", "下午", "5.00", offset);
	}

	/** 骨科 陈志远 专家门诊 下午，每次只放一个号 */
	static Bundle orthopaedicExpertPm(int offset) {
		return extras("G02", "外科", "D0202", "骨科", "门诊楼3楼C区", "H2002", "陈志远", "主任医师",
				CmasRegistrationType.EXPERT_OUTPATIENT, "PM", "下午", "20.00", offset);
	}

	/** 儿科 刘晓燕 普通门诊 上午（AM）或下午（PM） */
	static Bundle paediatrics(String periodCode, int offset) {
		// The period label is derived from the code: "AM" gives 上午, any other code gives 下午.
		return extras("G03", "儿科", "D0301", "儿科", "门诊楼1楼东侧", "H3001", "刘晓燕", "主治医师",
				CmasRegistrationType.GENERAL_OUTPATIENT, periodCode, "AM".equals(periodCode) ? "上午" : "下午", "5.00", offset);
	}

	private static Bundle extras(String groupCode, String groupName, String departmentCode, String departmentName,
			String position, String doctorCode, String doctorName, String title, CmasRegistrationType type,
			String periodCode, String clinicPeriod, String fee, int offset) {
		CmasDoctorSchedule schedule = fromJson(CmasDoctorSchedule.class,
				"scheduleItemCode", doctorCode + "-" + ymd(day(offset)).replace("-", "") + "-" + periodCode,
				"departmentCode", departmentCode, "doctorCode", doctorCode, "doctorName", doctorName,
				"doctorTitleName", title, "registrationType", type, "registrationFee", fee, "totalFee", fee);
		// Starts from the department extras, then adds the date and the schedule for the later
		// steps.
		Bundle b = department(groupCode, groupName, departmentCode, departmentName, position);
		b.putSerializable("key_choose_reg_date", date(offset, type, clinicPeriod));
		b.putSerializable("key_choose_doctor", schedule);
		return b;
	}

	static Intent intent(Class<?> screen, Bundle extras) {
		// Copies every entry of extras into a new Intent for the given screen.
		return new Intent(app(), screen).putExtras(extras);
	}
}
