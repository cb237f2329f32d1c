/*
 * Robolectric tests that drive the questionnaire screens (my list, introduction, answering,
 * result) after logging in against a CMAS stub server, and that also call the survey service
 * directly. The shared stub keeps its data for the whole JVM, so tests that need a clean start
 * first call finishSv001, which submits SV001's open sheet; the next getAnswerSheet then hands out
 * a new one. Tests that need other seed data start their own server with ownStub or a bare
 * HttpServer, point CmasApiServiceHandler.CMAS_URL at it, and restore the URL in finally. The
 * answering helpers click through the info field that openInfo sets, and wait on the static
 * progress kept in QuestionnaireDate.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import static com.valtetor.conveniencemedical.TestSupport.login;
import static com.valtetor.conveniencemedical.TestSupport.call;
import static com.valtetor.conveniencemedical.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valtetor.conveniencemedical.TestSupport;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionnaireMyListAdapter;
import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cmas.CmasStubData;
import cmas.CmasStubServer;
import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaSurveyService;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAnswerSheetResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetResultContentResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 健康评估各画面，登录后对着CMAS替身走一遍。替身数据整个JVM共用：赵小明的SV001每个测试先交掉
 * 未完成的卡（finishSv001），答题页就从一张新卡开始；钱小红从不答题（新用户的空列表）。
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireScreensTest {

	/**
	 * Row titles are matched by exact text against txt_title, so this must equal the survey name
	 * in the shared seed.
	 */
	private static final String SV001 = "成人健康状况评估";

	/**
	 * The answering screen under test; next, prev and the close-button click all act on whatever
	 * was last stored here.
	 */
	private QuestionnaireInfoActivity info;

	@Before
	public void setUp() throws Exception {
		TestSupport.stub();
		// QuestionnaireDate holds answering progress in static fields (questionPosition,
		// fragments, QuestionNum), so it is cleared before each test to stop one test's position
		// or pages from carrying into the next.
		QuestionnaireDate.ClearnDate();
	}

	@Test
	public void myListColoursRowsByStatusOpensThemAndRefreshes() throws Exception {
		login("zhaoxiaoming", "123456");
		// Submitting any open sheet first makes SV001 a participated survey, and its row must then
		// open the result for exactly this sheet id.
		String finished = finishSv001("赵小明");
		QuestionnaireMyListActivity list = Robolectric.buildActivity(QuestionnaireMyListActivity.class).setup().get();
		ListView view = list.findViewById(R.id.mListView);
		// The list loads asynchronously, so the test waits until the SV001 row is laid out before
		// reading any row.
		TestSupport.idleUntil(() -> row(view, SV001) != null);
		View sv1 = row(view, SV001);
		View sv3 = row(view, "2024年度糖尿病风险评估");
		assertEquals("已参与", text(sv1, R.id.txt_status));
		assertEquals(color(R.color.color_green_text_normal), ((TextView) sv1.findViewById(R.id.txt_status)).getCurrentTextColor());
		assertEquals("评测已结束", text(sv3, R.id.txt_details));
		// A participated row opens the result screen rather than the introduction.
		sv1.performClick();
		Intent result = shadowOf(list).getNextStartedActivity();
		assertEquals(QuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(finished, result.getStringExtra("answerSheetId"));
		// 一页不满20条：没有“加载更多”
		assertEquals(View.GONE, find(view, "加载更多").getVisibility());

		// 领一张新卡后下拉刷新：SV001 成了答题中（红），点开评测介绍
		CmasControlResult<CmasGetAnswerSheetResult> sheet = call(cb -> surveys().getAnswerSheet(cb, "SV001"));
		// With no open sheet left, getAnswerSheet creates a new one, which turns SV001 back to
		// answering once the list is refreshed.
		assertTrue(sheet.isSuccessful());
		pull(view);
		// The pull-to-refresh reload is asynchronous, so the test waits for the new status text
		// instead of asserting straight away.
		TestSupport.idleUntil(() -> "答题中".equals(text(row(view, SV001), R.id.txt_status)));
		assertEquals(color(R.color.text_color_red), ((TextView) row(view, SV001).findViewById(R.id.txt_status)).getCurrentTextColor());
		// An answering row opens the introduction and passes the CmasSurvey itself, not a sheet
		// id.
		row(view, SV001).performClick();
		Intent intro = shadowOf(list).getNextStartedActivity();
		assertEquals(QuestionnaireIntroduction.class.getName(), intro.getComponent().getClassName());
		assertEquals("SV001", ((CmasSurvey) intro.getSerializableExtra("CmasSurvey")).getSurveyCode());
	}

	@Test
	public void myListOfANewUserShowsTheEmptyView() throws Exception {
		// This seeded user has never answered, so the server returns an empty list and the empty
		// view replaces the data layout.
		login("qianxiaohong", "abc123");
		QuestionnaireMyListActivity list = Robolectric.buildActivity(QuestionnaireMyListActivity.class).setup().get();
		TestSupport.idleUntil(() -> list.findViewById(R.id.nodata_container).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.dataLayout).getVisibility());
	}

	/** 共用替身只有3份问卷，20条一页要另起一个替身：种子里一个用户在25份问卷上各有一张卡 */
	@Test
	public void myListLoadsTwentyAPageMoreAtTheBottomAndRefreshesFromTheFirstPage() throws Exception {
		StringBuilder surveys = new StringBuilder();
		StringBuilder sheets = new StringBuilder();
		// Builds surveys P1..P25 and one ANSWERING sheet for each; sep is empty only for i == 1,
		// so the JSON arrays get no leading comma.
		for (int i = 1; i <= 25; i++) {
			String sep = i == 1 ? "" : ",";
			surveys.append(sep).append("{'surveyCode':'P").append(i).append("','surveyName':'问卷").append(i).append("','status':'IN_PROGRESS'}");
			sheets.append(sep).append("{'sheetId':'PS").append(i).append("','userId':'u-pager','surveyCode':'P").append(i).append("','status':'ANSWERING'}");
		}
		// Saved before ownStub overwrites it, so finally can restore the shared stub for later
		// tests.
		String url = CmasApiServiceHandler.CMAS_URL;
		CmasStubServer pager = ownStub("{'hospital':{},'users':[{'userId':'u-pager','username':'pager','password':'pw'}],'surveys':["
				+ surveys + "],'sheets':[" + sheets + "]}");
		try {
			login("pager", "pw");
			QuestionnaireMyListActivity list = Robolectric.buildActivity(QuestionnaireMyListActivity.class).setup().get();
			ListView view = list.findViewById(R.id.mListView);
			// Counts data rows only, leaving out the header and footer views the list adds around
			// the adapter's items.
			Callable<Integer> rows = () -> view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
			TestSupport.idleUntil(() -> rows.call() == 20);
			// 滚到底：自动加载下一页，接在后面
			view.setSelection(20);
			TestSupport.idleUntil(() -> rows.call() == 25);
			// The header offset is added because the adapter's positions include the header views;
			// data row 20 is the 21st survey, P21.
			assertEquals("问卷21", ((CmasSurvey) view.getAdapter().getItem(view.getHeaderViewsCount() + 20)).getSurveyName());
			// 第二页只有5条：加载更多关掉
			view.setSelection(25);
			shadowOf(Looper.getMainLooper()).idle();
			View footer = find(view, "加载更多");
			assertEquals(View.GONE, footer.getVisibility());
			// 回到顶上下拉：从第一页重来
			view.setSelection(0);
			shadowOf(Looper.getMainLooper()).idle();
			pull(view);
			// Refreshing reloads from the first page only, so the count falls back to 20 and the
			// footer shows again for the full page.
			TestSupport.idleUntil(() -> rows.call() == 20);
			assertEquals(View.VISIBLE, footer.getVisibility());
		} finally {
			// Restored in finally so a failed assertion does not leave later tests talking to this
			// server.
			CmasApiServiceHandler.CMAS_URL = url;
			pager.stop();
		}
	}

	/** 用这份种子（单引号写的JSON）在空闲端口另起一个替身，应用改连它；用完由调用者stop并还原CMAS_URL */
	private static CmasStubServer ownStub(String seedJson) throws Exception {
		// CmasStubData.load reads a File, so the seed is written to a temporary file that is
		// removed when the JVM exits.
		File seed = File.createTempFile("own-seed", ".json");
		seed.deleteOnExit();
		// Single quotes are swapped for double quotes to give valid JSON, so seed values
		// themselves cannot contain an apostrophe.
		Files.write(seed.toPath(), seedJson.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		int port;
		// Binding port 0 lets the OS choose a free port; the socket is closed at once so the stub
		// server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		CmasStubServer stub = new CmasStubServer(port, CmasStubData.load(seed));
		stub.start();
		// Every later service call from the app goes to this server until the caller restores
		// CMAS_URL.
		CmasApiServiceHandler.CMAS_URL = "http://127.0.0.1:" + port + "/cmas";
		return stub;
	}

	@Test
	public void introductionShowsTheSurveyDetailAndStartsTheAnswering() throws Exception {
		login("zhaoxiaoming", "123456");
		// Opening a sheet first makes the introduction show the answering status in red.
		CmasControlResult<CmasGetAnswerSheetResult> sheet = call(cb -> surveys().getAnswerSheet(cb, "SV001"));
		assertTrue(sheet.isSuccessful());
		// The survey is fetched from the server's list so the introduction receives the same
		// object the list screen would pass.
		Intent intent = new Intent(app(), QuestionnaireIntroduction.class).putExtra("CmasSurvey", survey("SV001"));
		QuestionnaireIntroduction intro = Robolectric.buildActivity(QuestionnaireIntroduction.class, intent).setup().get();
		View screen = intro.getWindow().getDecorView();
		// Details load asynchronously; infoText stays empty until they arrive.
		TestSupport.idleUntil(() -> text(screen, R.id.infoText).length() > 0);
		assertEquals("共2部分，6题", text(screen, R.id.infoText));
		assertTrue(text(screen, R.id.question_introduction_textview).startsWith("本评估帮助您了解自己的健康状况"));
		assertEquals("评测进行中", text(screen, R.id.statusText2));
		TextView status = intro.findViewById(R.id.statusText);
		assertEquals("答题中", status.getText().toString());
		assertEquals(color(R.color.text_color_red), status.getCurrentTextColor());
		// Besides showing the counts, the introduction stores the question count in
		// QuestionnaireDate, which the answering pages read.
		assertEquals(6, QuestionnaireDate.QuestionNum);
		intro.findViewById(R.id.startButton).performClick();
		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(QuestionnaireInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("SV001", ((CmasSurvey) started.getSerializableExtra("CmasSurvey")).getSurveyCode());
	}

	@Test
	public void answeringTakesEveryAnswerTypePageByPageToTheResult() throws Exception {
		login("zhaoxiaoming", "123456");
		finishSv001("赵小明");
		openInfo();
		ListView page = answers(0);
		// prev on the first page and next with nothing answered must both leave the position at 0,
		// and next shows a toast.
		prev();
		next();
		assertEquals("您没有答本题", ShadowToast.getTextOfLatestToast());
		assertEquals(0, QuestionnaireDate.questionPosition);
		EditText name = page.getChildAt(0).findViewById(R.id.questionEditText);
		// Twelve characters typed but only ten are kept, so the field has a length limit; the
		// result page later shows the ten-character name.
		name.setText("一二三四五六七八九十十一");
		assertEquals("一二三四五六七八九十", name.getText().toString());
		// DatePickerDialog months are zero-based, so 4 means May and the field shows 1990/05/06.
		pickDate(page.getChildAt(1).findViewById(R.id.questionText), 1990, 4, 6);
		assertEquals("1990/05/06", text(page.getChildAt(1), R.id.questionText));

		next();
		page = answers(1);
		View height = page.getChildAt(0);
		View weight = page.getChildAt(1);
		// One press of add moves height to 171, while weight is untouched at 60.
		height.findViewById(R.id.add_btn).performClick();
		assertEquals("171", text(height, R.id.edit_comment));
		assertEquals("60", text(weight, R.id.edit_comment));
		((SeekBar) height.findViewById(R.id.seekBar)).setProgress(120);
		height.findViewById(R.id.add_btn).performClick();
		assertEquals("220", text(height, R.id.edit_comment));
		((SeekBar) weight.findViewById(R.id.seekBar)).setProgress(0);
		weight.findViewById(R.id.subtraction_btn).performClick();
		assertEquals("30", text(weight, R.id.edit_comment));

		next();
		page = answers(2);
		find(page, "否").performClick();
		// The row is hidden through a posted update, so the looper is idled before checking
		// visibility.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page.getChildAt(1).getVisibility());
		// 否 禁用了Q202：跳到Q203
		next();
		// Position 4 is waited for directly: the position that 否 disabled is skipped, not shown
		// empty.
		find(answers(4), "3").performClick();
		next();
		answers(5);
		// 上一页回到最近答过的页
		prev();
		assertEquals(4, QuestionnaireDate.questionPosition);
		next();
		find(answers(5), "好").performClick();
		next();

		// The last next submits the sheet; the result screen starts only after the server call
		// returns.
		TestSupport.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent result = shadowOf(info).getNextStartedActivity();
		assertEquals(QuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(QuestionnaireDate.getSheetId(), result.getStringExtra("answerSheetId"));
		assertTrue(info.isFinishing());
		// The HTML is fetched from the server to check what was really submitted: the truncated
		// name, the edited numbers, the skipped question shown as not needing an answer, and no
		// text from the disabled question.
		CmasControlResult<CmasGetResultContentResult> html = call(cb -> surveys().getResultContent(cb, QuestionnaireDate.getSheetId()));
		String content = html.getResult().getResultContentInHtml();
		for (String shown : new String[] { "姓名：一二三四五六七八九十", "出生日期：1990/05/06", "身高（厘米）：220", "体重（公斤）：30",
				"是否吸烟：否", "（无需作答）", "每周运动次数：3", "睡眠质量：好" }) {
			assertTrue(shown, content.contains(shown));
		}
		assertFalse(content.contains("每天吸烟"));
	}

	@Test
	public void closeLeavesTheFlowAndReopeningResumesAtTheLastAnsweredQuestion() throws Exception {
		login("zhaoxiaoming", "123456");
		finishSv001("赵小明");
		// The list and introduction are built as well so the close button can be shown to finish
		// the whole chain, not just the answering screen.
		QuestionnaireMyListActivity list = Robolectric.buildActivity(QuestionnaireMyListActivity.class).setup().get();
		QuestionnaireIntroduction intro = Robolectric.buildActivity(QuestionnaireIntroduction.class,
				new Intent(app(), QuestionnaireIntroduction.class).putExtra("CmasSurvey", survey("SV001"))).setup().get();
		openInfo();
		ListView page = answers(0);
		((EditText) page.getChildAt(0).findViewById(R.id.questionEditText)).setText("小明");
		pickDate(page.getChildAt(1).findViewById(R.id.questionText), 1990, 0, 1);
		next();
		answers(1).getChildAt(0).findViewById(R.id.add_btn).performClick();
		next();
		answers(2);
		((ViewGroup) info.findViewById(R.id.ll_title_bar_right_content)).getChildAt(0).performClick();
		assertTrue(info.isFinishing() && intro.isFinishing() && list.isFinishing());

		// Reopening must land on page 1, the last answered page, with the height edited there
		// (171) restored.
		openInfo();
		assertEquals("171", text(answers(1).getChildAt(0), R.id.edit_comment));
	}

	@Test
	public void resultShowsTheStandInsHtmlOfTheAnswersInTheWebView() throws Exception {
		login("zhaoxiaoming", "123456");
		// '#' and '%' are put in the name because they break a data URL unless encoded.
		String sheet = finishSv001("明#1 100%");
		QuestionnaireResultActivity result = Robolectric.buildActivity(QuestionnaireResultActivity.class,
				new Intent(app(), QuestionnaireResultActivity.class).putExtra("answerSheetId", sheet)).setup().get();
		WebView web = result.findViewById(R.id.webView);
		TestSupport.idleUntil(() -> shadowOf(web).getLastLoadData() != null);
		// '#' 和 '%' 没编码的话，网页在这里就断了
		String html = URLDecoder.decode(shadowOf(web).getLastLoadData().data, "UTF-8");
		// The check that the decoded page ends with </html> shows nothing after the special
		// characters was cut off.
		assertTrue(html, html.contains("姓名：明#1 100%") && html.contains("是否吸烟：否") && html.endsWith("</html>"));
		assertEquals(View.GONE, result.findViewById(R.id.text_hint).getVisibility());
	}

	/** 替身给完成的卡总是生成结果，空结果用一个只答这一句的小服务 */
	@Test
	public void resultWithoutContentShowsTheHint() throws Exception {
		// Port 0 picks a free port, and the single context on "/" answers every request with a
		// successful result whose HTML is empty.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", exchange -> {
			byte[] body = "{\"successful\":true,\"result\":{\"resultContentInHtml\":\"\"}}".getBytes(StandardCharsets.UTF_8);
			// The declared length must match the body bytes, or the client may wait for more data.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		empty.start();
		String url = CmasApiServiceHandler.CMAS_URL;
		CmasApiServiceHandler.CMAS_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/cmas";
		try {
			// No login happens here because this server replies the same way to any request.
			QuestionnaireResultActivity result = Robolectric.buildActivity(QuestionnaireResultActivity.class,
					new Intent(app(), QuestionnaireResultActivity.class).putExtra("answerSheetId", "SH-EMPTY")).setup().get();
			TestSupport.idleUntil(() -> result.findViewById(R.id.text_hint).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, result.findViewById(R.id.webView).getVisibility());
		} finally {
			CmasApiServiceHandler.CMAS_URL = url;
			empty.stop(0);
		}
	}

	@Test
	public void getSurveyListAnswersTheStandInsSurveys() throws Exception {
		login("zhaoxiaoming", "123456");
		// The first page of 20 holds only the three surveys in the shared seed, in this order.
		assertArrayEquals(new String[] { "SV001", "SV002", "SV003" }, codes(0, 20));
	}

	// ---- 帮助 ----

	static CmaSurveyService surveys() {
		// Gives tests the same service object the app uses, so they can set up server state
		// without going through the screens.
		return CmaServiceHandler.serviceOf(CmaSurveyService.class);
	}

	/** 把SV001未完成的卡（没有就新领一张）答完交掉，返回卡号 */
	static String finishSv001(String name) throws Exception {
		// Per the method comment, getAnswerSheet returns SV001's open sheet if there is one,
		// otherwise a new one.
		CmasControlResult<CmasGetAnswerSheetResult> sheet = call(cb -> surveys().getAnswerSheet(cb, "SV001"));
		String id = sheet.getResult().getSheetId();
		// Q202 gets no value because option O20112 on Q201 is the answer the result test expects
		// to render as 否, which leaves Q202 out.
		CmasControlResult<?> done = call(cb -> surveys().finishAnswerValue(cb, id, value("Q101", "A1011", null, name),
				value("Q101", "A1012", null, "1990/05/06"), value("Q102", "A1021", null, "170"), value("Q102", "A1022", null, "60"),
				value("Q201", "A2011", "O20112", "0"), value("Q203", "A2031", null, "3"), value("Q204", "A2041", "O20411", "3")));
		// The server's error message is used as the assertion message, so a rejected submit says
		// why.
		assertTrue(done.getErrorMessage(), done.isSuccessful());
		return id;
	}

	/**
	 * Builds one submitted answer; option is null for answers typed in rather than chosen.
	 */
	static CmasSurveySheetValue value(String question, String answer, String option, String value) {
		CmasSurveySheetValue v = new CmasSurveySheetValue();
		v.setQuestionId(question);
		v.setAnswerId(answer);
		v.setOptionId(option);
		v.setValue(value);
		return v;
	}

	private static CmasSurvey survey(String code) throws Exception {
		// Only the first page of 20 is searched, which is enough for the shared seed's three
		// surveys.
		CmasControlResult<CmasGetSurveyListResult> all = call(cb -> surveys().getSurveyList(cb, 0, 20));
		for (CmasSurvey s : all.getResult().getSurveys()) {
			if (s.getSurveyCode().equals(code)) {
				return s;
			}
		}
		// Fails the test, naming the missing code, when the survey is absent.
		throw new AssertionError(code);
	}

	private static String[] codes(int start, int size) throws Exception {
		CmasControlResult<CmasGetSurveyListResult> page = call(cb -> surveys().getSurveyList(cb, start, size));
		List<String> codes = new ArrayList<>();
		for (CmasSurvey s : page.getResult().getSurveys()) {
			codes.add(s.getSurveyCode());
		}
		return codes.toArray(new String[0]);
	}

	private void openInfo() throws Exception {
		Intent intent = new Intent(app(), QuestionnaireInfoActivity.class).putExtra("CmasSurvey", survey("SV001"));
		// Stored in the field so next, prev and the close-button click act on this screen.
		info = Robolectric.buildActivity(QuestionnaireInfoActivity.class, intent).setup().get();
	}

	/** 等到答题页翻到第pos题、答案列表已显示 */
	private ListView answers(int pos) throws Exception {
		// Kept as a lambda because the fragment and its view may not exist until the wait below
		// succeeds.
		Callable<ListView> list = () -> (ListView) QuestionnaireDate.fragments.get(pos).getView().findViewById(R.id.questionnaire_page_answer_list);
		// The size check comes first so get(pos) cannot throw while pages are still being added;
		// questionPosition == pos ensures the page has actually switched, and a child count above
		// 0 means the rows are laid out.
		TestSupport.idleUntil(() -> QuestionnaireDate.fragments.size() > pos && QuestionnaireDate.questionPosition == pos
				&& QuestionnaireDate.fragments.get(pos).getView() != null && list.call().getChildCount() > 0);
		return list.call();
	}

	private void next() {
		info.findViewById(R.id.next_page_button).performClick();
	}

	private void prev() {
		info.findViewById(R.id.previous_page_button).performClick();
	}

	private static void pickDate(TextView field, int year, int month, int day) {
		// Clicking the field opens a DatePickerDialog, which ShadowDialog then exposes as the
		// latest dialog.
		field.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date listener's update is posted, so the looper is idled before callers read the
		// field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 下拉列表：按下、往下拉过头部高度、松手 */
	static void pull(View list) {
		// All five events share one down time and are 20 ms apart: index 0 is DOWN, index 4 is UP,
		// and 1 to 3 are MOVEs. y goes 10, 40, 80, 400, so the drag passes the header height
		// before release.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 40, 80, 400, 400 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
		}
	}

	/** 列表里标题为title的行 */
	private static View row(ListView list, String title) {
		// Only laid-out children are checked, so a row scrolled off screen or not yet drawn gives
		// null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.txt_title);
			if (t != null && t.getText().toString().equals(title)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** root里显示text的第一个控件 */
	static View find(View root, String text) {
		// Depth-first, with exact text matching, returning the first match in child order; null
		// when nothing matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static int color(int id) {
		return app().getResources().getColor(id);
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 行在画出时不提示；回收的行只按它现在那份问卷走；已参与的限答一次用完了也能看结果 */
	@Test
	public void myListRowsActOnTheirOwnSurveyOnlyWhenTapped() throws Exception {
		// A plain Activity hosts the adapter so the Intents it starts can be read from its shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Rows: A not joined and running, B not joined and ended, C joined with its one allowed
		// answer already used (limit 1, times 1).
		QuestionnaireMyListAdapter adapter = new QuestionnaireMyListAdapter(host, Arrays.asList(mine("SH-A", "未参与", "评测进行中", 0, 0),
				mine("SH-B", "未参与", "评测已结束", 0, 0), mine("SH-C", "已参与", "评测进行中", 1, 1)));
		// Creating a row for item 0 and reusing it for item 1 must show no toast, so status
		// prompts happen only on tap.
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		assertEquals(0, ShadowToast.shownToastCount());
		// The recycled row now holds B, so the tap must show B's ended prompt and start nothing.
		row.findViewById(R.id.question_item_layout).performClick();
		assertEquals("评测已结束", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
		// Rebound to C: even with no answers left, a joined survey still opens its result for
		// SH-C.
		adapter.getView(2, row, null);
		row.findViewById(R.id.question_item_layout).performClick();
		Intent result = shadowOf(host).getNextStartedActivity();
		assertEquals(QuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("SH-C", result.getStringExtra("answerSheetId"));
	}

	private static CmasSurvey mine(String sheet, String user, String status, int limit, int times) {
		CmasSurvey s = new CmasSurvey();
		// The sheet id doubles as the name, so each row can be told apart.
		s.setSurveyName(sheet);
		s.setSheetId(sheet);
		s.setCurrentUserStatusName(user);
		s.setStatusName(status);
		s.setLimitAnswerSheetTimes(limit);
		s.setCurrentUserAnswerTimes(times);
		return s;
	}

	/** 选“是”禁用最后两题Q3、Q4：答完Q2两题都跳过，直接交卷；另起一个只有这份问卷的替身 */
	@Test
	public void answeringSkipsTwoDisabledQuestionsAtTheEndAndFinishes() throws Exception {
		// Q1 is a RADIO answer whose single option 是 disables Q3 and Q4 through
		// disableQuestionIds.
		StringBuilder questions = new StringBuilder("{'questionId':'Q1','sortOrder':1,'questionName':'q1','answers':[{'answerId':'A1','answerName':'a1','answerType':'RADIO',"
				+ "'options':[{'optionId':'O1','optionName':'是','defaultValue':'1','disableAnswerIds':[],'disableQuestionIds':['Q3','Q4']}]}]}");
		// Adds Q2..Q4, each an INT_ITEM answer ranging 0..3.
		for (int i = 2; i <= 4; i++) {
			questions.append(",{'questionId':'Q").append(i).append("','sortOrder':").append(i).append(",'questionName':'q").append(i)
					.append("','answers':[{'answerId':'A").append(i).append("','answerName':'a','answerType':'INT_ITEM','minimumValue':'0','maximumValue':'3'}]}");
		}
		String url = CmasApiServiceHandler.CMAS_URL;
		// One survey with one season and no sheets, so the first getAnswerSheet creates the sheet.
		CmasStubServer skip = ownStub("{'hospital':{},'users':[{'userId':'u-skip','username':'skip','password':'pw'}],'surveys':[{'surveyCode':'S1',"
				+ "'surveyName':'跳题','status':'IN_PROGRESS','seasons':[{'sortOrder':1,'questions':[" + questions + "]}]}],'sheets':[]}");
		try {
			login("skip", "pw");
			// Only the code is set; the answering screen loads the questions from the server
			// itself.
			CmasSurvey s1 = new CmasSurvey();
			s1.setSurveyCode("S1");
			info = Robolectric.buildActivity(QuestionnaireInfoActivity.class, new Intent(app(), QuestionnaireInfoActivity.class).putExtra("CmasSurvey", s1)).setup().get();
			find(answers(0), "是").performClick();
			next();
			find(answers(1), "1").performClick();
			next();
			// The test waits for the position to move past 1 before asserting, since the skip
			// happens after next returns.
			TestSupport.idleUntil(() -> QuestionnaireDate.questionPosition > 1);
			// Position 4 lies past the last index, 3, so both disabled questions were skipped and
			// the sheet was submitted.
			assertEquals(4, QuestionnaireDate.questionPosition);
			TestSupport.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
			assertEquals(QuestionnaireResultActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		} finally {
			CmasApiServiceHandler.CMAS_URL = url;
			skip.stop();
		}
	}
}
