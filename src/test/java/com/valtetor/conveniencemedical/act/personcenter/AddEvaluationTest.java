/*
 * Exercises the evaluation screen for a pending visit after the seed user logs in: the doctor
 * header, opening doctor details, the local input checks, a successful submit and a submit the
 * backend refuses. Each test builds the screen from an Intent carrying the doctor object and an
 * estimate id. The effect of a submit is measured by the backend's count of unrated visits, read
 * before and after the click.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.doctor.DoctorInfo;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.CmasDoctorService;
import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasCacheHospitalDoctor;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 添加评价：种子用户赵小明登录后评价他待评价的一次就诊（PE0002，医生DOC003王强；DOC001的PE0001留给别处）。
 */
@RunWith(RobolectricTestRunner.class)
public class AddEvaluationTest {

	/**
	 * Doctor detail fetched in setUp from the doctor service and passed as the "doctor" extra, the
	 * same way a calling screen supplies it.
	 */
	private CmasCacheHospitalDoctor doctor;

	@Before
	public void logInSeedUser() throws Exception {
		TestSupport.stub();
		TestSupport.login("zhaoxiaoming", "123456");
		// 调用方放进extra的医生，取自替身的医生详情
		doctor = CmasApiServiceHandler.serviceOf(CmasDoctorService.class).getDoctorDetail(null, "DOC003")
				.getResult().getCmasCacheHospitalDoctor();
	}

	/**
	 * estimateId selects which pending visit is rated; the doctor extra only fills the header.
	 */
	private AddEvaluation start(String estimateId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEvaluation.class);
		intent.putExtra("doctor", doctor);
		intent.putExtra("EstimateId", estimateId);
		return Robolectric.buildActivity(AddEvaluation.class, intent).setup().get();
	}

	/**
	 * Number of visits the logged-in user has not yet rated; a successful submit should lower it
	 * by one and a rejected one leave it unchanged.
	 */
	private static int pendingCount() throws Exception {
		return CmasApiServiceHandler.serviceOf(CmasEstimateService.class).getUserNoEstimateNum().getResult().getNum();
	}

	@Test
	public void ratingTheDoctorOfAPendingVisitSubmitsItAndCloses() throws Exception {
		int pendingBefore = pendingCount();
		AddEvaluation screen = start("PE0002");

		assertEquals("王强", text(screen, R.id.name_textView));
		assertEquals(doctor.getDoctorPosition(), text(screen, R.id.title_textView));
		// The info line is the age followed by "岁 ", then the department group and department
		// names separated by single spaces.
		assertEquals(doctor.getDoctorAge() + "岁 " + doctor.getDepartmentGroupName() + " " + doctor.getDepartmentName(),
				text(screen, R.id.info_textView));
		final ImageView photo = screen.findViewById(R.id.icon_imageView);
		// The photo arrives after setup, so wait for a drawable instead of checking at once.
		TestSupport.idleUntil(() -> photo.getDrawable() != null);

		// 医生一栏打开医生详情
		screen.findViewById(R.id.relativeLayout).performClick();
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(DoctorInfo.class.getName(), info.getComponent().getClassName());
		// The header click passes only the doctor's id, taken from the extra.
		assertEquals("DOC003", info.getStringExtra("DoctorId"));

		// 没有星级、评论为空格：各自提示，不提交
		screen.findViewById(R.id.right_btn).performClick();
		// With no stars set, the rating check fires before the comment is looked at.
		assertEquals("星级评价不能少于1颗星", ShadowToast.getTextOfLatestToast());
		((RatingBar) screen.findViewById(R.id.RatingBar_evaluation)).setRating(4);
		assertEquals("4分", text(screen, R.id.Fraction_textView));
		EditText comment = screen.findViewById(R.id.editText);
		comment.setText("   ");
		screen.findViewById(R.id.right_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// Neither rejected attempt reached the backend, since the unrated count is unchanged.
		assertEquals(pendingBefore, pendingCount());

		comment.setText("看得 很仔细");
		assertEquals("44", text(screen, R.id.content_size_textView));
		screen.findViewById(R.id.right_btn).performClick();
		// The submit finishes asynchronously; the screen finishing is the sign of success.
		TestSupport.idleUntil(() -> screen.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(pendingBefore - 1, pendingCount());
		// 替身收到的评论去掉了空格，署名是用户姓名
		CmasDoctorEstimate newest = CmasApiServiceHandler.serviceOf(CmasEstimateService.class)
				.getDoctorEstimateList("DOC003", null, "createDateTime", "desc", 0, 1).getResult().getDoctorEstimates()[0];
		// The newest estimate for DOC003 (sorted by createDateTime descending, page size one) is
		// the one just sent, with its inner space removed and the four stars set above.
		assertEquals("看得很仔细", newest.getEstimateComment());
		assertEquals(4, newest.getStarLevel());
		assertEquals("赵小明", newest.getOperatorName());
	}

	@Test
	public void aRatingTheStandInRefusesShowsItsMessageAndKeepsThePageOpen() throws Exception {
		// PE-UNKNOWN is not a pending visit the backend knows, so it rejects the submit.
		AddEvaluation screen = start("PE-UNKNOWN");
		((RatingBar) screen.findViewById(R.id.RatingBar_evaluation)).setRating(5);
		((EditText) screen.findViewById(R.id.editText)).setText("很好");
		int pendingBefore = pendingCount();
		screen.findViewById(R.id.right_btn).performClick();
		// String.valueOf turns the toast's CharSequence into a String so equals can match it; the
		// wait ends when the backend's own message appears.
		TestSupport.idleUntil(() -> "待评价记录不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(screen.isFinishing());
		assertEquals(pendingBefore, pendingCount());
		// The typed comment survives the failure, so the user can retry without retyping.
		assertEquals("很好", ((EditText) screen.findViewById(R.id.editText)).getText().toString());
	}
}
