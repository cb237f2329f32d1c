/*
 * Shows the payment-success screen: a title bar with a back button that closes it, and a text view
 * filled from the starting intent's "Prompt" string extra.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseActivity;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 支付成功：显示在线支付页传来的"Prompt"提示
 */
@AutoInjecter.ContentLayout(R.layout.activity_online_payment_successful)
public class OnlinePaymentSuccessfulActivity extends BaseActivity {

	@AutoInjecter.ViewInject(R.id.payment_successful_prompt)
	private TextView promptText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("支付成功");
		setleftButton(R.drawable.back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightBtnVisible(View.GONE);
		// Without a "Prompt" extra this gets null and the text view shows nothing.
		promptText.setText(getIntent().getStringExtra("Prompt"));
	}
}
