/*
 * Drives the DoctorInfo screen against the stub server. start builds the intent with a doctor id
 * and, when isShow is set, a list position as well; loaded then waits until the name field has
 * been filled. The tests check the shown details, the tag layout and the evaluation count, the
 * result the next-step button returns, how two module switches hide the tags and the count, and
 * the error toast for an unknown doctor id.
 */
package com.valtetor.conveniencemedical.act.doctor;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.views.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;
import mobi.zendetro.medical.convenience.cmas.api.CmasHospitalService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;

import cmas.CmasStubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 医生详情：替身的医生DOC001（张建国，3个标签）。
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorInfoTest {

	/**
	 * The position is sent only together with isShow, and it is the value the next-step test
	 * expects back.
	 */
	private static ActivityController<DoctorInfo> start(String doctorId, boolean isShow) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorInfo.class);
		intent.putExtra("DoctorId", doctorId);
		if (isShow) {
			intent.putExtra("isShow", true);
			intent.putExtra("position", 3);
		}
		// setup runs the activity through create, start and resume, so the detail request starts
		// here.
		return Robolectric.buildActivity(DoctorInfo.class, intent).setup();
	}

	private static DoctorInfo loaded(String doctorId, boolean isShow) throws Exception {
		final DoctorInfo screen = start(doctorId, isShow).get();
		// A non-empty name is taken as the sign that the detail request has answered.
		TestSupport.idleUntil(() -> text(screen, R.id.name_textView).length() > 0);
		return screen;
	}

	@Test
	public void detailShowsTheDoctorWithTagsAndOpensTheEvaluations() throws Exception {
		TestSupport.stub();
		// The expected count is fetched from the estimate service directly, with a page size of
		// 100, so the test does not hard-code how many evaluations exist.
		int estimates = CmasApiServiceHandler.serviceOf(CmasEstimateService.class)
				.getDoctorEstimateList("DOC001", null, null, null, 0, 100).getResult().getDoctorEstimates().length;
		DoctorInfo screen = loaded("DOC001", false);

		assertEquals("张建国", text(screen, R.id.name_textView));
		assertEquals("主任医师", text(screen, R.id.title_textView));
		assertEquals("56岁", text(screen, R.id.age_textView));
		assertEquals("内科(心血管内科)", text(screen, R.id.info_textView));
		assertEquals("示例市人民医院", text(screen, R.id.hospital_textView));
		assertEquals("示例市健康路1号", text(screen, R.id.address_textView));
		assertEquals("从事心血管内科临床工作三十年，擅长高血压、冠心病的诊治。", text(screen, R.id.Introduction_textView));
		// Without isShow, the next-step button stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());
		final ImageView photo = screen.findViewById(R.id.icon_imageView);
		// The photo arrives later than the text, so the test waits for a drawable.
		TestSupport.idleUntil(() -> photo.getDrawable() != null);

		// 每个标签一个文字块，后跟一个间隔
		FlowLayout tags = screen.findViewById(R.id.FlowLayout);
		List<String> tagTexts = new ArrayList<String>();
		// Steps by two because each tag text is followed by a spacer child, so the children at odd
		// indexes are skipped.
		for (int i = 0; i < tags.getChildCount(); i += 2) {
			tagTexts.add(((TextView) tags.getChildAt(i)).getText().toString());
		}
		assertEquals("[高血压, 冠心病, 心律失常]", tagTexts.toString());
		// Three tags give 6 children, which confirms a spacer after every tag, including the last
		// one.
		assertEquals(6, tags.getChildCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.content_potextView).getVisibility());

		// The count text is built from the same number the service returned.
		assertEquals("已有" + estimates + "人评价", text(screen, R.id.evaluation_textView));
		screen.findViewById(R.id.evaluation_textView).performClick();
		// The click starts the evaluation list for this doctor, passing the doctor id along.
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(PatientEvaluation.class.getName(), list.getComponent().getClassName());
		assertEquals("DOC001", list.getStringExtra("DoctorId"));
	}

	@Test
	public void nextStepReturnsResult413WithThePosition() throws Exception {
		TestSupport.stub();
		DoctorInfo screen = loaded("DOC002", true);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
		screen.findViewById(R.id.btn_next).performClick();
		// The position passed in is sent back in the result intent, and the screen finishes itself
		// after setting the result.
		assertEquals(413, shadowOf(screen).getResultCode());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("position", -1));
		assertEquals(true, screen.isFinishing());
	}

	@Test
	public void hiddenTagsAndCountAndAnUnknownDoctor() throws Exception {
		CmasStubData data = TestSupport.stub();
		// 医生评价模块的两项显示开关：替身里的配置对象，改完复原
		List<CmasModuleAdvanceConfig> switches = new ArrayList<CmasModuleAdvanceConfig>();
		// Finds the hospital service among the stub's service objects and collects the advance
		// configs of its Doctor-Estimate module.
		for (Object service : data.services()) {
			if (service instanceof CmasHospitalService) {
				for (CmasHospitalModule module : ((CmasHospitalService) service)
						.getHospitalDetail("Sample-City-People-Hospital").getResult().getModules()) {
					if ("Doctor-Estimate".equals(module.getModuleCode())) {
						for (CmasModuleAdvanceConfig config : module.getAdvanceConfigs()) {
							switches.add(config);
						}
					}
				}
			}
		}
		// Exactly two configs are expected, so no unrelated switch gets flipped.
		assertEquals(2, switches.size());
		DoctorInfo screen;
		try {
			for (CmasModuleAdvanceConfig config : switches) {
				// With both configs set to "true", the content, the tags and the count are hidden.
				// The finally block sets them back to "false" even if loading fails.
				config.setConfigValue("true");
			}
			// The screen is loaded inside the try, so it reads the switches while they are on.
			screen = loaded("DOC001", false);
		} finally {
			for (CmasModuleAdvanceConfig config : switches) {
				config.setConfigValue("false");
			}
		}
		assertEquals(View.GONE, screen.findViewById(R.id.content_potextView).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.FlowLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.evaluation_textView).getVisibility());
		// With the count hidden, clicking it starts nothing.
		screen.findViewById(R.id.evaluation_textView).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());

		// 替身不认识的医生：提示错误码，页面留空
		final DoctorInfo unknown = start("DOC999", false).get();
		// No name ever arrives for an unknown doctor, so the wait is on the toast instead.
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast text begins with the stub's status code.
		assertEquals("404获取信息失败", ShadowToast.getTextOfLatestToast());
		// The name field stays empty, because no detail was bound.
		assertEquals("", text(unknown, R.id.name_textView));
	}
}
