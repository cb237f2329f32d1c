/*
 * Displays the online payment agreement. Tapping agree stores a true "PaymentProtocol" flag in the
 * default SharedPreferences, then opens OnlinePaymentActivity with this screen's incoming extras
 * and finishes, so going back from payment skips the agreement.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 在线支付协议：首次支付的用户由挂号确认页带着全部参数进入，同意后进入在线支付
 */
@AutoInjecter.ContentLayout(R.layout.activity_payment_protocol)
public class PaymentProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("支付协议");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
	}

	// 同意协议
	@AutoInjecter.ViewOnClickListener(R.id.payment_protocol_agree)
	private void agree() {
		// 确认页从默认SharedPreferences读这个值，为true后不再进入本页
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("PaymentProtocol", true).commit();
		// 确认页传来的参数原样交给在线支付页
		Intent mIntent = new Intent(this, OnlinePaymentActivity.class);
		// Copies every extra of the intent that opened this page, so payment receives the same
		// parameters this page was given.
		mIntent.putExtras(getIntent().getExtras());
		startActivity(mIntent);
		finish();
	}
}
