/*
 * Shows one doctor's details. init, called from onCreate after the base setup, reads the doctor
 * id, the hospital doctor code, a list position and a show-next flag from the launching intent,
 * then asks CmaDoctorService for the doctor's details. The result callback fills the text views,
 * loads the photo and adds the keyword tags. It also sets DoctorId and isMove, which the two click
 * handlers read later: tapping the evaluation count opens PatientEvaluation, and the next button
 * hands the position back to the caller and closes the page.
 */
package com.valtetor.conveniencemedical.act.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.views.flow.FlowLayout;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaDoctorService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.api.client.CmasApiServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetDoctorDetailResult;

@AutoInjecter.ContentLayout(R.layout.doctor_info)
public class DoctorInfo extends BaseActivity {
	@AutoInjecter.ViewInject(R.id.icon_imageView)
	private ImageView icon_imageView;//头像
	@AutoInjecter.ViewInject(R.id.name_textView)
	private TextView name_textView;//医生姓名
	@AutoInjecter.ViewInject(R.id.title_textView)
	private TextView title_textView;//医生职称
	@AutoInjecter.ViewInject(R.id.age_textView)
	private TextView age_textView;//医生年龄
	@AutoInjecter.ViewInject(R.id.info_textView)
	private TextView info_textView;//科室
	@AutoInjecter.ViewInject(R.id.hospital_textView)
	private TextView hospital_textView;//医院
	@AutoInjecter.ViewInject(R.id.Introduction_textView)
	private TextView Introduction_textView;//医生简介
	@AutoInjecter.ViewInject(R.id.address_textView)
	private TextView address_textView;//医院地址
	@AutoInjecter.ViewInject(R.id.FlowLayout)
	private FlowLayout flowLayout;//标签
	@AutoInjecter.ViewInject(R.id.evaluation_textView)
	private TextView evaluation_textView;//评价
	@AutoInjecter.ViewInject(R.id.online_textView)
	private TextView online_textView;//在线预约
	@AutoInjecter.ViewInject(R.id.content_potextView)
	private RelativeLayout content_potextView;
	@AutoInjecter.ViewInject(R.id.content_potextView)
	private RelativeLayout label_relative;//标签
	@AutoInjecter.ViewInject(R.id.btn_next)
	private Button btn_next;
	/**
	 * Wrap-content params with 15dp left and right margins; every keyword TextView added to the
	 * flow layout shares this one instance.
	 */
	private LinearLayout.LayoutParams mLayoutParams;
	/**
	 * Fixed 15dp-wide params for the empty spacer view added after each keyword.
	 */
	private LinearLayout.LayoutParams mParams;
	/**
	 * Starts as the intent's value and is replaced by the server's doctor id when that one is
	 * non-empty; it is the id passed to PatientEvaluation.
	 */
	private String DoctorId;
	private String hospitalDoctorCode;
	/**
	 * List position from the intent (0 when absent), returned unchanged by onClickedNext.
	 */
	private int position=0;
	/**
	 * Stays false until a successful result with a visible evaluation count; onClicked does
	 * nothing while it is false.
	 */
	private boolean isMove=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		setPageTitle("医生详情");
		setleftButton(R.drawable.back,"",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(CommonUtils.dip2px(this, 15), 0, CommonUtils.dip2px(this, 15), 0);
		mParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(this, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
		// A missing extra gives a null id or code, position 0 and isShow false, which hides
		// btn_next. Any exception here is only printed, and getDoctorInfo below still runs with
		// whatever was read.
		try{
			DoctorId=getIntent().getStringExtra("DoctorId");
			Log.e("DoctorId", ""+DoctorId);
		    hospitalDoctorCode=getIntent().getStringExtra("hospitalDoctorCode");
		    Log.e("hospitalDoctorCode", ""+hospitalDoctorCode);
		    position=getIntent().getIntExtra("position", 0);
		    if(getIntent().getBooleanExtra("isShow", false)){
		    	btn_next.setVisibility(View.VISIBLE);
		    }else{
		    	btn_next.setVisibility(View.GONE);
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		getDoctorInfo();
	}
	//获取医生信息
	private void getDoctorInfo() {
		// The service is looked up by its interface class; hospitalDoctorCode and DoctorId are
		// passed after the callback, possibly null.
		CmaDoctorService mCmaDoctorService =CmaServiceHandler.serviceOf(CmaDoctorService.class);
		mCmaDoctorService.getDoctorDetail(new CmaResult<CmasControlResult<CmasGetDoctorDetailResult>>() {
			@Override
			public boolean onBefore() {
				// The dialog opened here is closed in both onError and onAfter.
				showProgressDialog("加载中...", true);
				Log.e("DoctorId", ""+DoctorId);
			    Log.e("hospitalDoctorCode", ""+hospitalDoctorCode);
				return true;
			}
			@Override
			public void onError(Throwable t) {
				// Failures only close the dialog, so the views keep their layout defaults and no
				// message is shown.
				dismisProgressDialog();
			}
			@Override
			public void onAfter() {
				dismisProgressDialog();
			}
			@Override
			public void onResult(final CmasControlResult<CmasGetDoctorDetailResult> result) throws Throwable {
				//返回成功，如果这获得医生资料成功，就显示到页面中
				if(result.isSuccessful()){
					// Only the logging depends on the path being non-empty; the load below always
					// runs with CMAS_PHOTO_URL plus the path, even when the path is empty.
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDoctorImgUrl())){
						Log.i("头像路径：", CmasApiServiceHandler.CMAS_PHOTO_URL+result.getResult().getCmasCacheHospitalDoctor().getDoctorImgUrl());
					}
					//ImageLoader加载头像
					ImageLoader.getInstance().loadImage(CmasApiServiceHandler.CMAS_PHOTO_URL+result.getResult().getCmasCacheHospitalDoctor().getDoctorImgUrl(),
							new ImageLoadingListener(){
								@Override
								public void onLoadingStarted(String uri,View view) {}
								@Override
								public void onLoadingFailed(String imageUri,View view,FailReason failReason) {}
								@Override
								public void onLoadingComplete(String loadedImageUri,View view,Bitmap bitmap) {
									// The bitmap is applied only when the finished URI equals the
									// URI built for this doctor.
									if (loadedImageUri.equals(CmasApiServiceHandler.CMAS_PHOTO_URL+result.getResult().getCmasCacheHospitalDoctor().getDoctorImgUrl())) {
										icon_imageView.setImageBitmap(bitmap);
									}
								}	
								@Override
								public void onLoadingCancelled(String imageUri,View view) {}});
					//医生ID是否有值，记录医生编号
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDoctorId())){
						DoctorId=result.getResult().getCmasCacheHospitalDoctor().getDoctorId();
					}
					//显示医生姓名
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDoctorName())){
						name_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getDoctorName());
					}
					//显示医生职称
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDoctorPosition())){
						title_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getDoctorPosition());
					}
					//显示科室
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDepartmentGroupName())){
						if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDepartmentName())){
							info_textView.setText(result.getResult().getCmasCacheHospitalDoctor().getDepartmentGroupName()+
									"("+result.getResult().getCmasCacheHospitalDoctor().getDepartmentName()+")");
						}else{
							info_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getDepartmentGroupName());
						}
					}else{
						if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDepartmentName())){
							info_textView.setText("("+result.getResult().getCmasCacheHospitalDoctor().getDepartmentName()+")");
						}else{
							info_textView.setText("");
						}
					}
					//显示年龄
					if(result.getResult().getCmasCacheHospitalDoctor().getDoctorAge() !=null){
						age_textView.setText(result.getResult().getCmasCacheHospitalDoctor().getDoctorAge()+"岁");
					}
					//显示医院
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getHospitalName())){
						hospital_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getHospitalName());
					}
					//显示简介
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getDoctorIntroduction())){
						Introduction_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getDoctorIntroduction());
					}
					//显示医院地址
					if(!CommonUtils.isEmpty(result.getResult().getCmasCacheHospitalDoctor().getHospitalAddress())){
						address_textView.setText(""+result.getResult().getCmasCacheHospitalDoctor().getHospitalAddress());
					}
					//根据后台标志----可见-不可见
					flowLayout.removeAllViewsInLayout();
					// A single server flag hides or shows both the tag area and its container.
					if(result.getResult().isInvisibleDoctorKeyword()){
						flowLayout.setVisibility(View.GONE);
						content_potextView.setVisibility(View.GONE);
					}else{
						content_potextView.setVisibility(View.VISIBLE);
						flowLayout.setVisibility(View.VISIBLE);
						if(result.getResult().getKeywordValues() !=null &&
								result.getResult().getKeywordValues().length>0 ){
							// Each keyword adds two children, a tag and a spacer, so three
							// keywords give six views; a null or empty array leaves the layout
							// empty but visible.
							for(int i=0;i<result.getResult().getKeywordValues().length;i++){
								//自定义UI 
								final TextView keywordText = new TextView(DoctorInfo.this);
								keywordText.setText(result.getResult().getKeywordValues()[i]);
								keywordText.setTextColor(getResources().getColor(R.color.white));
								keywordText.setBackgroundColor(getResources().getColor(R.color.theme_colors));
								keywordText.setPadding(CommonUtils.sp2px(DoctorInfo.this, 5), 0, CommonUtils.sp2px(DoctorInfo.this, 5),0);
								// The evaluation text's pixel size is converted to sp, so the tags
								// match that text's size.
								keywordText.setTextSize(CommonUtils.px2sp(DoctorInfo.this, evaluation_textView.getTextSize()));
								View spacer = new View(DoctorInfo.this);
								flowLayout.addView(keywordText,mLayoutParams);
								flowLayout.addView(spacer,mParams);
							}
						}
					}
					//根据后台标志----可见-不可见
					if(result.getResult().isInvisibleEstimateNumber()){
						evaluation_textView.setText("");
						evaluation_textView.setVisibility(View.GONE);
						isMove=false;
					}else{
						evaluation_textView.setVisibility(View.VISIBLE);
						//评价
						if(!CommonUtils.isEmpty(""+result.getResult().getEstimateNum())){
							// A null count is shown as 0, giving "已有0人评价", while 12 gives
							// "已有12人评价".
							evaluation_textView.setText("已有"+(result.getResult().getEstimateNum()==null ? 0 : result.getResult().getEstimateNum().intValue())+"人评价");
						}
						isMove=true;
					}
				}else{
					// On failure the toast shows the error code followed by the failure text, and
					// no view is changed.
					CommonUtils.showToastShort(DoctorInfo.this, result.getErrorCode()+"获取信息失败");
				}
			}
		},hospitalDoctorCode,DoctorId);
	}
	/**
	 * Runs on every tap of the evaluation view but acts only when isMove is true, passing the
	 * DoctorId that is current at that moment.
	 */
	@AutoInjecter.ViewOnClickListener(R.id.evaluation_textView)
	private void onClicked() {
		if(isMove){
			Intent intent=new Intent(this, PatientEvaluation.class);
			intent.putExtra("DoctorId", DoctorId);
			startActivity(intent);
		}
	}
	/**
	 * Returns result code 413 with the intent's position, then closes; btn_next is shown only when
	 * the intent's isShow flag was true.
	 */
	@AutoInjecter.ViewOnClickListener(R.id.btn_next)
	private void onClickedNext() {
		Intent intent=new Intent();
		intent.putExtra("position", position);
		setResult(413, intent);
		finish();
	}
}
