/*
 * Base screen for the app's activities. It wraps each page's layout in a shared frame with a title
 * bar, an inline progress overlay and a no-network banner, and gives subclasses helpers to set
 * these up. onCreate adds the activity to ActivityManage, reads a moduleCode extra and locks
 * portrait. It also registers two receivers: a local one that routes login, logout and profile
 * broadcasts to overridable hooks, and a system one that shows or hides connFailedLayout as
 * connectivity changes. finish and onDestroy both run doRelease, which takes the activity out of
 * ActivityManage once. Progress and alert dialogs, push and analytics lifecycle calls, and event
 * logging are wrapped here too.
 */
package com.valtetor.conveniencemedical.act.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valtetor.conveniencemedical.R;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.cma.util.AutoInjecter.ViewContentor;
import mobi.zendetro.cma.util.AutoInjecter.ViewFinder;
import mobi.zendetro.cma.util.AutoInjecter.ViewIdInject;
import mobi.zendetro.cma.util.StringUtils;

public abstract class BaseActivity extends FragmentActivity implements
		ViewContentor, ViewFinder {
	private static final String TAG = "ConvenienceMedical.BaseActivity.";

	@ViewIdInject
	private LinearLayout ll_title_bar_center_content;
	@ViewIdInject
	private View baselayout;
	@ViewIdInject
	private LinearLayout progressBarLl;
	@ViewIdInject
	private View connFailedLayout;
	private LinearLayout progressLayout;// 进度条布局
	private View contentView;
	/**
	 * Holds R.id.content inside activity_base; setContentView empties it and puts the page's own
	 * layout in it, filling it both ways.
	 */
	private RelativeLayout mContentLayout = null;

	/**
	 * Only one progress dialog is tracked at a time; null means none is showing.
	 */
	private ProgressDialog progressDialog = null;
	private DialogInterface.OnClickListener mPositiveListener = null;
	private DialogInterface.OnClickListener mNegativeListener = null;
	@ViewIdInject
	private TextView title;
	@ViewIdInject
	private Button left_btn;
	@ViewIdInject
	private Button right_btn;
	@ViewIdInject
	private LinearLayout ll_title_bar_left_content;
	@ViewIdInject
	private LinearLayout ll_title_bar_right_content;
	@ViewIdInject
	private RelativeLayout titleBar;
	/**
	 * Lets doRelease remove the activity from ActivityManage at most once, even though both finish
	 * and onDestroy call it.
	 */
	private boolean isReleased = false;
	protected boolean isOver = false;
	protected LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Start time of the current progress dialog in milliseconds, or 0 when none is timed.
	 * showProgressDialog and dismisProgressDialog write it, and progressDialogKeyListener reads
	 * it.
	 */
	private long mPreClickTime = 0;
	
	/**
	 * Read from the launching intent's "moduleCode" extra in onCreate and copied onto each intent
	 * passed to startActivity(Intent), so it carries down a chain of screens.
	 */
	private String moduleCode;
	public String getModuleCode() {
		return moduleCode;
	}
	private OnKeyListener progressDialogKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Integer division means at least 11000 ms must pass. For example, 10999 ms gives 10,
			// which is not over 10, while 11000 ms gives 11 and makes the dialog cancelable.
			// Returning false leaves the key unhandled, so the dialog's normal back handling still
			// applies.
			long currentTime = System.currentTimeMillis();
			// 显示超过10秒后允许取消进度对话框
			if ((currentTime - mPreClickTime) / 1000 > 10
					&& progressDialog != null) {
				progressDialog.setCancelable(true);
				// After the reset to 0, the difference is the whole clock value, so the condition
				// stays true on later keys and the dialog simply stays cancelable.
				mPreClickTime = 0L;
			}
			Log.e("=====================", currentTime - mPreClickTime
					+ "========");
			return false;
		}
	};
	
	/**
	 * 登录成功做的操作
	 */
	protected void doneLoginSuccess() {
	};
	

	/**
	 * 退出登录做的操作
	 */
	protected void doneQuitLogin() {
	};

	/**
	 * 更新个人资料，头像页面展示
	 */
	protected void doneUpdateUserInfo() {
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			ActivityManage.getInstance().addActivity(this);
			
			// Null when the launching intent has no such extra; startActivity then adds nothing.
			moduleCode=getIntent().getStringExtra("moduleCode");
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Local broadcasts with these three actions reach loginReceiver, which maps each one
			// to a done* hook. Only senders inside this process can reach it.
			IntentFilter ift = new IntentFilter("broadcast_login_success");
			ift.addAction("broadcast_quit_login");
			ift.addAction("broadcast_update_user_info");
			mLocalBroadcastManager.registerReceiver(loginReceiver, ift);
		} catch (Throwable e) {
		}
		// Runs outside the try, so an error from it does leave onCreate.
		AutoInjecter.onCreate(this, this);

		// CONNECTIVITY_ACTION is a sticky broadcast, so the current network state arrives soon
		// after registering, not only on the next change.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(Intent.ACTION_TIME_CHANGED);
		registerReceiver(netWorkReceiver, mFilter);

	}

	@Override
	public void setContentView(int layoutResID) {
		// Every page's layout is placed inside activity_base, so the title bar, progress overlay
		// and network banner surround it in each subclass that calls setContentView(int).
		super.setContentView(R.layout.activity_base);
		// Inflated with a null parent, so the root's own layout params are dropped; the
		// FILL_PARENT params below size it to the container instead.
		contentView = getLayoutInflater()
				.inflate(layoutResID, null);
		mContentLayout = (RelativeLayout) findViewById(R.id.content);
		// Clears earlier page content, so a second call replaces the layout instead of stacking
		// it.
		mContentLayout.removeAllViews();
		mContentLayout.addView(contentView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Injection runs last, once activity_base and the page layout are both attached to the
		// window.
		AutoInjecter.inject(this, FragmentActivity.class, this);
	}

	// 右侧按钮
	protected void setRightButton(int resId, String text, OnClickListener listener) {
		right_btn.setBackgroundResource(resId);
		// With no text the button is made square by setting its width to its height; for example,
		// a height of 48 and width of 120 become 48 by 48. Only the params object changes, so the
		// new size shows at the next layout pass.
		if (StringUtils.isEmpty(text)) {
			ViewGroup.LayoutParams l = right_btn.getLayoutParams();
			l.width = l.height;
		}
		right_btn.setText(text);
		right_btn.setOnClickListener(listener);
	}

	// 右侧按钮
	protected void setRightButton(String text, OnClickListener listener) {
		// Unlike the other overload, this one leaves the background as it is and forces the text
		// to white.
		right_btn.setText(text);
		right_btn.setTextColor(Color.WHITE);
		right_btn.setOnClickListener(listener);
	}

	protected void setRightBtnVisible(int visibility) {
		right_btn.setVisibility(visibility);
	}

	protected void setRightBtnEnable(boolean enable) {
		right_btn.setEnabled(enable);
	}

	// 左侧按钮
	protected void setleftButton(int resId, String text,
			OnClickListener listener) {
		left_btn.setBackgroundResource(resId);
		left_btn.setText(text);
		left_btn.setOnClickListener(listener);
	}

	protected void setLeftBtnVisible(int visibility) {
		left_btn.setVisibility(visibility);
	}

	protected void setLeftBtnEnable(boolean enable) {
		left_btn.setEnabled(enable);
	}

	/**
	 * Views are added, not replaced, so calling twice shows both. A null l means wrap_content both
	 * ways. The container is also made visible and enabled, undoing earlier hide or disable calls.
	 */
	public void setTitleBarLeftView(View v, LinearLayout.LayoutParams l) {
		if (l == null)
			l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_title_bar_left_content.addView(v, l);
		ll_title_bar_left_content.setVisibility(View.VISIBLE);
		ll_title_bar_left_content.setEnabled(true);
	}

	public void setTitleBarLeftVisible(int visibility) {
		ll_title_bar_left_content.setVisibility(visibility);
	}

	public void setTitleBarLeftEnable(boolean isEnable) {
		ll_title_bar_left_content.setEnabled(isEnable);
	}

	/**
	 * Same rules as setTitleBarLeftView, applied to the center container.
	 */
	public void setTitleBarCenterView(View v, LinearLayout.LayoutParams l) {
		if (l == null)
			l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_title_bar_center_content.addView(v, l);
		ll_title_bar_center_content.setVisibility(View.VISIBLE);
		ll_title_bar_center_content.setEnabled(true);
	}

	public void setTitleBarCenterVisible(int visibility) {
		ll_title_bar_center_content.setVisibility(visibility);
	}

	public void setTitleBarCenterEnable(boolean isEnable) {
		ll_title_bar_center_content.setEnabled(isEnable);
	}

	/**
	 * Same rules as setTitleBarLeftView, applied to the right container.
	 */
	public void setTitleBarRightView(View v, LinearLayout.LayoutParams l) {
		if (l == null)
			l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_title_bar_right_content.addView(v, l);
		ll_title_bar_right_content.setVisibility(View.VISIBLE);
		ll_title_bar_right_content.setEnabled(true);
	}

	public void setTitleBarRightVisible(int visibility) {
		ll_title_bar_right_content.setVisibility(visibility);
	}

	public void setTitleBarRightEnable(boolean isEnable) {
		ll_title_bar_right_content.setEnabled(isEnable);
	}

	/**
	 * Shows the inline overlay in the page frame, not a dialog; does nothing if progressBarLl was
	 * not injected.
	 */
	protected void waitForData() {
		if (progressBarLl != null) {
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}

	/**
	 * Expects a TextView with id message inside the overlay. This overload doesn't reset the text,
	 * so it stays for later no-argument waitForData calls.
	 */
	protected void waitForData(String msg) {
		if (progressBarLl != null) {
			TextView msgTv = (TextView) (progressBarLl
					.findViewById(R.id.message));
			msgTv.setText(msg);
			progressBarLl.setVisibility(View.VISIBLE);
			progressBarLl.setFocusable(true);
		}
	}

	protected void endProgress() {
		if (progressBarLl != null) {
			progressBarLl.setVisibility(View.GONE);
			progressBarLl.setFocusable(false);
			baselayout.setEnabled(true);
		}
	}

	/**
	 * True only while the overlay is VISIBLE; INVISIBLE, GONE or a missing overlay count as not
	 * progressing.
	 */
	protected boolean isProgressing() {

		return progressBarLl != null
				&& progressBarLl.getVisibility() == View.VISIBLE;
	}

	/**
	 * 关闭键盘事件
	 */
	protected void closeSoftKeyboard() {
		CommonUtils.hideSoftInput(this);
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, then doRelease, then both unregisters. Any Throwable here is
		// swallowed, so the exception doRelease can throw never leaves onDestroy.
		try {
			super.onDestroy();
			doRelease();
			mLocalBroadcastManager.unregisterReceiver(loginReceiver);
			unregisterReceiver(netWorkReceiver);
		} catch (Throwable e) {
		}
	}

	@Override
	public void finish() {
		// doRelease runs before super.finish, so the activity leaves ActivityManage at once rather
		// than at onDestroy; the isReleased flag makes the later call in onDestroy skip the
		// removal.
		CommonUtils.hideSoftInput(this);
		
		doRelease();

		super.finish();
	}

	/**
	 * 从Activity管理中移除当前Activity
	 */
	public void release() {
		// Subclasses that override release must call super.release(), because this is the only
		// place isCalled is set and doRelease throws without it.
		ActivityManage.getInstance().removeActivity(this);
		isReleased = true;
		isCalled = true;
	}

	private void doRelease() {
		// For example, after finish sets isReleased, the call from onDestroy only checks isCalled.
		if (!isReleased) {
			release();
		}
		// When thrown from finish this reaches the caller; when thrown from onDestroy the catch
		// there swallows it.
		if (!isCalled) {
			throw new RuntimeException("Do you forget invoke : super.release()");
		}
	}

	public void showProgressDialog(String msg, boolean cancelabel) {
		// A dialog still showing is closed first, so the field always holds the one on screen.
		dismisProgressDialog();
		progressDialog = new ProgressDialog(this);
		// Even when cancelable is false, progressDialogKeyListener can turn it on after the wait.
		progressDialog.setCancelable(cancelabel);
		progressDialog.show();
		// show() must come before the window content is replaced, because a ProgressDialog builds
		// its own layout when first shown; R.id.message is in process_dialog.
		progressDialog.getWindow().setContentView(R.layout.process_dialog);
		TextView dialogBody = (TextView) progressDialog
				.findViewById(R.id.message);
		dialogBody.setText(msg);
		// This time starts the 10-second window after which progressDialogKeyListener allows
		// cancelling.
		mPreClickTime = System.currentTimeMillis();
		progressDialog.setOnKeyListener(progressDialogKeyListener);
	}

	/**
	 * 
	 * @param msgId
	 */
	protected void updateProgressDialogMsg(int msgId) {
		// msgId is a string resource id; nothing happens when no dialog is showing.
		if (progressDialog != null) {
			TextView dialogBody = (TextView) progressDialog
					.findViewById(R.id.message);
			dialogBody.setText(msgId);
		}
	}

	protected void dismisProgressDialog() {
		// If dismiss throws, the catch only prints the error, progressDialog stays set and
		// mPreClickTime is not reset.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			mPreClickTime = 0L;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void hideLeftButton() {
		left_btn.setVisibility(View.GONE);

	}

	public void hideRightButton() {
		right_btn.setVisibility(View.GONE);

	}

	/**
	 * Hides the whole bar, including any views added by the setTitleBar*View methods.
	 */
	protected void hideBaseTitle() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * This String form keeps the title on one line with a trailing ellipsis; the resource-id form
	 * below leaves those settings as they are.
	 */
	protected void setPageTitle(String text) {
		title.setText(text);
		title.setSingleLine(true);
		title.setEllipsize(TruncateAt.END);
	}

	protected void setPageTitle(int resId) {
		title.setText(resId);
	}

	/**
	 * 
	 * @param iconId
	 *            图标
	 * @param titleText
	 *            标题文本
	 * @param positiveButtonText
	 *            左侧按钮文本
	 * @param positiveListener
	 *            左侧按钮监听器
	 * @param negativeButtonText
	 *            右侧按钮文本
	 * @param negativeListener
	 *            右侧按钮监听器
	 * @param msgText
	 *            内容文本
	 */
	protected void showAlertDialog(int iconId, String titleText,
			String positiveButtonText,
			DialogInterface.OnClickListener positiveListener,
			String negativeButtonText,
			DialogInterface.OnClickListener negativeListener, String msgText) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// show() comes first so the dialog's built-in layout is set up before n_alertdialog
		// replaces it; every findViewById below depends on that layout.
		alertDialog.show();
		alertDialog.setContentView(R.layout.n_alertdialog);
		// The listeners are also kept in fields; the buttons call the ones passed to this alert, so
		// an earlier alert that is still open keeps its own.
		mPositiveListener = positiveListener;
		mNegativeListener = negativeListener;

		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		LinearLayout linear_title = (LinearLayout) alertDialog
				.findViewById(R.id.linear_title);
		TextView line_title = (TextView) alertDialog
				.findViewById(R.id.line_title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		LinearLayout linear_body = (LinearLayout) alertDialog
				.findViewById(R.id.linear_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		Button rightButton = (Button) alertDialog
				.findViewById(R.id.right_button);
		LinearLayout linear_right_button = (LinearLayout) alertDialog
				.findViewById(R.id.linear_right_button);
		// With a title, the title row and its divider show and the body gets a white background;
		// with an empty title both are GONE and the body keeps the layout's background.
		if (!CommonUtils.isEmpty(titleText)) {
			title.setText(titleText);
			linear_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);
			linear_body.setBackgroundColor(Color.WHITE);
		} else {
			linear_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}
		body.setText(msgText);
		// The left text is set even without a listener; the button then keeps whatever visibility
		// n_alertdialog gives it.
		leftButton.setText(positiveButtonText);
		// An empty negativeButtonText hides the right button here, but a non-null negativeListener
		// below makes the button visible again while its container stays GONE.
		if (!CommonUtils.isEmpty(negativeButtonText)) {
			rightButton.setText(negativeButtonText);
			linear_right_button.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			linear_right_button.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
		// Neither button dismisses the dialog; the listener gets alertDialog as its
		// DialogInterface and must dismiss it if needed.
		if (positiveListener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (positiveListener != null) {
						// "which" tells the two buttons apart, as in a standard AlertDialog.
						positiveListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
		if (negativeListener != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
					}

				}
			});
		}
	}

	/**
	 * Single-button form: the right button and its container are always hidden, and mCancelable
	 * controls whether back can cancel the dialog.
	 */
	protected void showAlertDialog(int iconId, String titleText,
			String positiveButtonText,
			DialogInterface.OnClickListener positiveListener, String msgText,
			boolean mCancelable) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.n_alertdialog);
		alertDialog.setCancelable(mCancelable);
		mPositiveListener = positiveListener;

		TextView title = (TextView) alertDialog.findViewById(R.id.title);
		LinearLayout linear_title = (LinearLayout) alertDialog
				.findViewById(R.id.linear_title);
		TextView line_title = (TextView) alertDialog
				.findViewById(R.id.line_title);
		TextView body = (TextView) alertDialog.findViewById(R.id.text_body);
		LinearLayout linear_body = (LinearLayout) alertDialog
				.findViewById(R.id.linear_body);
		Button leftButton = (Button) alertDialog.findViewById(R.id.left_button);
		Button rightButton = (Button) alertDialog
				.findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		LinearLayout linear_right_button = (LinearLayout) alertDialog
				.findViewById(R.id.linear_right_button);
		linear_right_button.setVisibility(View.GONE);
		if (!CommonUtils.isEmpty(titleText)) {
			title.setText(titleText);
			linear_title.setVisibility(View.VISIBLE);
			line_title.setVisibility(View.VISIBLE);
			linear_body.setBackgroundColor(Color.WHITE);
		} else {
			linear_title.setVisibility(View.GONE);
			line_title.setVisibility(View.GONE);
		}
		body.setText(msgText);
		leftButton.setText(positiveButtonText);
		if (positiveListener != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (positiveListener != null) {
						positiveListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Only the startActivity(Intent) overload adds the extra, and it changes the passed intent
		// in place.
		if(moduleCode!=null){
			intent.putExtra("moduleCode", moduleCode);
		}
		
		super.startActivity(intent);
	}
	

	/**
	 * Actions other than the three listed fall through with no effect. Local broadcasts are
	 * delivered on the main thread, so the hooks may touch views.
	 */
	class BroadcastReceiverForLogin extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("broadcast_login_success".equals(action)) {
				doneLoginSuccess();
			} else if ("broadcast_quit_login".equals(action)) {
				doneQuitLogin();
			} else if ("broadcast_update_user_info".equals(action)) {
				doneUpdateUserInfo();
			}
		}

	}

	/**
	 * Created with the instance, so it exists before onCreate registers it, and onDestroy
	 * unregisters the same object.
	 */
	private BroadcastReceiverForLogin loginReceiver = new BroadcastReceiverForLogin();
	/**
	 * Set only by release(); doRelease uses it to catch overrides of release that skip
	 * super.release().
	 */
	boolean isCalled = false;

	protected void resetRightButtonStyle(int res) {

		right_btn.setBackgroundResource(res);
	}

	protected void setRightButtonEnable(boolean enable) {

		right_btn.setEnabled(enable);
	}

	/**
	 * 监听网络状态广播
	 */
	private BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intent.ACTION_TIME_CHANGED is registered too, but it matches no branch and is
			// ignored.
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				// Only a connected active network hides connFailedLayout; none, or one still
				// connecting or just lost, shows it.
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					networkForConnection();
				} else {
					networkForDisconnect();
				}
			}
		}
	};

	/**
	 * 网络中断时候的处理
	 */
	private void networkForDisconnect() {
		// When connFailedLayout was not injected, network changes show nothing.
		if (connFailedLayout != null)
			connFailedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 网络连通时候的处理
	 */
	private void networkForConnection() {
		if (connFailedLayout != null)
			connFailedLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume also calls resumePush, so push delivery is switched back on even if it was
		// stopped elsewhere.
		JPushInterface.onResume(this);
		JPushInterface.resumePush(this);
		// Because these overrides are in the base class, every subclass gets paired MobclickAgent
		// onResume and onPause calls.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	protected void eventPlusOne(String event) {
		MobclickAgent.onEvent(this, event);
	}

	protected void eventPlusOneStart(String event) {
		// Suffixes are added as written; for example, event "pay" is logged as "pay-Start" here
		// and as "pay-end" by eventPlusOneEnd.
		MobclickAgent.onEvent(this, event + "-Start");
	}

	protected void eventPlusOneEnd(String event) {
		MobclickAgent.onEvent(this, event + "-end");
	}

}
