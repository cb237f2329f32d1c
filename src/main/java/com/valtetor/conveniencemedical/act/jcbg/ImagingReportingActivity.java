/*
 * Sets up the title bar and, on a first launch only, adds the imaging report fragment to its
 * container with the medical card taken from the launching intent.
 */
package com.valtetor.conveniencemedical.act.jcbg;

import android.os.Bundle;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;

/**
 * 影像报告：承载ImagingReportingFragment，诊疗卡由"key_choose_clinic"传入
 */
@AutoInjecter.ContentLayout(R.layout.activity_imaging_reporting)
public class ImagingReportingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("影像报告");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
		// Null when the intent lacks the extra; the cast throws ClassCastException if the extra
		// holds another Serializable type.
		CmasMedicalCard bean = (CmasMedicalCard) getIntent().getSerializableExtra("key_choose_clinic");
		// 把诊疗卡交给Fragment；重建时系统已恢复了它
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.imaging_reporting_container, ImagingReportingFragment.newInstance(this, bean))
					.commit();
		}
	}
}
