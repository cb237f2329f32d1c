/*
 * Shows a survey's introduction before answering. The CmasSurvey passed in the intent supplies the
 * status labels, and a getSurveyDetail request fills the part and question counts and the
 * description. The start button opens QuestionnaireInfoActivity with the same survey, and the
 * detail request also stores the question count in the shared QuestionnaireDate. This screen stays
 * in the back stack after starting, and QuestionnaireInfoActivity's close button finishes it.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.questionnaire.answer.QuestionnaireDate;
import com.valtetor.conveniencemedical.util.MrCodeUtil;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaSurveyService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetSurveyDetailtResult;

/**
 * 问卷调查介绍
 *
 */
@AutoInjecter.ContentLayout(R.layout.activity_questionnaire_introduction)
public class QuestionnaireIntroduction extends BaseActivity {

    @AutoInjecter.ViewInject(R.id.titleText)
    private TextView titleText;
    @AutoInjecter.ViewInject(R.id.statusText)
    private TextView statusText;
    @AutoInjecter.ViewInject(R.id.infoText)
    private TextView infoText;
    @AutoInjecter.ViewInject(R.id.statusText2)
    private TextView statusText2;
    @AutoInjecter.ViewInject(R.id.question_introduction_textview)
    private TextView question_introduction_textview;
    @AutoInjecter.ViewInject(R.id.startButton)
    private Button startButton;

    /**
     * Replaced in init by the intent extra; it is shown here and then passed on unchanged by the
     * start button.
     */
    private CmasSurvey survey=new CmasSurvey();
    /**
     * Built from the detail response in onResult; null until a successful response arrives.
     */
    private CmasGetSurveyDetailtResult SurveyDetailt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("评测介绍");
        init();
    }

    private void init() {
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Requires a CmasSurvey extra under the key "CmasSurvey". An empty status name leaves the
        // layout's default text in place.
        survey=(CmasSurvey) getIntent().getSerializableExtra("CmasSurvey");
        //问卷状态
        if (!MrCodeUtil.isEmpty(survey.getStatusName())){
            statusText2.setText(survey.getStatusName());
        }
        if (!MrCodeUtil.isEmpty(survey.getCurrentUserStatusName())){
            statusText.setText(survey.getCurrentUserStatusName());
            // The user's status picks the text color: red while answering, green once the user has
            // taken part, and gray if not yet. Any other name keeps the default color.
            switch (survey.getCurrentUserStatusName()){
                case "答题中":
                    statusText.setTextColor(getResources().getColor(R.color.text_color_red));
                    break;
                case "已参与":
                    statusText.setTextColor(getResources().getColor(R.color.color_green_text_normal));
                    break;
                case "未参与":
                    statusText.setTextColor(getResources().getColor(R.color.color_light_gray));
                    break;
                default:
                    break;
            }
        }

        //点击开始评测
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "CmasSurvey" key that QuestionnaireInfoActivity reads. This
                // activity is not finished, so it stays under the question screen.
                Intent intent=new Intent(QuestionnaireIntroduction.this,QuestionnaireInfoActivity.class);
                intent.putExtra("CmasSurvey",survey);
                startActivity(intent);
            }
        });

        //获取问卷详细信息
        CmaSurveyService cma = CmaServiceHandler.serviceOf(CmaSurveyService.class);
        cma.getSurveyDetail(new CmaResult<CmasControlResult<CmasGetSurveyDetailtResult>>() {
            @Override
            public boolean onBefore() {
                return true;
            }

            @Override
            public void onResult(CmasControlResult<CmasGetSurveyDetailtResult> result) throws Throwable {
                if (result.isSuccessful()){
                    // Only the question count, season count and description are copied out of the
                    // response.
                    SurveyDetailt = new CmasGetSurveyDetailtResult();
                    //获取问题总数
                    SurveyDetailt.setQuestionCount(result.getResult().getQuestionCount());
                    //获取问题分组个数
                    SurveyDetailt.setSeasonCount(result.getResult().getSeasonCount());
                    //获取问卷描述
                    SurveyDetailt.setSurveyDescription(result.getResult().getSurveyDescription());

                    // With a season count, the line reads, for example, 共3部分，20题 for 3 seasons and
                    // 20 questions. QuestionNum is set only in this branch.
                    if (MrCodeUtil.isEmpty(SurveyDetailt.getSeasonCount())){
                        infoText.setText("");
                    }else {
                        infoText.setText("共" + SurveyDetailt.getSeasonCount() + "部分，" + SurveyDetailt.getQuestionCount() + "题");
                        QuestionnaireDate.QuestionNum=SurveyDetailt.getQuestionCount();
                    }
                    // An empty description clears the text rather than keeping the layout's.
                    if (MrCodeUtil.isEmpty(SurveyDetailt.getSurveyDescription())){
                        question_introduction_textview.setText("");
                    }else {
                        question_introduction_textview.setText(SurveyDetailt.getSurveyDescription());
                    }

                }
            }

            // Errors are ignored, so the info and description texts keep whatever the layout set.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onAfter() {

            }
        },survey.getSurveyCode());
    }
}
