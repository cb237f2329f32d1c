/*
 * Lets the user rate a doctor and submit a written comment. The doctor object and the estimate id
 * come from the launching Intent, and the doctor fills the name, title, photo and info views.
 * While the user edits, the star rating and the remaining character count are shown live. The
 * right title button calls CmaEstimateService.setEstimate, and its callback checks the inputs,
 * shows and dismisses a progress dialog, and closes the screen when the server reports success.
 * Tapping the doctor header opens DoctorInfo for the same doctor id.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.doctor.DoctorInfo;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaEstimateService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter.ContentLayout;
import mobi.zendetro.cma.util.AutoInjecter.ViewInject;
import mobi.zendetro.cma.util.AutoInjecter.ViewOnClickListener;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasCacheHospitalDoctor;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;

@ContentLayout(R.layout.add_evaluation)
public class AddEvaluation extends BaseActivity {

	@ViewInject(R.id.name_textView)
	private TextView name_textView;
	@ViewInject(R.id.title_textView)
	private TextView title_textView;
	@ViewInject(R.id.info_textView)
	private TextView info_textView;
	@ViewInject(R.id.icon_imageView)
	private ImageView icon_imageView;
	@ViewInject(R.id.RatingBar_evaluation)
	private RatingBar RatingBar_evaluation;
	@ViewInject(R.id.Fraction_textView)
	private TextView Fraction_textView;
	@ViewInject(R.id.content_size_textView)
	private TextView content_size_textView;
	@ViewInject(R.id.checkBox)
	private CheckBox checkBox;
	@ViewInject(R.id.editText)
	private EditText editText;
	@ViewInject(R.id.relativeLayout)
	private RelativeLayout relativeLayout;

	/**
	 * Read from the "doctor" extra in init; it feeds the header views, the submit log line and the
	 * DoctorInfo navigation.
	 */
	private CmasCacheHospitalDoctor Doctor;
	/**
	 * Read from the "EstimateId" extra; it is sent as the first data argument of setEstimate, not
	 * the doctor id.
	 */
	private String EstimateId;

	/**
	 * These three parts are set to "" rather than left null when the doctor lacks them, so the
	 * joined info line never shows "null".
	 */
	private String age;
	private String departmentGroupName;
	private String departmentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setPageTitle("添加评价");
		setleftButton(R.drawable.back, "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButton("确定  ", new OnClickListener() {

			@Override
			public void onClick(View v) {
				upEvaluation();
			}
		});

		// 取得接收的数据
		try {
			// Any exception while reading the extras or filling the header is printed and
			// swallowed, so the rating and text listeners below are still attached.
			Doctor = (CmasCacheHospitalDoctor) getIntent().getSerializableExtra("doctor");
			EstimateId = getIntent().getStringExtra("EstimateId");

			if (!CommonUtils.isEmpty(Doctor.getDoctorName())) {
				name_textView.setText(Doctor.getDoctorName());
			}
			if (!CommonUtils.isEmpty(Doctor.getDoctorPosition())) {
				title_textView.setText(Doctor.getDoctorPosition());
			}

			if (!CommonUtils.isEmpty(Doctor.getDoctorImgUrl())) {
				// The photo URL is the service's photo prefix plus the doctor's relative image
				// path; the bitmap is set only on completion, so a failed or cancelled load leaves
				// the layout's default image.
				ImageLoader.getInstance().loadImage(CmasApiServiceHandler.CMAS_PHOTO_URL + Doctor.getDoctorImgUrl(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						icon_imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}

			if (!CommonUtils.isEmpty(Doctor.getDoctorPosition())) {
				title_textView.setText(Doctor.getDoctorPosition());
			}
			if (Doctor.getDoctorAge() != null) {
				// An age of 45 gives "45岁"; a null age leaves this part empty.
				age = Doctor.getDoctorAge() + "岁";
			} else {
				age = "";
			}

			if (!CommonUtils.isEmpty(Doctor.getDepartmentGroupName())) {
				departmentGroupName = Doctor.getDepartmentGroupName();
			} else {
				departmentGroupName = "";
			}

			if (!CommonUtils.isEmpty(Doctor.getDepartmentName())) {
				departmentName = Doctor.getDepartmentName();
			} else {
				departmentName = "";
			}

			// With age 45, no group and department "X", this shows "45岁  X", with two spaces
			// because the empty part still has its separators.
			info_textView.setText(age + " " + departmentGroupName + " " + departmentName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化评分
		RatingBar_evaluation.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is cut to an int, so 3.5 stars shows "3分".
				Fraction_textView.setText((int) rating + "分");

			}
		});

		// 初始化内容
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows 50 minus the current length, so 12 typed characters show "38".
				content_size_textView.setText(50 - editText.getText().toString().length()+"");
			}
		});
	}

	/**
	 * 评价
	 */
	private void upEvaluation() {
		
		// The rating, checkbox state and comment passed below are read when setEstimate is called.
		// The comment sent has every space removed, as in the check in onBefore, so "a b" is sent
		// as "ab" and a comment of only spaces is rejected.
		CmaEstimateService mCmaEstimateService=CmaServiceHandler.serviceOf(CmaEstimateService.class);
		mCmaEstimateService.setEstimate(new CmaResult<CmasControlResult<?>>(){

			@Override
			public boolean onBefore() {
				// A rating under one star is rejected with a toast; returning false here means no
				// progress dialog is shown.
				if (RatingBar_evaluation.getRating()<1) {
					CommonUtils.showToastShort(AddEvaluation.this, "星级评价不能少于1颗星");
					return false;
				}
				if (CommonUtils.isEmpty(editText.getText().toString().replace(" ", ""))) {
					CommonUtils.showToastShort(AddEvaluation.this, "评论不能为空");
					return false;
				}
				
				// Logs the doctor id, the integer rating, the checkbox state and the
				// space-stripped comment, one per line.
				Log.i("输入项：", Doctor.getDoctorId() + "\n" + (int) RatingBar_evaluation.getRating() + "\n" + checkBox.isChecked() + "\n" + editText.getText().toString().replace(" ", ""));
				// Shown only after both checks pass; onAfter dismisses it.
				showProgressDialog("提交中...", true);
				return true;
			}

			@Override
			public void onResult(CmasControlResult<?> result) throws Throwable { 
				// On success the screen closes; otherwise the server's error message is shown, and
				// the "" prefix turns a null message into the text "null".
				if(result.isSuccessful()){
					CommonUtils.showToastShort(AddEvaluation.this, "评论成功");
					finish();
				}else{
					CommonUtils.showToastShort(AddEvaluation.this, ""+result.getErrorMessage());
				}
			}
			
			@Override
			public void onError(Throwable t) {
				CommonUtils.showToastShort(AddEvaluation.this, t.getMessage());
			}
			
			@Override
			public void onAfter() {
				dismisProgressDialog();
			}
			
		}
		, 
		EstimateId,
		(int) RatingBar_evaluation.getRating(),
		checkBox.isChecked(), 
		editText.getText().toString().replace(" ", "")
		);
	}

	@ViewOnClickListener(R.id.relativeLayout)
	private void moveToDoctorInfo() {
		Intent intent = new Intent(this, DoctorInfo.class);
		// DoctorInfo receives the doctor id under the "DoctorId" key.
		intent.putExtra("DoctorId", Doctor.getDoctorId());
		startActivity(intent);
	}
}
