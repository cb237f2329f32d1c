/*
 * Runs one questionnaire session: it loads the user's answer sheet for the survey passed in the
 * intent, builds one page per question and moves the user through them one answered question at a
 * time. All progress lives in static fields of QuestionnaireDate (the flat question list, the
 * stored answers, the current position, the page fragments), which init fills, initPager turns
 * into pages, and the next and previous handlers read and move. Going forward first sends the
 * current question's values through setAnswerValue, one call per value. Once the position passes
 * the last question, UpAllAnswer submits every value and opens the result screen. The pager needs
 * the loaded sheet, so initPager is called only from the request's onAfter.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionViewPagerAdapter;
import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;
import com.valtetor.conveniencemedical.util.MrCodeUtil;
import com.valtetor.conveniencemedical.views.noScrollViewPager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaSurveyService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAnswerSheetResult;

/**
 * 问卷调查答题
 *
 */
@AutoInjecter.ContentLayout(R.layout.question_fragment)
public class QuestionnaireInfoActivity extends BaseActivity {

    /**
     * Created in initPager once the answer-sheet request has ended; null before that.
     */
    private QuestionViewPagerAdapter adapter;
    @AutoInjecter.ViewInject(R.id.center_content_viewpager)
    private NoScrollViewPager center_content_viewpager;
    @AutoInjecter.ViewInject(R.id.previous_page_button)
    private Button previous_page_button;
    @AutoInjecter.ViewInject(R.id.next_page_button)
    private Button next_page_button;
    @AutoInjecter.ViewInject(R.id.recording_container)
    private LinearLayout recording_container;

    /**
     * Replaced in init by the CmasSurvey extra of the launching intent, whose survey code keys the
     * answer-sheet request.
     */
    private CmasSurvey survey=new CmasSurvey();
    /**
     * Sort order of the last answered question within the season named by LastSeasonSortOrder, as
     * returned with the answer sheet. Together the two let initPager resume where the user
     * stopped, and both being 0 is read as nothing answered yet.
     */
    private int LastQuestionSortOrder;
    private int LastSeasonSortOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //题目跳转到下一页
    private void tonext_page_button(){
       // Every entry of the current fragment's isCanUp() list must be true to move on, and the
       // first false entry shows the toast and returns. An empty list leaves move false, so it is
       // refused too.
       boolean move=false;
        for (int i = 0; i < QuestionnaireDate.fragments.get(QuestionnaireDate.questionPosition).isCanUp().size(); i++) {
            if (QuestionnaireDate.fragments.get(QuestionnaireDate.questionPosition).isCanUp().get(i).equals(true)) {
               move=true;
            } else {
                MrCodeUtil.showToastShort(QuestionnaireInfoActivity.this,"您没有答本题");
                return;
            }
        }
        if (move){
            // UpAnswer sends the stored values for this question and advances the pager only from
            // its callback.
            UpAnswer();
        }else {
            MrCodeUtil.showToastShort(QuestionnaireInfoActivity.this,"您没有答本题");
        }

    }


    //题目跳转到上一页
    private void toprevious_page_button(){
        // On the first page there is nothing earlier, so the pager is just kept on page 0.
        if (QuestionnaireDate.questionPosition>0){
            toPreviousAnsweredPage();
        }else {
            center_content_viewpager.setCurrentItem(0,false);
        }
    }

    //向前查找最近一道已作答的题目并跳转
    private void toPreviousAnsweredPage(){
        // Steps back one question at a time and recurses until it reaches a question with an entry
        // in myAnswer_list, passing over questions with no stored answer. Example: answers exist
        // for indexes 0 and 1 but not 2, and the user is at 3; 3 becomes 2, which has no answer,
        // then 1, which has one, so page 1 is shown. Recursion stops once the position reaches 0.
        if (QuestionnaireDate.questionPosition>0){
            QuestionnaireDate.questionPosition--;
            //遍历
            for (int j = 0; j < QuestionnaireDate.myAnswer_list.size(); j++) {
                if (QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId().equals(QuestionnaireDate.myAnswer_list.get(j).getQuestionId())){
                    center_content_viewpager.setCurrentItem(QuestionnaireDate.questionPosition,false);
                    return;
                }
            }
            toPreviousAnsweredPage();
        }
    }

