/*
 * Shows the plain layout with a back button and hidden right button, titling the page from the
 * "key_clinic_manage_use" extra.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 就诊卡管理（目前只有标题栏和返回按钮）；个人中心用"key_clinic_manage_use"区分缴费记录和我的预约
 */
@AutoInjecter.ContentLayout(R.layout.activity_plain)
public class ClinicCardManageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null; the constant-first equals calls handle it and fall through
		// to the default title, as does any other value.
		String use = getIntent().getStringExtra("key_clinic_manage_use");
		if ("Payment-Record".equals(use)) {
			setPageTitle("缴费记录");
		} else if ("Reservation-Management".equals(use)) {
			setPageTitle("我的预约");
		} else {
			setPageTitle("就诊卡管理");
		}
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
	}
}
