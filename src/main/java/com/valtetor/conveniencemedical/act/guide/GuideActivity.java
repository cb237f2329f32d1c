package com.valtetor.conveniencemedical.act.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.main.HomeActivity;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

/**
 * 首次启动的引导页：欢迎语（已知医院时带医院名称），“进入首页”打开主页
 */
@AutoInjecter.ContentLayout(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

	@AutoInjecter.ViewInject(R.id.guide_welcome_text)
	private TextView welcomeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBaseTitle();
		CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil.getHosplitalObject();
		// 医院信息还没有加载到时只显示布局里的“欢迎使用”
		if (mCmasGetHospitalDetailResult != null && mCmasGetHospitalDetailResult.getHospital() != null
				&& !CommonUtils.isEmpty(mCmasGetHospitalDetailResult.getHospital().getHospitalName())) {
			welcomeText.setText(getString(R.string.screens_guide_welcome_hospital,
					mCmasGetHospitalDetailResult.getHospital().getHospitalName()));
		}
	}

	// 进入首页
	@AutoInjecter.ViewOnClickListener(R.id.guide_enter_button)
	private void enterHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
}