    private void init() {

        setPageTitle("评测中");
        // Close icon for the title bar; with the left button hidden it is the title bar's only way
        // out.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.colse_bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the other questionnaire screens still in the stack (the introduction
                // and both lists) before this one, so closing does not return to them.
                ActivityManage.getInstance().finishActivity(QuestionnaireIntroduction.class);
                ActivityManage.getInstance().finishActivity(QuestionnaireListActivity.class);
                ActivityManage.getInstance().finishActivity(QuestionnaireMyListActivity.class);
                finish();
            }
        });
        setTitleBarRightView(imageView,new LinearLayout.LayoutParams(MrCodeUtil.dip2px(QuestionnaireInfoActivity.this,48), MrCodeUtil.dip2px(QuestionnaireInfoActivity.this,48)));
        hideLeftButton();
        // Requires the launching intent to carry a CmasSurvey under the key "CmasSurvey", as
        // QuestionnaireIntroduction does; its survey code is passed to getAnswerSheet below.
        survey= (CmasSurvey) getIntent().getSerializableExtra("CmasSurvey");
        //禁止用户滑动
        center_content_viewpager.setNoScroll(true);
        CmaSurveyService cma=CmaServiceHandler.serviceOf(CmaSurveyService.class);
        cma.getAnswerSheet(new CmaResult<CmasControlResult<CmasGetAnswerSheetResult>>() {
            @Override
            public boolean onBefore() {
                // QuestionnaireDate's lists are static and outlive this activity, so ClearnDate is
                // called before they are refilled below. The loading container is shown until
                // onAfter.
                QuestionnaireDate.ClearnDate();
                recording_container.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onResult(CmasControlResult<CmasGetAnswerSheetResult> result) throws Throwable {
                if (result.isSuccessful()){
                    //获取问题分组集合
                    QuestionnaireDate.list.addAll(Arrays.asList(result.getResult().getSeasons()));
                    //获取我的答案数组
                    QuestionnaireDate.myAnswer_list.addAll(Arrays.asList(result.getResult().getValues()));
                    //获得ID
                    QuestionnaireDate.setSheetId(result.getResult().getSheetId());
                    //已作答问题最大序号
                    LastQuestionSortOrder=result.getResult().getLastQuestionSortOrder();
                    //已作答问题最大序号分组序号
                    LastSeasonSortOrder=result.getResult().getLastSeasonSortOrder();
                    //遍历所有分组问题
                    for (int i = 0; i < QuestionnaireDate.list.size(); i++) {
                        // Flattens the seasons into AllQuestion, in season order and then question
                        // order, and a question's index here is its pager page. For example,
                        // seasons of 3 and 4 questions give pages 0–2 and 3–6.
                        for (int j = 0; j < QuestionnaireDate.list.get(i).getQuestions().length; j++) {
                            QuestionnaireDate.AllQuestion.add(QuestionnaireDate.list.get(i).getQuestions()[j]);
                        }
                    }
                    //遍历我的已做题目
                    for (int i = 0; i < QuestionnaireDate.myAnswer_list.size(); i++) {
                        QuestionnaireDate.DoneQuestionPage.add(QuestionnaireDate.myAnswer_list.get(i).getQuestionId());
                    }
                    //移除重复元素
                    MrCodeUtil.removeDuplicate(QuestionnaireDate.DoneQuestionPage);
                    //输出结果
                    for (int i = 0; i < QuestionnaireDate.DoneQuestionPage.size(); i++) {
                        Log.i("已答题页码",""+QuestionnaireDate.DoneQuestionPage.get(i));
                    }
                    Log.i("跳转的位置",""+QuestionnaireDate.AllQuestion.size());
                    Log.i("返回已答题的个数",""+QuestionnaireDate.myAnswer_list.size());
                    Log.i("总问题数",""+QuestionnaireDate.AllQuestion.size());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MrCodeUtil.showToastShort(QuestionnaireInfoActivity.this,getString(R.string.net_error_hint)+"，获取答题卡失败");
            }

            @Override
            public void onAfter() {
                recording_container.setVisibility(View.GONE);
                // Built here rather than in init because the pages come from AllQuestion, which
                // the response fills.
                initPager();
            }
        },survey.getSurveyCode());
    }

    //提交单个问题答案
    private void UpAnswer(){

        // Collects every stored value whose question id matches the question on the current page;
        // a question with several values yields several entries.
        ArrayList<CmasSurveySheetValue> sheetValues = new ArrayList<CmasSurveySheetValue>();

        for (int i = 0; i < QuestionnaireDate.myAnswer_list.size(); i++) {
            if (QuestionnaireDate.myAnswer_list.get(i).getQuestionId().equals(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId())) {
                sheetValues.add(QuestionnaireDate.myAnswer_list.get(i));
            }
        }

        for (int i = 0; i < sheetValues.size(); i++) {
                CmaSurveyService cma=CmaServiceHandler.serviceOf(CmaSurveyService.class);
                // The anonymous callback needs a final copy of the loop index to recognise the
                // call made for the last value.
                final int finalI = i;
                // Every call is keyed by the sheet id from getAnswerSheet. A failed result is only
                // logged, and onAfter still runs the advance step.
                cma.setAnswerValue(new CmaResult<CmasControlResult<?>>() {
                    @Override
                    public boolean onBefore() {
                        return true;
                    }

                    @Override
                    public void onResult(CmasControlResult<?> result) throws Throwable {
                        if (result.isSuccessful()){
                            Log.i("答案提交成功","答案提交成功");
                        }else {
                            Log.i("答案提交错误","答案提交错误" +result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onAfter() {
                        // If the current question has no recorded values, sheetValues is empty, no
                        // call is made and the page does not advance.
                        if (finalI==sheetValues.size()-1){
                            // Example with 5 questions: at position 3 the position becomes 4,
                            // which is not below 4, so no skipping is tried and page 4 is shown.
                            // At position 4 it becomes 5, which is out of range, and UpAllAnswer
                            // submits everything.
                            if (QuestionnaireDate.questionPosition<QuestionnaireDate.AllQuestion.size()){
                                //为指定位置加1
                                QuestionnaireDate.questionPosition++;

                                //如果位置小于最后一题的位置
                                if (QuestionnaireDate.questionPosition<QuestionnaireDate.AllQuestion.size()-1){
                                    //遍历限制条件集合
                                    for (int j = 0; j < QuestionnaireDate.removerQuestionId_list.size() && QuestionnaireDate.questionPosition < QuestionnaireDate.AllQuestion.size(); j++) {
                                        Log.i("下一页的问题ID",""+QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                                        Log.i("限制问题ID",""+QuestionnaireDate.removerQuestionId_list.get(j));
                                        // Questions listed in removerQuestionId_list are skipped:
                                        // a match removes that id, moves one further and checks
                                        // the new position against the whole list again, so
                                        // consecutive restricted ones are all passed over.
                                        if (QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId().equals(QuestionnaireDate.removerQuestionId_list.get(j))){
                                            //移除当前问题的限制条件
                                            QuestionnaireDate.removerQuestionId_list.remove(j);
                                            //为指定位置加1
                                            QuestionnaireDate.questionPosition++;
                                            // Set to -1 so the loop's j++ restarts the scan at 0
                                            // for the new position.
                                            j = -1;
                                        }
                                    }
                                }
                                //当指定位置小于问题集合
                                if (QuestionnaireDate.questionPosition<QuestionnaireDate.AllQuestion.size()){
                                    // The id of the page reached is added to DoneQuestionPage, and
                                    // no duplicate removal happens here.
                                    center_content_viewpager.setCurrentItem(QuestionnaireDate.questionPosition,false);
                                    //向已答题页码添加
                                    QuestionnaireDate.DoneQuestionPage.add(QuestionnaireDate.AllQuestion.get(QuestionnaireDate.questionPosition).getQuestionId());
                                }else {
                                    // Moving past the last question submits the whole sheet.
                                    UpAllAnswer();
                                }
                            }else {
                                UpAllAnswer();
                            }
                        }
                    }
                },QuestionnaireDate.getSheetId(),sheetValues.get(i));
        }
    }

    private void UpAllAnswer(){
        // Array of every stored value for finishAnswerValue, including those already sent one by
        // one in UpAnswer.
        CmasSurveySheetValue[] allValues = QuestionnaireDate.myAnswer_list.toArray(new CmasSurveySheetValue[QuestionnaireDate.myAnswer_list.size()]);
        for (int i = 0; i < allValues.length; i++) {
            Log.i("我的提交的答案值",""+allValues[i].getValue());
        }
        CmaSurveyService cma=CmaServiceHandler.serviceOf(CmaSurveyService.class);
        cma.finishAnswerValue(new CmaResult<CmasControlResult<?>>() {
            @Override
            public boolean onBefore() {
                // The loading container is shown while the final submission runs and hidden again
                // in onAfter.
                recording_container.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onResult(CmasControlResult<?> result) throws Throwable {
                if (result.isSuccessful()){
                    Log.i("答案提交全部成功","答案提交全部成功");

                    // On success the result screen receives the sheet id and this activity
                    // finishes, so going back does not return to the questions.
                    Intent intent = new Intent(QuestionnaireInfoActivity.this,QuestionnaireResultActivity.class);
                    intent.putExtra("answerSheetId",QuestionnaireDate.getSheetId());
                    startActivity(intent);
                    finish();

                }else {
                    Log.i("答案提交全部错误","答案提交全部错误"+result.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MrCodeUtil.showToastShort(QuestionnaireInfoActivity.this,getString(R.string.net_error_hint)+"，提交答案失败");
            }

            @Override
            public void onAfter() {
                recording_container.setVisibility(View.GONE);
            }
        },QuestionnaireDate.getSheetId(),allValues);
    }

    private void initPager() {
        // One fragment per question in AllQuestion order, so fragment index, page index and
        // questionPosition all refer to the same question. tonext_page_button relies on this to
        // find the current fragment.
        for (int i = 0; i < QuestionnaireDate.AllQuestion.size(); i++) {
            QuestionnaireDate.fragments.add(QuestionnaireFragment.create(QuestionnaireDate.AllQuestion.get(i)));
        }
        adapter = new QuestionViewPagerAdapter(getSupportFragmentManager(),QuestionnaireInfoActivity.this);
        // The limit is the page count, with at least 1 when there are no questions, so pages are
        // not destroyed as the user moves away. Each fragment's isCanUp() state, read by
        // tonext_page_button, stays in place.
        center_content_viewpager.setOffscreenPageLimit(Math.max(1,QuestionnaireDate.fragments.size()));
        center_content_viewpager.setAdapter(adapter);
        Log.i("总问题界面个数",""+QuestionnaireDate.fragments.size());
        center_content_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change, including those from setCurrentItem calls in this class,
                // writes the shown page back into questionPosition.
                QuestionnaireDate.questionPosition = position;
                Log.i("选中的界面位置",""+QuestionnaireDate.questionPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Posted so the jump to the resume page runs on a later pass of the UI thread, after the
        // pager has taken the adapter set above.
        center_content_viewpager.post(new Runnable() {
            @Override
            public void run() {
                // Looks for the question whose season and question sort orders match the last
                // answered ones and that has a stored answer, and resumes on its index in
                // AllQuestion. Example: the matching season is second in the list after a season
                // of 3, and the matching question is second in it, so the index is 3 + 1 = 4. The
                // user resumes on that answered question, not on the one after it.
                if (LastSeasonSortOrder==0&& LastQuestionSortOrder==0){
                    QuestionnaireDate.questionPosition=0;
                }else {
                    //遍历问卷所有分组
                    for (int i = 0; i < QuestionnaireDate.list.size(); i++) {
                        //得到分组序号为已作答最大分组序号的分组
                        if (QuestionnaireDate.list.get(i).getSortOrder() == LastSeasonSortOrder) {
                            //遍历分组所有问题
                            for (int j = 0; j < QuestionnaireDate.list.get(i).getQuestions().length; j++) {
                                //得到问题编号为最大问题编号
                                if (LastQuestionSortOrder== QuestionnaireDate.list.get(i).getQuestions()[j].getSortOrder()){
                                    //遍历我的所有答案集合
                                    for (int k = 0; k < QuestionnaireDate.myAnswer_list.size(); k++) {
                                        //得到问题编号为最大问题编号的Id
                                        if (QuestionnaireDate.list.get(i).getQuestions()[j].getQuestionId().equals(QuestionnaireDate.myAnswer_list.get(k).getQuestionId())){
                                            //定义当前问题位置
                                            QuestionnaireDate.questionPosition = QuestionnaireDate.AllQuestion.indexOf(QuestionnaireDate.list.get(i).getQuestions()[j]);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Clamped so a negative position never reaches setCurrentItem.
                center_content_viewpager.setCurrentItem(Math.max(0,QuestionnaireDate.questionPosition) ,false);
            }
        });

        Log.i("初始化页面",""+Math.max(0,QuestionnaireDate.questionPosition));

        // The buttons are wired only after the pages exist, since both handlers read fragments and
        // AllQuestion.
        next_page_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tonext_page_button();
            }
        });

        previous_page_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toprevious_page_button();
            }
        });
    }
}
