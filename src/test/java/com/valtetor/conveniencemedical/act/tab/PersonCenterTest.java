/*
 * Robolectric tests of the person-center tab on the home screen against the stubbed service: the
 * header and user menu when logged out and logged in, the screen each menu row opens, the header
 * following login and logout broadcasts, and a removed tab ignoring the hospital-switch broadcast.
 * Before each test, the stored hospital JSON gets one extra user_menu module. openPersonCenter
 * then builds the home activity, switches to the tab, and returns the fragment's view. next checks
 * and consumes the home activity's next started intent, so assertions made with it run strictly in
 * click order. The CODES order is the row order that the other per-row arrays are indexed by.
 */
package com.valtetor.conveniencemedical.act.tab;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.act.cfyz.MedicationRemindersActivity;
import com.valtetor.conveniencemedical.act.main.BusinessProfileActivity;
import com.valtetor.conveniencemedical.act.main.HomeActivity;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.act.personcenter.LoginActivity;
import com.valtetor.conveniencemedical.act.personcenter.MyEvaluation;
import com.valtetor.conveniencemedical.act.personcenter.SettingActivity;
import com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireMyListActivity;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.util.Arrays;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 首页的个人中心标签：未登录、已登录时的头部和用户菜单，菜单各项打开的页面，头部跟随登录和退出，移除后不再跟随切换医院。
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	/** 替身医院的user_menu模块（种子顺序），最后是测试加的介绍模块 */
	private static final List<String> CODES = Arrays.asList("Reservation-Management", "Card-Management",
			"Doctor-Estimate", "Payment-Record", "User-Health-Assessment", "Medication-Reminder", "Introduce-Card-Management");

	/**
	 * Set by openPersonCenter; next and the tab clicks read it, so every test opens the tab before
	 * using them.
	 */
	private HomeActivity home;

	/** 启动页取到医院信息后，医院多一个介绍模块 */
	@Before
	public void loadHospital() throws Exception {
		TestSupport.stub();
		TestSupport.loadHospital();
		// The hospital saved by loadHospital is read back from shared preferences, extended, and
		// written through SelectHospitalUtil before any activity is built.
		JsonObject hospital = JsonParser.parseString(new SharePreferenceUtil(RuntimeEnvironment.getApplication())
				.getHosplitalInfo()).getAsJsonObject();
		// Keys without quotes and single-quoted values parse because Gson's JsonParser reads
		// leniently.
		JsonObject intro = JsonParser.parseString("{moduleCode:'Introduce-Card-Management', moduleName:'就诊卡说明',"
				+ " modulePosition:'user_menu', positionGroup:3}").getAsJsonObject();
		hospital.getAsJsonArray("modules").add(intro);
		SelectHospitalUtil.setHosplitalInfo(hospital.toString());
	}

	@Test
	public void loggedOutHomeAndPersonCenterAskForLogin() throws Exception {
		View center = openPersonCenter();
		// 首页九宫格：每个模块的图标
		View firstCell = ((android.widget.GridView) home.findViewById(R.id.home_module_grid)).getChildAt(0);
		assertEquals(R.drawable.yygh, iconOf(firstCell.findViewById(R.id.mainMenuImage)));
		assertEquals("未登录", text(center, R.id.title));
		assertEquals(View.VISIBLE, center.findViewById(R.id.noLandingLayout).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.hasLandingLayout).getVisibility());

		// 菜单：名称、图标、模块代码为tag，分组变化处上方空10dp
		LinearLayout menu = center.findViewById(R.id.mentLinearLayout);
		assertEquals(CODES.size(), menu.getChildCount());
		// The 10dp gap is converted to pixels with rounding, for example density 1.5 gives 15. The
		// expected margins place a gap above rows 0, 2 and 4 only.
		int gap = Math.round(10 * home.getResources().getDisplayMetrics().density);
		int[] gaps = { gap, 0, gap, 0, gap, 0, 0 };
		int[] icons = { R.drawable.person_yy_left, R.drawable.person_zlk_left, R.drawable.person_bl_left,
				R.drawable.person_jfjl_left, R.drawable.user_menu, R.drawable.person_yytx_left, R.drawable.person_zlk_left };
		for (int i = 0; i < CODES.size(); i++) {
			View row = menu.getChildAt(i);
			assertEquals(CODES.get(i), row.getTag());
			assertEquals(gaps[i], ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin);
			assertEquals(icons[i], iconOf(row.findViewById(R.id.ment_item_icon)));
		}
		assertEquals("就诊卡管理", text(menu.getChildAt(1), R.id.ment_item_text));

		// 未登录时每项先问是否登录，"是"打开登录页；介绍模块不需要登录
		for (int i = 0; i < CODES.size(); i++) {
			menu.getChildAt(i).performClick();
			// The introduction module opens its profile page directly, passing its module code,
			// with no login prompt.
			if (CODES.get(i).startsWith("Introduce-")) {
				assertEquals("Introduce-Card-Management", next(BusinessProfileActivity.class).getStringExtra("moduleCode"));
				continue;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您还没有登录，请您登录", text(dialog.getWindow().getDecorView(), R.id.text_body));
			// The left button is the "yes" choice; it opens the login screen.
			dialog.findViewById(R.id.left_button).performClick();
			next(LoginActivity.class);
		}
		// Besides the menu, the header's login button opens the login screen and its left button
		// opens settings.
		center.findViewById(R.id.loginButton).performClick();
		next(LoginActivity.class);
		center.findViewById(R.id.left_btn).performClick();
		next(SettingActivity.class);
	}

	@Test
	public void loggedInMenuOpensItsScreens() throws Exception {
		TestSupport.login("zhaoxiaoming", "123456");
		String userId = BusinessUtils.getShareUserId(RuntimeEnvironment.getApplication());
		// The pending count is read straight from the service, so the expected text follows
		// whatever the stub returns.
		int pending = CmasApiServiceHandler.serviceOf(CmasEstimateService.class).getUserNoEstimateNum().getResult().getNum();

		View center = openPersonCenter();
		assertEquals("赵小明", text(center, R.id.title));
		assertEquals("手机号 : 13800138000", text(center, R.id.txt_id));
		assertEquals(View.GONE, center.findViewById(R.id.txt_grzl).getVisibility());
		LinearLayout menu = center.findViewById(R.id.mentLinearLayout);
		TextView pendingText = menu.getChildAt(2).findViewById(R.id.ment_item_value);
		// With zero pending there is no text to wait for, so the wait ends at once and the value
		// must stay empty; otherwise, for example, 3 becomes "3条待评价".
		TestSupport.idleUntil(() -> pending == 0 || pendingText.length() > 0);
		assertEquals(pending > 0 ? pending + "条待评价" : "", pendingText.getText().toString());

		// Rows 0, 1 and 3 all open the card management screen; the extras checked below tell them
		// apart.
		Class<?>[] screens = { ClinicCardManageActivity.class, ClinicCardManageActivity.class, MyEvaluation.class,
				ClinicCardManageActivity.class, QuestionnaireMyListActivity.class, MedicationRemindersActivity.class,
				BusinessProfileActivity.class };
		Intent[] opened = new Intent[CODES.size()];
		for (int i = 0; i < CODES.size(); i++) {
			menu.getChildAt(i).performClick();
			opened[i] = next(screens[i]);
		}
		assertEquals("Reservation-Management", opened[0].getStringExtra("key_clinic_manage_use"));
		// The card row passes the logged-in user id under "tel".
		assertEquals(userId, opened[1].getStringExtra("tel"));
		assertEquals("Payment-Record", opened[3].getStringExtra("key_clinic_manage_use"));
		assertEquals("Introduce-Card-Management", opened[6].getStringExtra("moduleCode"));
	}

	@Test
	public void headerFollowsLoginAndLogout() throws Exception {
		View center = openPersonCenter();
		center.findViewById(R.id.loginButton).performClick();
		// The real login screen is built from the intent the tab started, so its result reaches
		// the same center view opened above.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
		((TextView) login.findViewById(android.R.id.text1)).setText("qianxiaohong");
		((TextView) login.findViewById(android.R.id.text2)).setText("abc123");
		login.findViewById(android.R.id.closeButton).performClick();
		// Login finishes asynchronously; the header is then read from the already-open view with
		// no reopening.
		TestSupport.idleUntil(login::isFinishing);
		assertEquals("钱小红", text(center, R.id.title));
		assertEquals("手机号 : 13900139000", text(center, R.id.txt_id));
		// 资料未完善（GRZL为"0"）时显示提示
		assertEquals(View.VISIBLE, center.findViewById(R.id.txt_grzl).getVisibility());
		// 再显示个人中心标签时刷新待评价数
		int pending = CmasApiServiceHandler.serviceOf(CmasEstimateService.class).getUserNoEstimateNum().getResult().getNum();
		TextView pendingText = ((LinearLayout) center.findViewById(R.id.mentLinearLayout)).getChildAt(2).findViewById(R.id.ment_item_value);
		// Right after login the pending count is still empty; it refreshes only when the tab is
		// shown again.
		assertEquals("", pendingText.getText().toString());
		// Switching to home and back to the person center is what triggers the refresh.
		home.findViewById(R.id.home_tab_home).performClick();
		home.findViewById(R.id.home_tab_person_center).performClick();
		TestSupport.idleUntil(() -> pendingText.length() > 0);
		assertEquals(pending + "条待评价", pendingText.getText().toString());

		// The user id is cleared before the broadcast, so the header rebuild sees a logged-out
		// user.
		BusinessUtils.setShareUserId(home, null);
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("broadcast_quit_login"));
		// Local broadcasts are delivered through the main looper, so it has to idle before the
		// header is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未登录", text(center, R.id.title));
		assertEquals(View.VISIBLE, center.findViewById(R.id.noLandingLayout).getVisibility());
	}

	@Test
	public void aRemovedPersonCenterNoLongerFollowsHospitalSwitches() throws Exception {
		// The flag is true only while the tab is opened and is reset before the broadcast.
		SelectHospitalUtil.openSelectHospital = true;
		LinearLayout menu = openPersonCenter().findViewById(R.id.mentLinearLayout);
		SelectHospitalUtil.openSelectHospital = false;
		// The first row object is kept to detect a rebuild: a rebuilt menu would hold a new view
		// in position 0.
		View firstRow = menu.getChildAt(0);
		FragmentManager fm = home.getSupportFragmentManager();
		fm.beginTransaction().remove(fm.findFragmentByTag("PersonCenterFragment")).commit();
		// The removal is run now so that the fragment is already gone when the broadcast arrives.
		fm.executePendingTransactions();
		LocalBroadcastManager.getInstance(home).sendBroadcast(
				new Intent("com.valtetor.conveniencemedical.act.tab.HomeFragment.SwitchingHospital"));
		shadowOf(Looper.getMainLooper()).idle();
		// The same row still being there means the removed fragment did not react to the switch.
		assertSame(firstRow, menu.getChildAt(0));
	}

	/** 打开首页，点个人中心标签；返回个人中心的根视图 */
	private View openPersonCenter() {
		// visible() attaches the window so that views measure and clicks behave as on screen.
		home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
		home.findViewById(R.id.home_tab_person_center).performClick();
		// The tab switch is a fragment transaction; idling the main looper applies it before the
		// visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("HomeFragment").isHidden());
		View center = home.getSupportFragmentManager().findFragmentByTag("PersonCenterFragment").getView();
		assertEquals(View.VISIBLE, center.getVisibility());
		return center;
	}

	private static int iconOf(View image) {
		// The shadow records the resource the drawable was created from, which lets the test
		// compare drawable ids.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private Intent next(Class<?> screen) {
		// Consumes the intent, so each call sees the next start after the previous one.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
