/*
 * Drives ImagingReportingActivity against the stub server, with a medical card passed as an intent
 * extra under key_choose_clinic. Each test first logs in a stub user, and a card belonging to
 * another user is refused. The tests cover the list and its record count, pull-to-refresh through
 * raw touch events, opening a tapped report, recreating the screen, a missing card, and a card
 * without reports.
 */
package com.valtetor.conveniencemedical.act.jcbg;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtetor.conveniencemedical.TestSupport;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaCardService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasImagingReport;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasBindCardResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 影像报告：按诊疗卡取替身上的影像报告列表，下拉刷新，点一行打开该行报告的详情。
 */
@RunWith(RobolectricTestRunner.class)
public class ImagingReportingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.stub();
	}

	/**
	 * A null card leaves the extra out entirely, which is the missing-card case.
	 */
	private static Activity open(CmasMedicalCard card) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagingReportingActivity.class);
		if (card != null) {
			intent.putExtra("key_choose_clinic", card);
		}
		// visible() makes the window visible, so the list lays out children that touch events and
		// getChildAt can reach.
		return Robolectric.buildActivity(ImagingReportingActivity.class, intent).setup().visible().get();
	}

	/**
	 * Builds the card from JSON through Gson, so no setters are needed; the card type is converted
	 * by Gson's enum handling.
	 */
	private static CmasMedicalCard card(String cardId, CmasCardType type, String cardNo) {
		JsonObject json = new JsonObject();
		json.addProperty("cardId", cardId);
		json.add("cardType", new Gson().toJsonTree(type));
		json.addProperty("cardNo", cardNo);
		return new Gson().fromJson(json, CmasMedicalCard.class);
	}

	/** 数据行数（不算刷新头部和加载更多底部） */
	private static int rows(ListView list) {
		// For example, 1 refresh header, 3 reports and 1 footer give a getCount of 5 and 3 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listsTheCardsReportsRefreshesAndOpensTheTappedReport() throws Exception {
		TestSupport.login("zhaoxiaoming", "123456");
		CmasMedicalCard card = card("CARD0001", CmasCardType.OUTPATIENT_CARD, "0010023456");
		Activity screen = open(card);
		// The record count text is filled when the answer arrives, so a non-empty value ends the
		// wait.
		TestSupport.idleUntil(() -> text(screen, R.id.topText).length() > 0);
		assertEquals("共3项记录", text(screen, R.id.topText));
		assertEquals(View.GONE, screen.findViewById(R.id.nodata_container).getVisibility());
		ListView list = screen.findViewById(R.id.mListView);
		assertEquals(3, rows(list));

		// 下拉超过头部高度后松手：清空后重新请求，不会重复
		long t = SystemClock.uptimeMillis();
		// Down at y 50, a move to 350 and a release at 350 make a 300-pixel pull.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 350, 0));
		// Releasing clears the rows at once, before the new request answers.
		assertEquals(0, rows(list));
		// The count goes back to 3, not 6, so the reload replaced the rows rather than appending
		// to them.
		TestSupport.idleUntil(() -> rows(list) == 3);
		assertEquals("共3项记录", text(screen, R.id.topText));

		// 头部占位置0，第二行是位置2
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent info = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImagingReportingInfoActivity.class.getName(), info.getComponent().getClassName());
		// The report travels under its class name as the key, and the card travels with it.
		CmasImagingReport report = (CmasImagingReport) info.getSerializableExtra(CmasImagingReport.class.getName());
		assertEquals("腹部彩色多普勒超声", report.getReportName());
		assertEquals("CARD0001", ((CmasMedicalCard) info.getSerializableExtra("key_choose_clinic")).getCardId());
	}

	@Test
	public void theCardStaysWithTheListWhenTheScreenIsRecreated() throws Exception {
		TestSupport.login("zhaoxiaoming", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagingReportingActivity.class);
		intent.putExtra("key_choose_clinic", card("CARD0001", CmasCardType.OUTPATIENT_CARD, "0010023456"));
		// recreate destroys the activity and builds it again from the same intent.
		Activity screen = Robolectric.buildActivity(ImagingReportingActivity.class, intent).setup().recreate().get();
		TestSupport.idleUntil(() -> text(screen, R.id.topText).length() > 0);
		assertEquals("共3项记录", text(screen, R.id.topText));
		// Only one child in the container after recreation, so rebuilding did not add a second
		// copy.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.imaging_reporting_container)).getChildCount());
	}

	@Test
	public void missingCardShowsAToastAndSendsNoRequest() throws Exception {
		TestSupport.login("zhaoxiaoming", "123456");
		Activity screen = open(null);
		// The toast is already there after setup, with no waiting.
		assertEquals("诊疗卡信息丢失", ShadowToast.getTextOfLatestToast());
		// 请求没有发出：没有显示加载中
		assertEquals(View.GONE, screen.findViewById(R.id.recording_container).getVisibility());
		// The count text is never set.
		assertEquals("", text(screen, R.id.topText));
	}

	@Test
	public void aCardWithoutReportsShowsTheEmptyViewAndARefusalKeepsTheList() throws Exception {
		// A second stub user, who is not the owner of CARD0001.
		TestSupport.login("qianxiaohong", "abc123");
		// 让钱小红绑上没有报告的CARD0003（已绑过时替身答"您已绑定"，同样可用）
		boolean[] done = { false };
		// The result and the error are both ignored; the wait is only for onAfter.
		CmaServiceHandler.serviceOf(CmaCardService.class).bindCard(new CmaResult<CmasControlResult<CmasBindCardResult>>() {
			public boolean onBefore() { return true; }
			public void onResult(CmasControlResult<CmasBindCardResult> r) { }
			public void onError(Throwable t) { }
			public void onAfter() { done[0] = true; }
		}, "110102197602050044", CmasCardType.OUTPATIENT_CARD, "0010027890");
		TestSupport.idleUntil(() -> done[0]);

		Activity empty = open(card("CARD0003", CmasCardType.OUTPATIENT_CARD, "0010027890"));
		// A visible empty view means the answer came back with no reports.
		TestSupport.idleUntil(() -> empty.findViewById(R.id.nodata_container).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.dataLayout).getVisibility());

		// 别人的卡：替身拒绝，提示加载失败，视图不变
		ShadowToast.reset();
		Activity refused = open(card("CARD0001", CmasCardType.OUTPATIENT_CARD, "0010023456"));
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the starting state: the empty view is hidden and the data layout
		// stays visible.
		assertEquals(View.GONE, refused.findViewById(R.id.nodata_container).getVisibility());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.dataLayout).getVisibility());
	}
}
