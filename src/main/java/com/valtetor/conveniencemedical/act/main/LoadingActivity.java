/*
 * Splash screen that chooses a hospital-specific layout, fades the logo in, then routes to the
 * guide or home screen. onCreate picks the layout from the application's manifest hospital code.
 * onResume starts a one-second fade, and its end callback decides first launch from a preference
 * string. When SelectHospitalUtil.openSelectHospital is false, it first fetches the default
 * hospital's details. On success it marks the guide as seen, stores the version code and the
 * hospital JSON, and broadcasts a hospital switch. It routes in onAfter. Otherwise it routes at
 * once. Routing sends a first launch to GuideActivity and any other launch to HomeActivity,
 * finishing this activity.
 */
package com.valtetor.conveniencemedical.act.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.ToastUtil;
import com.valtetor.conveniencemedical.ConvenienceMedicalApplication;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.act.guide.GuideActivity;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.AnalyticsConfig;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaHospitalService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

public class LoadingActivity extends Activity {
	/**
	 * Preference file and key that record first launch. The value is the string "false" once
	 * hospital details have loaded, not a boolean.
	 */
	private static final String SHAREDPREFERENCES_NAME = "GuideSharedPreferences";
	private static final String KEY_GUIDE_ACTIVITY = "FristLogin";
	public static final boolean openGuide = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TestinAgent.init(this); // 添加崩溃信息报告
		// 去除系统的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The literal is placed first in each equals, so a null code falls through to the default
		// layout.
		String manifestHospitalCode = ConvenienceMedicalApplication.getApplication().getManifestHospitalCode();
		// 按医院选择启动页布局
		if("JiLin-JiLin-BeiHua-University-Hospital".equals(manifestHospitalCode)){
			setContentView(R.layout.jilin_bhdx_activity_loading);
		}else if("JiLin-JiLin-Maternity-Hospital".equals(manifestHospitalCode)){
			//吉林妇产医院
			setContentView(R.layout.jilin_fc_activity_loading);
		}else if("JiLin-JiLin-TCM-WM-Combine-Hospital".equals(manifestHospitalCode)){
			setContentView(R.layout.jilin_zxyjh_activity_loading);
		}else{
			setContentView(R.layout.activity_loading);
		}
		// 统计日志加密
		AnalyticsConfig.enableEncrypt(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Navigation starts only from this fade's end callback, so every layout chosen in onCreate
		// needs an image_logo view.
		ImageView image_logo = (ImageView) findViewById(R.id.image_logo);

		try {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(1000);
			fadeIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Read before any network call, so writing "false" in onResult does not change
					// where this launch goes; a first launch still reaches the guide.
					boolean mFirst = isFirstEnter(LoadingActivity.this,
							SHAREDPREFERENCES_NAME);
					if (!SelectHospitalUtil.openSelectHospital) {
						noSelectHospital(mFirst);
					} else {
						selectHospital(mFirst);
					}
				}

				// In both packInfo branches the destination depends only on mFirst. CLEAR_TOP plus
				// finish keeps the splash out of the back stack, and the transition set after
				// finish gives the fade-out.
				private void selectHospital(boolean mFirst) {
					PackageManager packageManager = getPackageManager();
					// getPackageName()是你当前类的包名，0代表是获取版本信息
					SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
							LoadingActivity.this);
					String newVersion = sharePreferenceUtil.getNewVersion();
					PackageInfo packInfo = null;
					try {
						packInfo = packageManager.getPackageInfo(
								getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (packInfo != null) {
						// 判断是否新版本 是否新安装
						if (!newVersion.equals(packInfo.versionCode + "")) {
						}
						if (mFirst) {
							Intent intent = new Intent(LoadingActivity.this,
									GuideActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							LoadingActivity.this.startActivity(intent);
							finish();
							overridePendingTransition(R.anim.fade, R.anim.hold);
						} else {
							Intent intent = new Intent(LoadingActivity.this,
									HomeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							LoadingActivity.this.startActivity(intent);
							finish();
							overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					} else {
						if (mFirst) {
							Intent intent = new Intent(LoadingActivity.this,
									GuideActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							LoadingActivity.this.startActivity(intent);
							finish();
							overridePendingTransition(R.anim.fade, R.anim.hold);
						} else {
							Intent intent = new Intent(LoadingActivity.this,
									HomeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							LoadingActivity.this.startActivity(intent);
							finish();
							overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					}

				}

				private void noSelectHospital(final boolean mFirst) {
					CmaHospitalService mCmaHospitalService = CmaServiceHandler
							.serviceOf(CmaHospitalService.class);
					// Asks for the details of SelectHospitalUtil's default hospital code.
					mCmaHospitalService.getHospitalDetail(
							new CmaResult<CmasControlResult<CmasGetHospitalDetailResult>>() {

								@Override
								public boolean onBefore() {
									return true;
								}

								@Override
								public void onResult(
										CmasControlResult<CmasGetHospitalDetailResult> result)
										throws Throwable {
									if (result.isSuccessful()) {
										SharedPreferences settings = getSharedPreferences(
												SHAREDPREFERENCES_NAME, MODE_PRIVATE);
										SharedPreferences.Editor editor = settings
												.edit();// 获取编辑器
										// From here on isFirstEnter returns false, so later
										// launches skip the guide.
										editor.putString(KEY_GUIDE_ACTIVITY,
												"false");
										editor.commit();
										PackageManager packageManager = getPackageManager();
										// getPackageName()是你当前类的包名，0代表是获取版本信息
										SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
												LoadingActivity.this);
										PackageInfo packInfo;
										try {
											packInfo = packageManager
													.getPackageInfo(
															getPackageName(), 0);
											// Stores the version code as text, for example 12
											// becomes "12". This is the value getNewVersion
											// returns in selectHospital.
											sharePreferenceUtil
													.setNewVersion(packInfo.versionCode
															+ "");
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}
										CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = result
												.getResult();
										Gson mGson = new Gson();
										// The whole result object is serialized with Gson and
										// handed to SelectHospitalUtil as one JSON string.
										String hosplitalObject = mGson
												.toJson(mCmasGetHospitalDetailResult);
										SelectHospitalUtil
												.setHosplitalInfo(hosplitalObject);
										// Local broadcast on this exact action string, so only
										// receivers in this process registered for it reload the
										// hospital.
										LocalBroadcastManager
												.getInstance(LoadingActivity.this)
												.sendBroadcast(
														new Intent(
																"com.valtetor.conveniencemedical.act.tab.HomeFragment.SwitchingHospital"));
									}
								}

								@Override
								public void onError(Throwable t) {
									// Shows only a toast; routing is left to onAfter.
									ToastUtil.showToastImmediately(LoadingActivity.this, "加载医院信息出现错误");
								}

								@Override
								public void onAfter() {
									// Routing sits here, after onResult's storing and broadcast
									// steps, rather than inside the success branch.
									selectHospital(mFirst);
								}
							}, SelectHospitalUtil.defaultHospitalCode);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

			});
			image_logo.startAnimation(fadeIn);
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@SuppressLint("WorldReadableFiles")
	private boolean isFirstEnter(Context context, String preferencesName) {
		// A null context or an empty name counts as not first launch. Past this guard, the method
		// reads the class constants rather than its parameters.
		if (context == null || preferencesName == null
				|| "".equalsIgnoreCase(preferencesName))
			return false;
		SharedPreferences settings = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		String firstLogin = settings.getString(KEY_GUIDE_ACTIVITY, "");
		// Any stored value other than "false" in any case counts as first launch. That includes a
		// missing key, which defaults to "".
		if (!firstLogin.equalsIgnoreCase("false"))
			return true;
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as handled, so Back cannot leave the splash before routing.
		return true;
	}
}
