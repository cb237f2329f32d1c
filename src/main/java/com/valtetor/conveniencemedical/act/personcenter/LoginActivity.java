/*
 * Runs the sign-in screen, which offers either a username and password login or a Weixin OAuth
 * login that end in the same success steps. Password login trims the fields and sends the MD5 of
 * the password, plus device and app version, to the authentication service. On success it saves
 * the credentials to preferences. Weixin login authorizes through the social controller, fetches
 * the profile, builds a ThirdAccountInfo and calls thirdLogin; an unbound account goes to
 * BindNumActivity instead. On either success, the user id without hyphens becomes the JPush alias,
 * the login user is stored, "broadcast_login_success" is sent locally, push is resumed if the
 * saved toggle allows, and the screen closes.
 */
package com.valtetor.conveniencemedical.act.personcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.base.util.MD5;
import com.valtetor.conveniencemedical.act.base.util.SharePreferenceUtil;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

import mobi.zendetro.cma.Constants;
import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaAuthenService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasGender;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasThirdAccountType;
import mobi.zendetro.medical.convenience.cmas.api.params.ThirdAccountInfo;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

/**
 * The view fields and the annotated click methods below are bound through AutoInjecter annotations
 * against this layout, not by findViewById.
 */
@AutoInjecter.ContentLayout(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@AutoInjecter.ViewInject(android.R.id.text1)
	private EditText usernameEditText;
	@AutoInjecter.ViewInject(android.R.id.text2)
	private EditText passwordEditText;
	@AutoInjecter.ViewInject(android.R.id.checkbox)
	private CheckBox savePasswordCheckBox;
	@AutoInjecter.ViewInject(R.id.wxLoginButton)
	private View wxLoginButton;
	public static final int HANDLER_MSG_ID_LOGIN = 1001;

	private static final String TAG = "ConvenienceMedical.LoginActivity";

	private IWXAPI api;
	private UMSocialService mController;
	private SharePreferenceUtil spData;
	private SharePreferenceWXUtil spWxData;
	/**
	 * Set true once a Weixin authorization or profile fetch has been retried, so a second failure
	 * stops instead of looping; reset to false on every Weixin button press.
	 */
	private Boolean secondTime = false;// 是否已重试过微信授权

	private ThirdAccountInfo mThirdAccountInfo;
	// 设置别名
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Code 0 needs no action, code 6002 re-sends the same alias after 60 000 ms on the main
	 * looper, and any other code is dropped without a retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;

			case 6002:
				// 超时：60秒后再设置
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						setAlias(alias);
					}
				}, 60 * 1000);

				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("用户登录");

		// 微信
		api = WXAPIFactory.createWXAPI(this, Constants.getWXAppId(this), false);
		api.registerApp(Constants.getWXAppId(this));
		// 账号信息
		spData = new SharePreferenceUtil(this);
		// 微信
		spWxData = new SharePreferenceWXUtil(this);

		// The username is always restored, but the password field is filled only when the remember
		// flag was saved true; in that case preferences hold the plain password written by
		// doLogin.
		usernameEditText.setText(spData.getUserName());

		Boolean isSave = spData.getRemenberPwd();
		savePasswordCheckBox.setChecked(isSave);
		if (isSave == true) {
			passwordEditText.setText(spData.getPsw());
		}

		setleftButton(R.drawable.back, "", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButton(R.color.transparent, "注册", new OnClickListener() {

			@Override
			public void onClick(View v) {
				eventRegister();
			}
		});

		// 微信uid登录
		UMWXHandler wxHandler = new UMWXHandler(this, Constants.getWXAppId(this), Constants.getWXAppSecret(this));
		wxHandler.setRefreshTokenAvailable(false);
		// 添加到SDK
		wxHandler.addToSocialSDK();
		// Fetched after the Weixin handler is added to the SDK; thisWXLogin, deleteWXOauth and
		// getUserInfo all go through this controller.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");

		wxLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				secondTime = false;// 微信初始的状态
				showProgressDialog("正在登陆..", false);
				thisWXLogin();
			}
		});
	}

	/**
	 * Starts OAuth for Weixin; a non-empty uid in the result leads to getUserInfo, and an empty
	 * one ends with a failure toast.
	 */
	private void thisWXLogin() {
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();

				// 检测出错已授权,然后解除授权
				if (secondTime == false) {
					// On the first error only, the stored authorization is removed and the whole
					// flow restarts once; a later error just closes the dialog.
					secondTime = true;
					deleteWXOauth();
					thisWXLogin();
				}
				dismisProgressDialog();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				dismisProgressDialog();
				Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);
				} else {
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_SHORT).show();
					dismisProgressDialog();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
				dismisProgressDialog();
			}
		});
	}

	// 删除授权,微信
	private void deleteWXOauth() {
		// Both callbacks are empty, so callers such as the retry paths call thisWXLogin again
		// without waiting for the removal to complete.
		mController.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int status, SocializeEntity entity) {

			}
		});
	}

	// 获取微信用户信息
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, final Map<String, Object> info) {
				// Only status 200 with a non-null map proceeds; a non-200 status triggers the same
				// one-time retry as an authorization error, and a null map with status 200 does
				// nothing.
				if (status == 200) {
					if (info != null) {
						// 第三方用户信息赋值
						mThirdAccountInfo = new ThirdAccountInfo();
						mThirdAccountInfo.setCity(info.get("city").toString());
						mThirdAccountInfo.setAvatarUrl(info.get("headimgurl").toString());
						mThirdAccountInfo.setCountry(info.get("country").toString());
						// A Weixin sex value of 1 maps to MALE; any other number, for example 2 or
						// 0, maps to FEMALE.
						mThirdAccountInfo.setGender((Integer) info.get("sex") == 1 ? CmasGender.MALE
								: CmasGender.FEMALE);
						mThirdAccountInfo.setNickname(info.get("nickname").toString());
						mThirdAccountInfo.setProvince(info.get("province").toString());

						// additionalInfo
						mThirdAccountInfo.setUnionId(info.get("unionid").toString());
						mThirdAccountInfo.setTerminalOsVersion(android.os.Build.VERSION.RELEASE);
						mThirdAccountInfo.setTerminalModel(android.os.Build.MODEL);

						// The account key passed to thirdLogin is the union id, the same value
						// already stored on the info object above.
						String openId = info.get("unionid").toString();
						
						CmaAuthenService authenService = CmaServiceHandler
								.serviceOf(CmaAuthenService.class);
						authenService.thirdLogin(new CmaResult<CmasControlResult<CmasLoginResult>>() {

							@Override
							public boolean onBefore() {

								return true;
							}

							@Override
							public void onResult(CmasControlResult<CmasLoginResult> loginResult) throws Throwable {
								dismisProgressDialog();
								// Computed before the success check so the bind path can forward
								// it too; hyphens are stripped, so a user id "ab-12-cd" becomes
								// "ab12cd", and it stays null when there is no result.
								String jpushUserId = loginResult != null && loginResult.getResult() != null
										? loginResult.getResult().getUserId().replaceAll("-", "") : null;
								if (loginResult != null && loginResult.isSuccessful()
										&& loginResult.getResult() != null) {
									
									CmasLoginResult result = loginResult.getResult();

									// 设置别名(自定义的不加-的userId)
									setAlias(jpushUserId);

									BusinessUtils.setLoginUser(LoginActivity.this, result);
									BusinessUtils.setShareUserId(LoginActivity.this, result.getUserId());
									
									CommonUtils.showToastShort(LoginActivity.this, "登录成功");

									LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(
											new Intent("broadcast_login_success"));
									// Marks the session as Weixin-based and stores the raw profile
									// map, whereas a password login in doLogin sets this flag back
									// to false.
									spWxData.setUsingWXLogin(true);
									spWxData.setWXThirdAccountInfo(info);

									boolean ispush = spData.getTogbtnMsg();
									// Push is resumed only if the user's saved message toggle is
									// on and JPush is currently stopped.
									if (ispush && JPushInterface.isPushStopped(LoginActivity.this)) {
										JPushInterface.resumePush(LoginActivity.this);
									}

									LoginActivity.this.finish();
								} else {
									// 微信账号未绑定过,需要绑定手机信息
									spWxData.setWXThirdAccountInfo(info);
									// This path leaves LoginActivity open beneath BindNumActivity
									// and is the only one that forwards jpushUserId; the onError
									// path below also finishes this screen.
									Intent mIntent = new Intent(LoginActivity.this, BindNumActivity.class);
									mIntent.putExtra("ThirdAccountInfo", mThirdAccountInfo);
									mIntent.putExtra("jpushUserId", jpushUserId);
									startActivity(mIntent);
								}
							}

							@Override
							public void onError(Throwable t) {
								// A thrown error from thirdLogin is handled like an unbound
								// account, sending the user to bind a phone number.
								spWxData.setWXThirdAccountInfo(info);
								Intent mIntent = new Intent(LoginActivity.this, BindNumActivity.class);
								mIntent.putExtra("ThirdAccountInfo", mThirdAccountInfo);
								startActivity(mIntent);
								LoginActivity.this.finish();
							}

							@Override
							public void onAfter() {
								dismisProgressDialog();
							}

						}, CmasThirdAccountType.TENCENT_WEIXIN, openId, mThirdAccountInfo);

					}
				} else {
					if (secondTime == false) {
						secondTime = true;
						deleteWXOauth();
						thisWXLogin();
					} else {
						dismisProgressDialog();
						Toast.makeText(LoginActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Handler for the login button, bound by id through AutoInjecter.
	 */
	@AutoInjecter.ViewOnClickListener(android.R.id.closeButton)
	private void onLoginClicked() {
		doLogin();
	}

	@AutoInjecter.ViewOnClickListener(android.R.id.button1)
	private void onForgetPasswordClicked() {
		Intent intent = new Intent(this, FindPassMainActivity.class);
		startActivity(intent);
	}

	private void eventRegister() {
		Intent intent = new Intent(this, RegisterMainActivity.class);
		// Request code 7001 is matched in onActivityResult to prefill the phone number that was
		// just registered.
		startActivityForResult(intent, 7001);
	}

	/**
	 * Posting to the username field's queue runs the JPush call on the UI thread; the timeout
	 * retry in mAliasCallback calls this method again with the same alias.
	 */
	private void setAlias(final String alias) {
		usernameEditText.post(new Runnable() {

			@Override
			public void run() {
				JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
			}
		});
	}

	private void doLogin() {
		// Both fields are trimmed before validation, so input made only of spaces counts as empty.
		final String username = usernameEditText.getText().toString().trim();
		final String password = passwordEditText.getText().toString().trim();
		final String md5Password = MD5.GetMD5Code(password);
		final String terminalOsVersion = android.os.Build.VERSION.RELEASE;
		final String terminalModel = android.os.Build.MODEL;
		// Stays "9999" only if the package lookup throws NameNotFoundException; otherwise it
		// becomes this app's versionName.
		String appVersion = "9999";
		try {
			// 获取包管理器
			PackageManager pm = this.getPackageManager();
			// 获取包信息
			PackageInfo packInfo;

			packInfo = pm.getPackageInfo(this.getPackageName(), 0);
			appVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		CmaAuthenService authenService = CmaServiceHandler.serviceOf(CmaAuthenService.class);
		// Only the MD5 hash is sent as the password argument, and the last argument is passed as
		// null.
		authenService.login(new CmaResult<CmasControlResult<CmasLoginResult>>() {

			@Override
			public boolean onBefore() {
				// Returns true only when both fields are non-empty, and only then shows the
				// progress dialog; each empty field gets its own toast, with the username checked
				// first.
				boolean isSubmitValid = false;

				if (TextUtils.isEmpty(username)) {
					CommonUtils.showToastShort(LoginActivity.this, "用户名不能为空");
				} else if (TextUtils.isEmpty(password)) {
					CommonUtils.showToastShort(LoginActivity.this, "密码不能为空");
				} else {
					isSubmitValid = true;

					showProgressDialog("登录中...", false);
				}
				return isSubmitValid;
			}

			@Override
			public void onResult(CmasControlResult<CmasLoginResult> loginResult) {
				if (loginResult != null && loginResult.isSuccessful() && loginResult.getResult() != null) {
					CmasLoginResult result = loginResult.getResult();

					// Preferences are written only after a successful result, so a failed attempt
					// keeps the previously saved username and password.
					spData.setRemenberPwd(savePasswordCheckBox.isChecked());
					spData.setUserName(username);
					// 不记住密码时只保存密码的MD5，供启动时自动登录
					spData.setPsw(savePasswordCheckBox.isChecked() ? password : md5Password);
					spWxData.setUsingWXLogin(false);

					String jpushUserId = loginResult.getResult().getUserId().replaceAll("-", "");
					// 设置别名(自定义的不加-的userId)
					setAlias(jpushUserId);

					BusinessUtils.setLoginUser(LoginActivity.this, result);
					BusinessUtils.setShareUserId(LoginActivity.this, result.getUserId());

					CommonUtils.showToastShort(LoginActivity.this, "登录成功");
					
					LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(
							new Intent("broadcast_login_success"));

					boolean ispush = spData.getTogbtnMsg();
					if (ispush && JPushInterface.isPushStopped(LoginActivity.this)) {
						JPushInterface.resumePush(LoginActivity.this);
					}

					LoginActivity.this.finish();
				} else {
					// A non-null failed result shows the server's error through BusinessUtils; a
					// null result gets the generic network-error text.
					if (loginResult != null) {
						BusinessUtils.ShowErrorMsg(LoginActivity.this, loginResult);
					} else {
						CommonUtils.showToastShort(LoginActivity.this,
								getString(R.string.net_error_hint) + "，登录失败");

					}
				}
			}

			@Override
			public void onError(Throwable t) {
				CommonUtils.showToastShort(LoginActivity.this, getString(R.string.net_error_hint) + "，登录失败");
			}

			@Override
			public void onAfter() {
				dismisProgressDialog();
			}
		}, username, md5Password, terminalOsVersion, terminalModel, appVersion, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful registration that returns a non-empty "key_register_tel" extra
		// replaces the typed username.
		if (requestCode == 7001 && resultCode == RESULT_OK) {
			if (data != null) {
				String username = data.getStringExtra("key_register_tel");
				if (!TextUtils.isEmpty(username)) {
					usernameEditText.setText(username);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
