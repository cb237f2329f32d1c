/*
 * Shows the health assessment screen, currently just the plain layout with its title, a back
 * button that finishes the activity, and the right title-bar button hidden.
 */
package com.valtetor.conveniencemedical.act.questionnaire;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 健康评估（目前只有标题栏和返回按钮）
 */
@AutoInjecter.ContentLayout(R.layout.activity_plain)
public class QuestionnaireListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("健康评估");
        setleftButton(R.drawable.back, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing returns to the screen that opened this list.
                finish();
            }
        });
        setRightBtnVisible(View.GONE);
    }
}
