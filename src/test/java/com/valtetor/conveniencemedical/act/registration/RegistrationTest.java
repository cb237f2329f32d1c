/*
 * Robolectric tests drive the appointment-registration screens against the stubbed CMAS service:
 * picking a date on the calendar, confirming with or without a card, locking a slot, and the
 * completion screen. Each test builds an activity from an intent made by the RegistrationFlow
 * helpers, clicks views as a user would, and then checks the next started activity, the latest
 * toast or the latest dialog. Tests that reach the service call TestSupport.stub before building
 * the activity, and wait with TestSupport.idleUntil for the asynchronous answer. The private
 * helpers at the bottom fill the no-card form, page the calendar to a day and tap it, map a 0–41
 * index onto the calendar grid, and collect the days drawn in the bookable colour.
 */
package com.valtetor.conveniencemedical.act.registration;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.card;
import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.day;
import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.intent;
import static com.valtetor.conveniencemedical.act.registration.RegistrationFlow.ymd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.personcenter.LoginActivity;
import com.valtetor.conveniencemedical.adapter.RegistrationAvailableDateAdapter;
import com.valtetor.conveniencemedical.views.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 预约挂号：选日期、确认（有卡、无卡）、锁号、完成页，对着CMAS替身。
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Test
	public void chooseDateHighlightsAvailableDaysListsADayAndGoesOnToChooseADoctor() throws Exception {
		// The stub has to be in place before setup, because the date request is answered while the
		// activity is being built and the test only waits for its effect afterwards.
		TestSupport.stub();
		TestSupport.loadHospital();
		RegistrationStep2ChooseDateActivity act = Robolectric.buildActivity(RegistrationStep2ChooseDateActivity.class,
				intent(RegistrationStep2ChooseDateActivity.class, RegistrationFlow.cardiology())).setup().get();
		// The available dates arrive asynchronously, so the highlight set stays empty until they
		// are drawn; waiting for it to be non-empty keeps the next assertion from racing the
		// response.
		TestSupport.idleUntil(() -> !highlighted(act).isEmpty());

		// 心血管内科每天都有普通门诊号：今天起15天里落在本月的日子高亮
		Calendar today = day(0);
		// Only days of the current month are visible. For example, if today is the 25th of a
		// 30-day month, d = 0..5 give 25..30 and d = 6..14 fall in the next month and are skipped,
		// so the expected set is {25..30}.
		Set<Integer> expected = new TreeSet<Integer>();
		for (int d = 0; d <= 14; d++) {
			if (day(d).get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
				expected.add(day(d).get(Calendar.DAY_OF_MONTH));
			}
		}
		assertEquals(expected, highlighted(act));
		int month = today.get(Calendar.MONTH) + 1;
		// The header shows today's year and month, and the buttons show the neighbouring months
		// with wrap-around: in month 1 the previous button reads "12月", and in month 12 the next
		// button reads "1月".
		assertEquals(today.get(Calendar.YEAR) + "年" + month + "月", text(act, R.id.txt_cur_date));
		assertEquals((month == 1 ? 12 : month - 1) + "月", text(act, R.id.btn_pre_month));
		assertEquals((month == 12 ? 1 : month + 1) + "月", text(act, R.id.btn_next_month));

		// 一三五有专家和普通两项，默认选普通门诊
		int mwf = RegistrationFlow.dayOn(0, false, Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
		// tapDay first pages forward if that weekday falls in a later month, then clicks the cell
		// whose text is that day number.
		tapDay(act, day(mwf));
		// The adapter reference is fetched once and read again after the second tap, so the test
		// relies on the list keeping the same adapter and refilling it in place.
		RegistrationAvailableDateAdapter adapter = (RegistrationAvailableDateAdapter) ((ListView) act
				.findViewById(R.id.listview_date_select)).getAdapter();
		assertEquals(View.VISIBLE, act.findViewById(R.id.listview_date_select).getVisibility());
		assertEquals(ymd(day(mwf)), text(act, R.id.dateText));
		assertEquals(2, adapter.getCount());
		// Of the two entries, the general-outpatient one is preselected, which is what enables the
		// next button without any tap on the list.
		assertEquals(CmasRegistrationType.GENERAL_OUTPATIENT, adapter.getSelectData().getRegistrationType());
		assertTrue(act.findViewById(R.id.btn_next).isEnabled());

		// 第二天只有一项，默认选它
		tapDay(act, day(mwf + 1));
		// With one entry, the preselected item is that entry itself, so getSelectData equals
		// getItem(0).
		assertEquals(1, adapter.getCount());
		assertEquals(adapter.getItem(0), adapter.getSelectData());

		// The started intent carries the last tapped day, not the first one, which shows that the
		// second tap replaced the earlier selection.
		act.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(RegistrationStep3ChooseDoctorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("SupportClinicTime", false));
		assertEquals("D0101", ((CmasRegistrationDepartment) next.getSerializableExtra("key_choose_department")).getDepartmentCode());
		assertEquals(ymd(day(mwf + 1)), ((CmasAvailableDate) next.getSerializableExtra("key_choose_reg_date")).getAvailableFullDate());
	}

	@Test
	public void chooseDateWithoutADepartmentToastsAndSendsNoRequest() throws Exception {
		// No stub is installed here, and the department extra is removed, so the screen has to
		// reject the input before it sends anything.
		Bundle extras = RegistrationFlow.cardiology();
		extras.remove("key_choose_department");
		Robolectric.buildActivity(RegistrationStep2ChooseDateActivity.class,
				intent(RegistrationStep2ChooseDateActivity.class, extras)).setup();
		assertEquals("选定科室信息错误，无法获取可预约日期", ShadowToast.getTextOfLatestToast());
		// 没有请求就没有"获取可挂号日期..."的进度框
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void calendarMonthsRunAcrossTheYearEnd() throws Exception {
		// Only paging is exercised; the header labels come from the calendar state whether or not
		// the dates have loaded.
		TestSupport.stub();
		RegistrationStep2ChooseDateActivity act = Robolectric.buildActivity(RegistrationStep2ChooseDateActivity.class,
				intent(RegistrationStep2ChooseDateActivity.class, RegistrationFlow.cardiology())).setup().get();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Clicks forward from the current month to December. In October (MONTH 9) the loop runs
		// for m = 10 and 11, which gives two clicks; in December (MONTH 11) it starts at 12 and
		// does not click at all.
		for (int m = Calendar.getInstance().get(Calendar.MONTH) + 1; m < 12; m++) {
			act.findViewById(R.id.btn_next_month).performClick();
		}
		assertHeader(act, year + "年12月", "11月", "1月");
		act.findViewById(R.id.btn_next_month).performClick();
		assertHeader(act, (year + 1) + "年1月", "12月", "2月");
		// 一月31天，1号排在它的星期上（每周从星期日起）
		Calendar jan1 = Calendar.getInstance();
		jan1.set(year + 1, Calendar.JANUARY, 1);
		int first = -1;
		int days = 0;
		CalendarView calendar = act.findViewById(R.id.calendar_view);
		// Cells outside the month have empty text. The first non-empty index is the column of the
		// 1st, and the count of non-empty cells is the month length.
		for (int i = 0; i < 42; i++) {
			if (cell(calendar, i).getText().length() > 0) {
				first = first < 0 ? i : first;
				days++;
			}
		}
		assertEquals(31, days);
		// The weeks start on Sunday, so the column is DAY_OF_WEEK minus SUNDAY: a Sunday (1) gives
		// column 0, and a Thursday (5) gives column 4.
		assertEquals(jan1.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, first);
		// Paging back from January has to return to December of the current year, not of the
		// following year.
		act.findViewById(R.id.btn_pre_month).performClick();
		assertHeader(act, year + "年12月", "11月", "1月");
	}

	@Test
	public void confirmLocksTheSlotAndOpensTheCompleteScreenClosingTheFlow() throws Exception {
		TestSupport.stub();
		// The note screen is built first so the test can check at the end that a successful commit
		// also finishes this earlier step of the flow.
		Activity note = Robolectric.buildActivity(RegistrationStep0NoteActivity.class).setup().get();
		Bundle extras = RegistrationFlow.respiratoryPm(2);
		extras.putSerializable("key_choose_clinic", card());
		// The time label takes its prefix from this value; 14:30 is shown as afternoon.
		extras.putString("selectTime", "14:30");
		RegistrationConfirmActivity act = Robolectric.buildActivity(RegistrationConfirmActivity.class,
				intent(RegistrationConfirmActivity.class, extras)).setup().get();
		assertEquals("就诊卡号", text(act, R.id.label_clinic_card));
		assertEquals("0010023456", text(act, R.id.txt_clinic_card));
		assertEquals("赵小明 男", text(act, R.id.txt_self_name) + " " + text(act, R.id.txt_sex));
		assertEquals("普通门诊 呼吸内科 门诊楼2楼B区", text(act, R.id.txt_gh_type) + " " + text(act, R.id.txt_department)
				+ " " + text(act, R.id.txt_see_doctor_place));
		assertEquals(ymd(day(2)), text(act, R.id.txt_see_doctor_date));
		assertEquals("下午：14:30", text(act, R.id.txt_see_doctor_time));

		act.findViewById(R.id.ll_commit).performClick();
		// peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
		// below still returns it.
		TestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent complete = shadowOf(act).getNextStartedActivity();
		assertEquals(RegistrationCompleteActivity.class.getName(), complete.getComponent().getClassName());
		// The locked schedule code is the hospital prefix, then the date with its dashes removed,
		// then the period suffix; this is how the test knows the PM slot of day 2 was the one
		// locked.
		assertEquals("H1002-" + ymd(day(2)).replace("-", "") + "-PM",
				((CmasDoctorSchedule) complete.getSerializableExtra("key_choose_doctor")).getScheduleItemCode());
		assertEquals("14:30", complete.getStringExtra("selectTime"));
		// Both the confirm screen and the note screen finish, which closes the whole flow after
		// the lock succeeds.
		assertTrue(act.isFinishing());
		assertTrue(note.isFinishing());
	}

	@Test
	public void confirm2ShowsTheExpertSummaryLocksTheSlotAndAFullSlotIsRefused() throws Exception {
		TestSupport.stub();
		// 骨科专家门诊每次只放一个号
		int d = RegistrationFlow.dayOn(1, true, Calendar.TUESDAY, Calendar.THURSDAY);
		Bundle extras = RegistrationFlow.orthopaedicExpertPm(d);
		extras.putSerializable("key_choose_clinic", card());
		extras.putString("selectTime", "09:30");
		RegistrationConfirmActivity2 first = Robolectric.buildActivity(RegistrationConfirmActivity2.class,
				intent(RegistrationConfirmActivity2.class, extras)).setup().get();
		assertEquals(View.VISIBLE, first.findViewById(R.id.zjhLayout).getVisibility());
		assertEquals("专家门诊 陈志远 主任医师", text(first, R.id.txt_gh_type) + " " + text(first, R.id.txt_doctor_name)
				+ " " + text(first, R.id.txt_doctor_title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.feeLayout).getVisibility());
		// The expert fee is shown with two decimals and the 元 unit.
		assertEquals("20.00元", text(first, R.id.feeText));
		// The prefix follows selectTime 09:30 (morning) even though the schedule code asserted
		// below ends in -PM.
		assertEquals("上午：09:30", text(first, R.id.txt_see_doctor_time));

		// 第一次锁定这个号，打开完成页；号已锁定，第二次被拒
		first.findViewById(R.id.btn_commit).performClick();
		TestSupport.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals("预约挂号申请成功", ShadowToast.getTextOfLatestToast());
		Intent complete = shadowOf(first).getNextStartedActivity();
		assertEquals(RegistrationCompleteActivity.class.getName(), complete.getComponent().getClassName());
		assertEquals("H2002-" + ymd(day(d)).replace("-", "") + "-PM",
				((CmasDoctorSchedule) complete.getSerializableExtra("key_choose_doctor")).getScheduleItemCode());
		assertTrue(first.isFinishing());
		// The second screen reuses the same extras, so it asks for the slot the first screen
		// already took.
		RegistrationConfirmActivity2 second = Robolectric.buildActivity(RegistrationConfirmActivity2.class,
				intent(RegistrationConfirmActivity2.class, extras)).setup().get();
		// A refusal starts no activity, so the wait is keyed on a new toast beyond the count taken
		// before the click.
		int toasts2 = ShadowToast.shownToastCount();
		second.findViewById(R.id.btn_commit).performClick();
		TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts2);
		assertEquals("该号源已约满", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void confirmWithoutADoctorScheduleSaysItCannotSubmitAndTurnsTheOnSiteCommitOff() throws Exception {
		// No stub is needed, because the missing schedule is detected during setup, before any
		// request.
		Bundle extras = RegistrationFlow.respiratoryPm(2);
		extras.putSerializable("key_choose_clinic", card());
		extras.remove("key_choose_doctor");
		// The same bundle feeds both confirm screens, so both are checked against an identical
		// missing-schedule input.
		for (Class<? extends Activity> screen : Arrays.asList(RegistrationConfirmActivity.class,
				RegistrationConfirmActivity2.class)) {
			Activity act = Robolectric.buildActivity(screen, intent(screen, extras)).setup().get();
			assertEquals("信息有误，不能提交预约", ShadowToast.getTextOfLatestToast());
			// The on-site commit row stays visible, but its button is disabled.
			assertEquals(View.VISIBLE, act.findViewById(R.id.tobay_commit_layout).getVisibility());
			// 按下去doCommit会读空的号源
			assertFalse(screen.getSimpleName(), act.findViewById(R.id.tobay_commit).isEnabled());
		}
	}

	@Test
	public void payNowOpensTheProtocolTheFirstTimeAndOnlinePaymentOnceAccepted() throws Exception {
		Bundle extras = RegistrationFlow.paediatrics("PM", 5);
		extras.putSerializable("key_choose_clinic", card(CmasCardType.SOCIAL_INSURANCE_CARD));
		RegistrationConfirmActivity2 act = Robolectric.buildActivity(RegistrationConfirmActivity2.class,
				intent(RegistrationConfirmActivity2.class, extras)).setup().get();
		assertEquals("社保卡号", text(act, R.id.label_clinic_card));
		// The first pay tap goes to the payment protocol rather than straight to payment.
		act.findViewById(R.id.reply_pay).performClick();
		Intent protocol = shadowOf(act).getNextStartedActivity();
		assertEquals(PaymentProtocolActivity.class.getName(), protocol.getComponent().getClassName());

		// The protocol screen is built from the exact intent the confirm screen started, so the
		// extras it passes on to payment are the ones it received.
		PaymentProtocolActivity agree = Robolectric.buildActivity(PaymentProtocolActivity.class, protocol).setup().get();
		agree.findViewById(R.id.payment_protocol_agree).performClick();
		Intent pay = shadowOf(agree).getNextStartedActivity();
		assertEquals(OnlinePaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The schedule reaches the payment screen unchanged through the protocol step, with its
		// total fee of 5.00.
		assertEquals("5.00", ((CmasDoctorSchedule) pay.getSerializableExtra("key_choose_doctor")).getTotalFee());

		// After agreeing, the same confirm screen skips the protocol and opens payment directly.
		act.findViewById(R.id.reply_pay).performClick();
		assertEquals(OnlinePaymentActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCardChecksNameMobileAndIdCardInOrderThenLocksAndCompletesWithoutTheBottomBar() throws Exception {
		TestSupport.stub();
		RegistrationNoCardConfirmActivity act = Robolectric.buildActivity(RegistrationNoCardConfirmActivity.class,
				intent(RegistrationNoCardConfirmActivity.class, RegistrationFlow.paediatrics("AM", 3))).setup().get();
		// Each row holds name, mobile, ID card and the expected toast. Because the checks run in
		// this order, each row fixes the earlier fields and breaks the next one: "Tom" fails the
		// name format, and the 10-digit mobile fails the phone format.
		String[][] steps = { { "", "", "", "请输入患者姓名" }, { "Tom", "", "", "姓名格式不正确" },
				{ "王小丽", "", "", "请输入手机号" }, { "王小丽", "1380013800", "", "手机号格式不正确" },
				{ "王小丽", "13800138000", "", "请输入身份证号" },
				{ "王小丽", "13800138000", "110105194912310021", "身份证格式不正确" } };
		for (String[] step : steps) {
			fill(act, step[0], step[1], step[2]);
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
			// A progress dialog would mean a request had started, so its absence shows that every
			// rejected step stayed local.
			assertNull("no request for " + step[3], ShadowDialog.getLatestDialog());
		}

		// The same ID card with X as its last character passes, so the lock request goes out.
		fill(act, "王小丽", "13800138000", "11010519491231002X");
		TestSupport.idleUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent complete = shadowOf(act).getNextStartedActivity();
		assertEquals(RegistrationCompleteActivity.class.getName(), complete.getComponent().getClassName());
		// The no-card path is marked by the RegistrationType extra "NoCard".
		assertEquals("NoCard", complete.getStringExtra("RegistrationType"));
		assertTrue(act.isFinishing());
		Activity done = Robolectric.buildActivity(RegistrationCompleteActivity.class, complete).setup().get();
		// The completion screen hides its bottom bar for a no-card booking; the card flow in the
		// next test shows it.
		assertEquals(View.GONE, done.findViewById(R.id.ll_commit).getVisibility());
	}

	@Test
	public void completeShowsDateWeekdayAndTimeAndMyAppointmentsAsksALoggedOutUserToLogIn() throws Exception {
		Bundle extras = RegistrationFlow.paediatrics("AM", 3);
		extras.putSerializable("key_choose_clinic", card());
		extras.putString("selectTime", "09:30");
		RegistrationCompleteActivity act = Robolectric.buildActivity(RegistrationCompleteActivity.class,
				intent(RegistrationCompleteActivity.class, extras)).setup().get();
		CmasAvailableDate date = (CmasAvailableDate) extras.getSerializable("key_choose_reg_date");
		// The pattern ends with a space, so the weekday label of the chosen date follows the
		// formatted date after one space.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 ").format(day(3).getTime()) + date.getAvailableDay().label,
				text(act, R.id.txt_date_day));
		assertEquals("上午：09:30", text(act, R.id.txt_time));
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_commit).getVisibility());

		act.findViewById(R.id.btn_to_my_appointment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This check runs with no user logged in, so the completion screen's "my appointments"
		// button asks for a login first.
		assertEquals("您还没有登录，请您登录", ((TextView) dialog.findViewById(R.id.text_body)).getText().toString());
		// The left button is the "yes" choice and opens the login screen.
		dialog.findViewById(R.id.left_button).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- 像用户一样操作 ----

	private static void fill(RegistrationNoCardConfirmActivity act, String name, String mobile, String idCard) {
		((TextView) act.findViewById(R.id.edit_self_name)).setText(name);
		((TextView) act.findViewById(R.id.edit_photo)).setText(mobile);
		((TextView) act.findViewById(R.id.edit_id_card)).setText(idCard);
		// Each call sets all three fields and presses commit once, so each row of the step table
		// is a separate submission attempt.
		act.findViewById(R.id.btn_commit).performClick();
	}

	/** 翻到那一天的月份，点那一天 */
	private static void tapDay(RegistrationStep2ChooseDateActivity act, Calendar c) {
		// This header string must match txt_cur_date's format exactly, or the loop pages forward
		// its full three times.
		String header = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
		// At most three forward pages are tried, which is enough for the 15-day window that the
		// tests tap within.
		for (int i = 0; i < 3 && !header.equals(text(act, R.id.txt_cur_date)); i++) {
			act.findViewById(R.id.btn_next_month).performClick();
		}
		CalendarView calendar = act.findViewById(R.id.calendar_view);
		for (int i = 0; i < 42; i++) {
			// Out-of-month cells are empty, so a day number matches at most one cell.
			if (cell(calendar, i).getText().toString().equals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)))) {
				cell(calendar, i).performClick();
				return;
			}
		}
		// Reached only if the day never appeared within the pages tried.
		throw new AssertionError("no cell for " + ymd(c));
	}

	/** 日期格：第0行是星期名，之后六行每行七格 */
	private static TextView cell(CalendarView calendar, int index) {
		// Row 0 of the view holds the weekday names, hence the +1. For example, index 9 becomes
		// child 2 and column 2.
		return (TextView) ((ViewGroup) calendar.getChildAt(1 + index / 7)).getChildAt(index % 7);
	}

	/** 显示为可预约色的日子 */
	private static Set<Integer> highlighted(RegistrationStep2ChooseDateActivity act) {
		CalendarView calendar = act.findViewById(R.id.calendar_view);
		// The bookable colour is read from the same resource the calendar uses, so the comparison
		// does not depend on its literal value.
		int interest = act.getResources().getColor(R.color.views_calendar_interest_bg);
		Set<Integer> days = new TreeSet<Integer>();
		for (int i = 0; i < 42; i++) {
			TextView cell = cell(calendar, i);
			// Only a ColorDrawable exposes a single colour to compare; any other background counts
			// as not highlighted.
			if (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == interest) {
				// A highlighted cell always has day text, so the parse does not meet an empty
				// string.
				days.add(Integer.valueOf(cell.getText().toString()));
			}
		}
		return days;
	}

	private static void assertHeader(Activity act, String current, String pre, String next) {
		// The three labels are joined into one string so that a failure shows the whole header at
		// once.
		assertEquals(current + " " + pre + " " + next, text(act, R.id.txt_cur_date) + " " + text(act, R.id.btn_pre_month)
				+ " " + text(act, R.id.btn_next_month));
	}
}
