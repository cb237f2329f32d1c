/*
 * Drives the PatientEvaluation list against the stub server and compares it with what the estimate
 * service returns for the same filter and sort. Every screen action is followed by awaitAnswer,
 * which waits until the latest progress dialog has been dismissed. The tests cover paging by ten
 * behind a load-more footer, a failed page load, the star and sort popups that reload from the
 * first page, and lists that are short or empty.
 */
package com.valtetor.conveniencemedical.act.doctor;

import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtetor.conveniencemedical.TestSupport;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.CmasEstimateService;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 患者评价：替身里医生DOC001有14条以上评价（五星6条），DOC002有3条，DOC006没有。
 * 期望的行都从替身取（别的测试可能给DOC001添了评价）。
 */
@RunWith(RobolectricTestRunner.class)
public class PatientEvaluationTest {

	/**
	 * The screen and list from the latest start; each start replaces both.
	 */
	private PatientEvaluation screen;
	private ListView list;

	@Before
	public void standIn() throws Exception {
		TestSupport.stub();
	}

	private void start(String doctorId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientEvaluation.class);
		intent.putExtra("DoctorId", doctorId);
		screen = Robolectric.buildActivity(PatientEvaluation.class, intent).setup().get();
		list = screen.findViewById(R.id.mListView);
		// The first page is requested during setup, so start waits for that answer.
		awaitAnswer();
	}

	/** 请求时显示进度框，回调完关掉 */
	private static void awaitAnswer() throws Exception {
		TestSupport.idleUntil(() -> {
			// Only the most recent dialog is checked; a dialog that was shown and then dismissed
			// counts as answered.
			Dialog progress = ShadowDialog.getLatestDialog();
			// A null dialog means no request has been shown yet, so the wait goes on.
			return progress != null && !progress.isShowing();
		});
	}

	/** 替身的评价，按行的显示格式 */
	private static List<String> standIn(String doctorId, Integer starLevel, String sortType) throws Exception {
		List<String> rows = new ArrayList<String>();
		// Asks for up to 100 estimates sorted by createDateTime in the given direction; a null
		// starLevel stands for all star levels.
		for (CmasDoctorEstimate e : CmasApiServiceHandler.serviceOf(CmasEstimateService.class)
				.getDoctorEstimateList(doctorId, starLevel, "createDateTime", sortType, 0, 100).getResult().getDoctorEstimates()) {
			// Uses the same four fields and separator as shown, so the two lists compare directly.
			rows.add(e.getOperatorName() + "|" + e.getStarLevel() + "|" + e.getModifyDateTime() + "|" + e.getEstimateComment());
		}
		return rows;
	}

	/** 列表显示的行：评价人|星级|时间|内容 */
	private List<String> shown() {
		List<String> rows = new ArrayList<String>();
		// The adapter count includes the header and footer views, so both are skipped. For
		// example, 1 header, 10 rows and 1 footer give indexes 1 to 10.
		int end = list.getAdapter().getCount() - list.getFooterViewsCount();
		for (int i = list.getHeaderViewsCount(); i < end; i++) {
			// Each row is built fresh with a null convertView, so the result does not depend on
			// which rows are on screen.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.name_textView) + "|" + (int) ((RatingBar) row.findViewById(R.id.ratingBar3)).getRating()
					+ "|" + text(row, R.id.time_textView) + "|" + text(row, R.id.content_potextView));
		}
		return rows;
	}

	private TextView loadMore() {
		// The footer is the last adapter item, and its first child is the load-more text.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return (TextView) ((ViewGroup) footer).getChildAt(0);
	}

	/** 点开标题栏的弹出层，点其中一项，等新的第一页 */
	private void choose(int header, int option) throws Exception {
		screen.findViewById(header).performClick();
		// The popup opened by this click is the latest one; it must be showing before an option is
		// chosen.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Choosing an option must close the popup and start a new first-page request.
		popup.getContentView().findViewById(option).performClick();
		assertTrue(!popup.isShowing());
		awaitAnswer();
	}

	@Test
	public void evaluationsPageByTenAndThePopupsReloadFromTheFirstPage() throws Exception {
		start("DOC001");
		List<String> all = standIn("DOC001", null, "desc");
		assertEquals(all.subList(0, 10), shown());
		assertEquals(View.VISIBLE, loadMore().getVisibility());
		assertEquals("加载更多", loadMore().getText().toString());
		// 加载更多失败（连不上服务器）：列表不变，再点仍取第二页
		String url = CmasApiServiceHandler.CMAS_URL;
		// Port 1 on loopback refuses connections, so the next request fails. The URL is restored
		// in finally so later requests reach the stub.
		CmasApiServiceHandler.CMAS_URL = "http://127.0.0.1:1/cmas";
		try {
			loadMore().performClick();
			awaitAnswer();
		} finally {
			CmasApiServiceHandler.CMAS_URL = url;
		}
		// The rows are unchanged, and the next click returns rows 11 to 20, so the failed page was
		// not skipped.
		assertEquals(all.subList(0, 10), shown());
		loadMore().performClick();
		awaitAnswer();
		// min covers a doctor with fewer than 20 estimates.
		assertEquals(all.subList(0, Math.min(20, all.size())), shown());

		// 星级弹出层的选项
		screen.findViewById(R.id.left_layout).performClick();
		View stars = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		List<String> options = new ArrayList<String>();
		for (int id : new int[] { R.id.textView_all, R.id.textView_5, R.id.textView_4, R.id.textView_3, R.id.textView_2, R.id.textView_1 }) {
			options.add(text(stars, id));
		}
		assertEquals("[全部星级, 五星级, 四星级, 三星级, 二星级, 一星级]", options.toString());
		stars.findViewById(R.id.textView_5).performClick();
		awaitAnswer();
		assertEquals("五星级", text(screen.getWindow().getDecorView(), R.id.lift_textView));
		List<String> fiveStars = standIn("DOC001", 5, "desc");
		assertEquals(fiveStars, shown());
		// The six five-star estimates fit in one page of ten, so load-more is hidden.
		assertEquals(View.GONE, loadMore().getVisibility());

		choose(R.id.right_layout, R.id.textView_2);
		// Option 2 of the sort popup matches the service's asc order.
		assertEquals("时间倒序", text(screen.getWindow().getDecorView(), R.id.right_textView));
		// The five-star filter stays in place through the sort change.
		assertEquals(standIn("DOC001", 5, "asc"), shown());
	}

	@Test
	public void allStarsAndTheDefaultSortGoBackToTheWholeListNewestFirst() throws Exception {
		start("DOC001");
		choose(R.id.left_layout, R.id.textView_5);
		choose(R.id.right_layout, R.id.textView_2);
		// Switching back to all stars keeps the ascending sort chosen before.
		choose(R.id.left_layout, R.id.textView_all);
		assertEquals(standIn("DOC001", null, "asc").subList(0, 10), shown());
		// Option 1 restores the desc order.
		choose(R.id.right_layout, R.id.textView_1);
		assertEquals("默认排序", text(screen.getWindow().getDecorView(), R.id.right_textView));
		assertEquals(standIn("DOC001", null, "desc").subList(0, 10), shown());
	}

	@Test
	public void pagingStopsWhenAPageComesBackShortOrEmpty() throws Exception {
		// 不足一页：不提供加载更多
		start("DOC002");
		// Three estimates fit in one page, so the whole list is shown at once.
		assertEquals(standIn("DOC002", null, "desc"), shown());
		assertEquals(View.GONE, loadMore().getVisibility());

		// 没有评价：显示空视图
		start("DOC006");
		assertEquals(0, shown().size());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata_container).getVisibility());
		assertEquals(View.GONE, loadMore().getVisibility());

		// 一页页加载到空页为止
		start("DOC001");
		List<String> all = standIn("DOC001", null, "desc");
		// Keeps paging until the footer hides, which only a short or empty page causes.
		while (loadMore().getVisibility() == View.VISIBLE) {
			loadMore().performClick();
			awaitAnswer();
		}
		assertEquals(all, shown());
		// Reaching the end shows this toast.
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		// Rows are present, so the empty view stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.nodata_container).getVisibility());
	}
}
