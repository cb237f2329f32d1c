/*
 * Shows the plain layout with the base title bar set up: the title, a back button that finishes
 * this activity, and the right button hidden.
 */
package com.valtetor.conveniencemedical.act.guide;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 症状列表（目前只有标题栏和返回按钮）
 */
@AutoInjecter.ContentLayout(R.layout.activity_plain)
public class SymptomsListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("症状列表");
		// Empty text leaves only the back image on the button.
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
	}
}
