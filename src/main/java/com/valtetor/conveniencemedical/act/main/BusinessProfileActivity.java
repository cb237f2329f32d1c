/*
 * Shows the plain layout with a back button and hidden right button, titled with the name of the
 * hospital module matching the module code when one is found, otherwise a fixed default.
 */
package com.valtetor.conveniencemedical.act.main;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

/**
 * 业务介绍（目前只有标题栏和返回按钮）；标题取"moduleCode"对应模块的名称
 */
@AutoInjecter.ContentLayout(R.layout.activity_plain)
public class BusinessProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = "业务介绍";
		CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil.getHosplitalObject();
		// 有模块编号和医院模块时取模块名称
		if (getModuleCode() != null && mCmasGetHospitalDetailResult != null
				&& mCmasGetHospitalDetailResult.getModules() != null) {
			// Reached only when a module code, a saved hospital detail and its module list all
			// exist; a null lookup keeps the default title.
			CmasHospitalModule module = SelectHospitalUtil.getModuleConfig(getModuleCode());
			if (module != null) {
				title = module.getModuleName();
			}
		}
		// Set once here, so the title does not follow later changes to the saved hospital.
		setPageTitle(title);
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
	}
}
