/*
 * Full-screen welcome page with the base title bar hidden; its enter button opens the home
 * activity.
 */
package com.valtetor.conveniencemedical.act.guide;

import android.content.Intent;
import android.os.Bundle;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.main.HomeActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 首次启动的引导页：欢迎语，“进入首页”打开主页
 */
@AutoInjecter.ContentLayout(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBaseTitle();
	}

	// 进入首页
	@AutoInjecter.ViewOnClickListener(R.id.guide_enter_button)
	private void enterHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so pressing back on the home page does
		// not return here.
		finish();
	}
}
