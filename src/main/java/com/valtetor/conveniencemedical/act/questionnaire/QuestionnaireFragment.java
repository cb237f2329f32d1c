/*
 * Shows one questionnaire question on a pager page, taking the CmasSurveyQuestion from the
 * arguments set by create(). The question name is filled when the activity is created. The answer
 * list is bound lazily, the first time the page is user-visible and its views exist, whether that
 * happens in onActivityCreated or in setUserVisibleHint. isCanUp then reports the adapter's
 * per-answer state.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseFragment;
import com.valtetor.conveniencemedical.act.questionnaire.adapter.QuestionnaireAnswerListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveyQuestion;

/**
 * 【说明】：答题页中的一页：一道问题及其答案
 */
@AutoInjecter.ContentLayout(R.layout.questionnaire_question_page)
public class QuestionnaireFragment extends BaseFragment {

    private static final String KEY_QUESTION = "question";

    @AutoInjecter.ViewInject(R.id.questionnaire_page_question_name)
    private TextView questionName;

    @AutoInjecter.ViewInject(R.id.questionnaire_page_answer_list)
    private ListView answerList;

    private CmasSurveyQuestion question;

    private QuestionnaireAnswerListAdapter adapter;

    public static QuestionnaireFragment create(CmasSurveyQuestion question) {
        QuestionnaireFragment fragment = new QuestionnaireFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_QUESTION, question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built by create(), so this line would throw.
        question = (CmasSurveyQuestion) getArguments().getSerializable(KEY_QUESTION);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideBaseTitle();
        questionName.setText(question.getQuestionName());
        // A page that is already current when its views are created binds here; later pages wait
        // for setUserVisibleHint.
        if (getUserVisibleHint()) {
            showAnswers();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are injected; answerList is then null and binding
        // is left to onActivityCreated.
        if (isVisibleToUser && answerList != null) {
            showAnswers();
        }
    }

    /**
     * 答案适配器以 QuestionnaireDate.questionPosition 为当前问题记录答案，
     * 所以答案列表在本页成为当前页时才绑定
     */
    private void showAnswers() {
        // Built once, so revisiting a page keeps the same adapter and its recorded state.
        if (adapter == null) {
            adapter = new QuestionnaireAnswerListAdapter(getActivity(), Arrays.asList(question.getAnswers()));
            answerList.setAdapter(adapter);
        }
    }

    /**
     * 本页每个答案是否已作答（答案列表的原列表）；未显示过的页为空列表
     */
    public ArrayList<Boolean> isCanUp() {
        if (adapter == null) {
            return new ArrayList<Boolean>();
        }
        return adapter.isCanUp();
    }
}
