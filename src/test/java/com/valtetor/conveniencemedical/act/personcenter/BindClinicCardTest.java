/*
 * Checks the clinic-card binding screen built from the hospital's Card-Management module config:
 * how many card types it offers, the label, hint and demo image of each type, the order of local
 * input checks, and binding through the backend. Two tests rewrite the already loaded config
 * values in place, so loadHospital() runs first and the screen is built only after the edit.
 * assertShows compares the displayed image with the demo file by the colour of its centre pixel.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import static com.valtetor.conveniencemedical.TestSupport.loadHospital;
import static com.valtetor.conveniencemedical.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.io.File;
import java.nio.file.Files;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 绑定就诊卡：卡名、卡类型和演示图来自医院Card-Management模块的配置；绑定前的检查；替身绑卡。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindClinicCardTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.stub();
	}

	@Test
	public void twoCardTypesSwitchLabelAndImageAndTheSelectedTypeIsBound() throws Exception {
		login("zhaoxiaoming", "123456");
		loadHospital();
		BindClinicCardActivity screen = Robolectric.buildActivity(BindClinicCardActivity.class).setup().get();
		RadioGroup group = screen.findViewById(R.id.radioGroup1);
		assertEquals(2, group.getChildCount());
		RadioButton first = (RadioButton) group.getChildAt(0);
		RadioButton second = (RadioButton) group.getChildAt(1);
		assertEquals("就诊卡", first.getText().toString());
		assertEquals("社保卡", second.getText().toString());
		// The first card type starts selected.
		assertEquals(first.getId(), group.getCheckedRadioButtonId());
		assertShows(screen, "就诊卡", "card_outpatient.png");

		// 社保卡号按就诊卡类型绑定：替身找不到这张卡，页面留下
		enter(screen, "110101198503120033", "1101011985031200");
		// The ID is valid, but the card number sent under the clinic-card type is not found, so
		// the backend's message appears and the page stays open.
		TestSupport.idleUntil(() -> "未找到该就诊卡，请核对卡号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		second.performClick();
		assertEquals(second.getId(), group.getCheckedRadioButtonId());
		assertShows(screen, "社保卡", "card_social.png");
		// The same inputs sent as the social-card type bind successfully, and the screen returns
		// RESULT_OK.
		screen.findViewById(R.id.btn_change_pass).performClick();
		TestSupport.idleUntil(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void oneCardTypeGivesAFixedLabelWithoutRadioButtons() throws Exception {
		loadHospital();
		// 把已读入的详情改成只支持第一种卡
		for (CmasModuleAdvanceConfig config : SelectHospitalUtil.getModuleConfig("Card-Management").getAdvanceConfigs()) {
			// The greedy pattern ",.*]" drops everything from the first comma up to the last
			// closing bracket, so "[a,b]" becomes "[a]" and only the first card type remains;
			// values without a comma are left as they are.
			config.setConfigValue(config.getConfigValue().replaceFirst(",.*]", "]"));
		}
		BindClinicCardActivity screen = Robolectric.buildActivity(BindClinicCardActivity.class).setup().get();
		// With a single type the radio group is hidden and a fixed label layout shows instead.
		assertEquals(View.GONE, screen.findViewById(R.id.radioGroup1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.label_clinic_type_layout).getVisibility());
		assertShows(screen, "就诊卡", "card_outpatient.png");
	}

	@Test
	public void aNullCardNameIsLeftOutAndTheOthersKeepTheirTypes() throws Exception {
		loadHospital();
		// 两种卡中间插一项null
		for (CmasModuleAdvanceConfig config : SelectHospitalUtil.getModuleConfig("Card-Management").getAdvanceConfigs()) {
			// Every comma becomes ", null,", so "[a,b]" turns into "[a, null,b]"; the screen must
			// skip the null and still offer two types, the second keeping its own label and image.
			config.setConfigValue(config.getConfigValue().replace(",", ", null,"));
		}
		BindClinicCardActivity screen = Robolectric.buildActivity(BindClinicCardActivity.class).setup().get();
		RadioGroup group = screen.findViewById(R.id.radioGroup1);
		assertEquals(2, group.getChildCount());
		assertEquals(group.getChildAt(0).getId(), group.getCheckedRadioButtonId());
		assertShows(screen, "就诊卡", "card_outpatient.png");
		group.getChildAt(1).performClick();
		assertShows(screen, "社保卡", "card_social.png");
	}

	@Test
	public void bindChecksIdThenIdFormatThenCardNumberWithoutARequest() throws Exception {
		loadHospital();
		BindClinicCardActivity screen = Robolectric.buildActivity(BindClinicCardActivity.class).setup().get();
		// A whitespace-only ID counts as empty and is rejected first.
		enter(screen, "  ", "");
		assertEquals("卡主身份证不能为空", ShadowToast.getTextOfLatestToast());
		// 校验位不对（应为3）
		enter(screen, "110101198503120034", "");
		assertEquals("卡主身份证格式不正确", ShadowToast.getTextOfLatestToast());
		// A 17-character ID fails the format check before the card number is considered.
		enter(screen, "11010119850312003", "0010023456");
		assertEquals("卡主身份证格式不正确", ShadowToast.getTextOfLatestToast());
		// Spaces around a valid ID are expected to pass, and the blank card number is reported
		// next.
		enter(screen, " 110101198503120033 ", "   ");
		assertEquals("就诊卡号不能为空", ShadowToast.getTextOfLatestToast());
		// No progress dialog ever appeared, which is how the test tells that none of these
		// attempts sent a request.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(screen.isFinishing());
	}

	/**
	 * Fills both fields, then taps the bind button, which runs the checks and the request.
	 */
	private static void enter(Activity screen, String idCardNo, String cardNo) {
		((EditText) screen.findViewById(R.id.txt_idcard)).setText(idCardNo);
		((EditText) screen.findViewById(R.id.txt_clinic_card)).setText(cardNo);
		screen.findViewById(R.id.btn_change_pass).performClick();
	}

	/** 卡号标签、提示和替身上该卡的演示图 */
	private static void assertShows(Activity screen, String cardName, String demoFile) throws Exception {
		assertEquals(cardName + "号：", ((TextView) screen.findViewById(R.id.label_clinic_card)).getText().toString());
		assertEquals("请输入" + cardName + "号", ((EditText) screen.findViewById(R.id.txt_clinic_card)).getHint().toString());
		// 替身可能跑在另一个沙箱里（stub()为null），图片直接从替身的files目录读
		byte[] png = Files.readAllBytes(new File("stubs/cmas/files", demoFile).toPath());
		Bitmap demo = BitmapFactory.decodeByteArray(png, 0, png.length);
		ImageView image = screen.findViewById(R.id.card_type_image);
		// Images load after the type switch and the previous image may still be shown, so wait
		// until the displayed bitmap's centre pixel equals the demo file's.
		TestSupport.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& centre(((BitmapDrawable) image.getDrawable()).getBitmap()) == centre(demo));
	}

	/** 中心点的颜色；换图时先清空（没有图为0） */
	private static int centre(Bitmap bitmap) {
		// Samples the pixel at width/2, height/2, e.g. (50, 30) for a 100×60 bitmap; a null bitmap
		// never matches a decoded demo image unless that pixel is also 0, so idleUntil keeps
		// waiting.
		return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
