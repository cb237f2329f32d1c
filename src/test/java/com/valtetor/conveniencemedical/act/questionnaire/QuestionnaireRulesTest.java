/*
 * Tests questionnaire rules without the backend: whether a row of the survey list can be opened,
 * and how the answer list adapter stores, reads back and removes answers in the static
 * QuestionnaireDate state. Surveys and questions are parsed from single-quoted JSON with Gson
 * straight into the API domain types and fed to the adapters. setUp clears QuestionnaireDate
 * before each test, because AllQuestion, myAnswer_list and removerQuestionId_list are static lists
 * shared across tests, and builds a plain Activity to host views and capture started intents.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import static com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireScreensTest.color;
import static com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireScreensTest.find;
import static com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireScreensTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionnaireAnswerListAdapter;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionnaireMyListAdapter;
import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;

import java.util.Arrays;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyQuestion;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 健康评估画面所依的规则：列表行能否进入（IsCanMove）、答案适配器的存取和禁用。
 * 翻页（一页不满就停、上一页下一页）在 QuestionnaireScreensTest 里对着替身走。
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireRulesTest {

	/**
	 * Plain activity used as context and view parent; started activities are read from its shadow.
	 */
	private Activity host;

	@Before
	public void setUp() {
		QuestionnaireDate.ClearnDate();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void isCanMoveBlocksAFinishedSurveyAndAReachedLimitWithItsToast() {
		String running = "'statusName':'评测进行中','surveyName':'问卷','sheetId':'SH9'";
		// Blocked when the user's answer count equals the per-user limit, 2 of 2.
		assertBlocked("{" + running + ",'currentUserStatusName':'答题中','limitAnswerSheetTimes':2,'currentUserAnswerTimes':2}", "答题次数已满");
		// Blocked when the answered-sheet count reaches the total limit, 5 of 5.
		assertBlocked("{" + running + ",'currentUserStatusName':'答题中','limitAnswerSheetCount':5,'hasAnswerSheetCount':5}", "答题人数已满");
		// A finished survey is blocked whatever the user's status.
		assertBlocked("{'statusName':'评测已结束','currentUserStatusName':'未参与'}", "评测已结束");

		// 限制为0即不限；已参与打开结果，未参与（灰）打开介绍
		ShadowToast.reset();
		// No limits are given, so counts of 7 and 9 do not block; a user who has taken part is
		// sent to the result screen with the sheet id.
		View done = row("{" + running + ",'currentUserStatusName':'已参与','currentUserAnswerTimes':7,'hasAnswerSheetCount':9}");
		done.performClick();
		Intent result = shadowOf(host).getNextStartedActivity();
		assertEquals(QuestionnaireResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("SH9", result.getStringExtra("answerSheetId"));
		// 1 answer of 2 allowed is under the limit, so a non-participant, drawn in light gray,
		// opens the introduction.
		View fresh = row("{" + running + ",'currentUserStatusName':'未参与','limitAnswerSheetTimes':2,'currentUserAnswerTimes':1}");
		assertEquals(color(R.color.color_light_gray), ((TextView) fresh.findViewById(R.id.txt_status)).getCurrentTextColor());
		fresh.performClick();
		assertEquals(QuestionnaireIntroduction.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Neither allowed row raised a toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void answerAdapterStoresReadsBackAndRemovesValuesByTheRadiosDisableRules() {
		CmasSurveyQuestion question = new Gson().fromJson("{'questionId':'Q9','answers':["
				+ "{'answerId':'R','answerType':'RADIO','options':["
				+ "{'optionId':'Y','optionName':'是','defaultValue':'1','disableAnswerIds':[],'disableQuestionIds':[]},"
				+ "{'optionId':'N','optionName':'否','defaultValue':'0','disableAnswerIds':['I'],'disableQuestionIds':['Q10']}]},"
				+ "{'answerId':'I','answerName':'包数','answerType':'INT_ITEM','minimumValue':'1','maximumValue':'5'},"
				+ "{'answerId':'T','answerType':'INPUT_TEXT','maximumValue':'4'}]}", CmasSurveyQuestion.class);
		QuestionnaireDate.AllQuestion.add(question);
		QuestionnaireDate.setSheetId("S9");
		// Value stored before the adapter exists, to check that the row shows it again.
		QuestionnaireDate.myAnswer_list.add(value("Q9", "I", null, "4"));
		QuestionnaireAnswerListAdapter adapter = new QuestionnaireAnswerListAdapter(host, Arrays.asList(question.getAnswers()));
		ListView list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(adapter);
		// Let the ListView lay out its rows before reading its children.
		idle();
		View radio = list.getChildAt(0);
		View item = list.getChildAt(1);
		// 读回已存的值
		assertTrue(find(item, "4").isSelected());
		// Only the preloaded integer item counts as complete; the radio and the text have nothing
		// stored yet.
		assertEquals(Arrays.asList(false, true, false), adapter.isCanUp());
		// 文字去掉空格再存；只有空格不算答了，已存的不动
		EditText text = list.getChildAt(2).findViewById(R.id.questionEditText);
		// Inner and outer spaces are stripped, so " a b " is stored as "ab".
		text.setText(" a b ");
		assertEquals("ab", stored("T").getValue());
		text.setText("  ");
		assertFalse(adapter.isCanUp().get(2));
		assertEquals("ab", stored("T").getValue());

		// 选“否”：它禁用的答案隐藏、值清掉、不拦下一页；禁用的问题记下待跳过
		find(radio, "否").performClick();
		idle();
		assertEquals(View.GONE, item.getVisibility());
		assertNull(stored("I"));
		// The radio is stored with the chosen option's id and its defaultValue as the value.
		assertEquals("N", stored("R").getOptionId());
		assertEquals("0", stored("R").getValue());
		assertEquals(Arrays.asList(true, true), adapter.isCanUp().subList(0, 2));
		assertEquals(Arrays.asList("Q10"), QuestionnaireDate.removerQuestionId_list);
		// 改选“是”：答案重新显示、要重答，不再跳过问题
		find(radio, "是").performClick();
		idle();
		assertEquals(View.VISIBLE, item.getVisibility());
		assertFalse(adapter.isCanUp().get(1));
		assertEquals("Y", stored("R").getOptionId());
		assertTrue(QuestionnaireDate.removerQuestionId_list.isEmpty());
		// Picking 2 on the item stores it and completes that row again.
		find(item, "2").performClick();
		assertEquals("2", stored("I").getValue());
		assertTrue(adapter.isCanUp().get(1));
	}

	/**
	 * Shows the row for one survey, clicks it and expects exactly one toast with the given text
	 * and no started activity; toasts are reset first so earlier ones are not counted.
	 */
	private void assertBlocked(String survey, String toast) {
		ShadowToast.reset();
		View row = row(survey);
		row.performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** 只有这一条问卷的列表里的那一行 */
	private View row(String survey) {
		CmasSurvey s = new Gson().fromJson(survey, CmasSurvey.class);
		// With no convertView a fresh row is created; the FrameLayout only serves as the parent
		// for inflation.
		return new QuestionnaireMyListAdapter(host, Arrays.asList(s)).getView(0, null, new FrameLayout(host));
	}

	/**
	 * Linear search for the stored value of an answer id; the first match wins and null means
	 * nothing is stored.
	 */
	private static CmasSurveySheetValue stored(String answerId) {
		for (CmasSurveySheetValue v : QuestionnaireDate.myAnswer_list) {
			if (v.getAnswerId().equals(answerId)) {
				return v;
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void answerAdapterBindsEachRecycledRowToItsOwnAnswer() {
		// Eight answers of four kinds: radios R and R2, integer items A and B with different
		// titles and ranges, text answers T1, T2 (with a default) and T3, and slider S; option N
		// disables B and T2.
		CmasSurveyQuestion question = new Gson().fromJson("{'questionId':'Q9','answers':["
				+ "{'answerId':'R','answerType':'RADIO','options':[{'optionId':'N','optionName':'否','disableAnswerIds':['B','T2']}]},"
				+ "{'answerId':'A','answerName':'甲','answerType':'INT_ITEM','minimumValue':'1','maximumValue':'5'},"
				+ "{'answerId':'B','answerName':'乙','answerType':'INT_ITEM','minimumValue':'7','maximumValue':'8'},"
				+ "{'answerId':'T1','answerType':'INPUT_TEXT'},{'answerId':'T2','answerType':'INPUT_TEXT','defaultValue':'d'},"
				+ "{'answerId':'S','answerType':'INT_SLIDE'},{'answerId':'T3','answerType':'INPUT_TEXT'},"
				+ "{'answerId':'R2','answerType':'RADIO','options':[{'optionId':'L','optionName':'左','disableAnswerIds':[]}]}]}",
				CmasSurveyQuestion.class);
		QuestionnaireDate.AllQuestion.add(question);
		QuestionnaireAnswerListAdapter adapter = new QuestionnaireAnswerListAdapter(host, Arrays.asList(question.getAnswers()));
		FrameLayout parent = new FrameLayout(host);
		// 各行先各建一次，滑动条S没有最大值
		View[] v = new View[6];
		// Rows for positions 0 to 5 (R, A, B, T1, T2, S) built without recycling; T3 and R2 have
		// no row yet.
		for (int i = 0; i < v.length; i++) {
			v[i] = adapter.getView(i, null, parent);
		}
		// 文字答案的默认值存为值；两个文字答案各存各的
		assertEquals("d", stored("T2").getValue());
		((EditText) v[3].findViewById(R.id.questionEditText)).setText("x");
		assertEquals("x", stored("T1").getValue());
		assertEquals("d", stored("T2").getValue());
		// T1的行复用给没建过行的T3：显示空、不算答了，输入只存到T3
		adapter.getView(6, v[3], parent);
		// v[3] was T1's row, so rebinding it to position 6 (T3) must clear T1's text and send
		// later input to T3.
		EditText t3 = v[3].findViewById(R.id.questionEditText);
		assertEquals("", t3.getText().toString());
		assertFalse(adapter.isCanUp().get(6));
		t3.setText("y");
		assertEquals("y", stored("T3").getValue());
		assertEquals("x", stored("T1").getValue());
		// 甲的行复用给乙：乙的标题和范围；选“否”隐藏正显示乙的行和文字答案T2
		adapter.getView(2, v[1], parent);
		// The reused row shows B's title and its range starting at 7.
		assertNotNull(find(v[1], "乙"));
		assertNotNull(find(v[1], "7"));
		find(v[0], "否").performClick();
		// v[1] now shows B, which N disables, so it hides along with T2's row v[4]; T2's stored
		// default is removed and the row no longer blocks.
		assertEquals(View.GONE, v[1].getVisibility());
		assertEquals(View.GONE, v[4].getVisibility());
		assertNull(stored("T2"));
		assertTrue(adapter.isCanUp().get(4));
		// 隐藏的行复用给甲又显示；单选行复用给R2：R2的选项，选中存在R2下
		adapter.getView(1, v[1], parent);
		// Rebinding the hidden row to A, which N does not disable, makes it visible again.
		assertEquals(View.VISIBLE, v[1].getVisibility());
		adapter.getView(7, v[0], parent);
		find(v[0], "左").performClick();
		// The choice is stored under R2, not under R whose row was reused.
		assertEquals("L", stored("R2").getOptionId());
		// 比屏幕长的列表滚到底：复用的行只给同类型的答案
		ListView list = new ListView(host);
		// At 150 px high the list cannot show all eight rows, so scrolling makes the ListView
		// recycle them.
		host.setContentView(list, new ViewGroup.LayoutParams(-1, 150));
		list.setAdapter(new QuestionnaireAnswerListAdapter(host, Arrays.asList(question.getAnswers())));
		// Twenty 60 px scrolls with idling in between reach the end, where position 7, R2, is the
		// last row shown.
		for (int i = 0; i < 20; i++) {
			idle();
			list.scrollListBy(60);
		}
		idle();
		assertEquals(7, list.getLastVisiblePosition());
	}
}
