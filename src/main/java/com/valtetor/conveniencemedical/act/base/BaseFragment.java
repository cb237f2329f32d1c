/*
 * Builds each fragment's view from the shared activity_base shell: the subclass's content layout
 * is inflated into the content area, then its annotated fields, the title bar views included, are
 * injected by looking up ids in that root view. While the view exists, a local broadcast receiver
 * forwards login success, logout and user info updates to three empty hooks that subclasses
 * override. The title helpers use injected views, so they work only after onCreateView has run.
 */
package com.valtetor.conveniencemedical.act.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.cma.util.AutoInjecter.ViewContentor;
import mobi.zendetro.cma.util.AutoInjecter.ViewFinder;

/**
 * Fragment的基类，与BaseActivity对应：页面放在activity_base的content里，带标题栏。
 */
public abstract class BaseFragment extends Fragment {

	@AutoInjecter.ViewInject(R.id.titleBar)
	private RelativeLayout titleBar;
	@AutoInjecter.ViewInject(R.id.title)
	private TextView title;
	@AutoInjecter.ViewInject(R.id.left_btn)
	private Button left_btn;
	@AutoInjecter.ViewInject(R.id.right_btn)
	private Button right_btn;

	/**
	 * rootView and mInflater are fields so the anonymous ViewContentor can reach them while
	 * AutoInjecter.onCreate runs.
	 */
	private View rootView;
	private LayoutInflater mInflater;
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * 登录成功做的操作
	 */
	protected void doneLoginSuccess() {
	}

	/**
	 * 退出登录做的操作
	 */
	protected void doneQuitLogin() {
	}

	/**
	 * 更新个人资料，头像页面展示
	 */
	protected void doneUpdateUserInfo() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// attachToRoot is false; the container adds the returned view itself.
		rootView = inflater.inflate(R.layout.activity_base, container, false);
		// 本类的ContentLayout放进content
		AutoInjecter.onCreate(this, new ViewContentor() {

			@Override
			public void setContentView(int layoutResID) {
				RelativeLayout content = (RelativeLayout) rootView.findViewById(R.id.content);
				// Clearing first means a second setContentView call replaces the content rather
				// than stacking views.
				content.removeAllViews();
				View contentView = mInflater.inflate(layoutResID, content, false);
				content.addView(contentView, new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
		// Runs after the content is in place, so ids in both the shell and the subclass layout
		// resolve through rootView.
		AutoInjecter.inject(this, Fragment.class, new ViewFinder() {

			@Override
			public <T extends View> T findViewById(int id) {
				return rootView.findViewById(id);
			}
		});

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter ift = new IntentFilter("broadcast_login_success");
		ift.addAction("broadcast_quit_login");
		ift.addAction("broadcast_update_user_info");
		// Registered once per view creation and paired with the unregister in onDestroyView, so a
		// view recreated from the back stack does not register twice.
		mLocalBroadcastManager.registerReceiver(loginReceiver, ift);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLocalBroadcastManager.unregisterReceiver(loginReceiver);
	}

	protected void hideBaseTitle() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * Long titles stay on one line and are cut with an ellipsis at the end.
	 */
	protected void setPageTitle(String text) {
		title.setText(text);
		title.setSingleLine(true);
		title.setEllipsize(TruncateAt.END);
	}

	// 左侧按钮
	protected void setleftButton(int resId, String text, OnClickListener listener) {
		left_btn.setBackgroundResource(resId);
		left_btn.setText(text);
		left_btn.setOnClickListener(listener);
	}

	protected void setRightBtnVisible(int visibility) {
		right_btn.setVisibility(visibility);
	}

	/**
	 * Counts one occurrence of the named analytics event against the host activity.
	 */
	protected void eventPlusOne(String event) {
		MobclickAgent.onEvent(getActivity(), event);
	}

	/**
	 * 由所在的BaseActivity显示，与其同名方法相同
	 */
	protected void showAlertDialog(int iconId, String titleText,
			String positiveButtonText,
			DialogInterface.OnClickListener positiveListener,
			String negativeButtonText,
			DialogInterface.OnClickListener negativeListener, String msgText) {
		((BaseActivity) getActivity()).showAlertDialog(iconId, titleText, positiveButtonText,
				positiveListener, negativeButtonText, negativeListener, msgText);
	}

	/**
	 * Created with the fragment, before onCreateView, so it exists for registration; an action
	 * other than the three does nothing.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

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
	};
}
