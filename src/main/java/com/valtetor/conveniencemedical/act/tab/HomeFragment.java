/*
 * Home tab fragment that sets the title to the selected hospital's name and fills a grid adapter
 * with that hospital's main-menu modules, read through SelectHospitalUtil. A local broadcast with
 * the switching-hospital action reruns the same setup in place, so the screen follows a hospital
 * change. The receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.valtetor.conveniencemedical.act.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.valtetor.conveniencemedical.act.base.BaseFragment;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasModulePosition;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;

/**
 * 首页标签：标题为医院名称，九宫格显示医院放在首页菜单的模块；切换医院的广播到达时重建
 */
@AutoInjecter.ContentLayout(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
	/**
	 * Only delivered through LocalBroadcastManager, so the broadcast must be sent locally within
	 * this app.
	 */
	private static final String ACTION_SWITCHING_HOSPITAL = "com.valtetor.conveniencemedical.act.tab.HomeFragment.SwitchingHospital";

	@AutoInjecter.ViewInject(R.id.home_module_grid)
	private GridView homeModuleGrid;

	// 首页没有返回按钮
	@AutoInjecter.ViewInject(R.id.left_btn)
	private Button leftBtn;

	private HomeGridAdapter mHomeGridAdapter;
	private LocalBroadcastManager broadcastManager;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		leftBtn.setVisibility(View.GONE);
		setRightBtnVisible(View.GONE);
		// The adapter must exist before initSwitchingHospital, which writes modules into it.
		mHomeGridAdapter = new HomeGridAdapter();
		initSwitchingHospital();
		homeModuleGrid.setAdapter(mHomeGridAdapter);
		// 注册切换医院广播接收器
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.registerReceiver(switchingHospitalReceiver,
				new IntentFilter(ACTION_SWITCHING_HOSPITAL));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated so the receiver does not outlive the
		// fragment.
		broadcastManager.unregisterReceiver(switchingHospitalReceiver);
	}

	/**
	 * 按当前选中的医院设置标题和九宫格，只取首页菜单位置的模块，保持原顺序
	 */
	private void initSwitchingHospital() {
		// Starts empty, so with no hospital or no modules the grid is cleared and the title is
		// left unchanged.
		List<CmasHospitalModule> mainMenuModules = new ArrayList<CmasHospitalModule>();
		CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil.getHosplitalObject();
		if (mCmasGetHospitalDetailResult != null && mCmasGetHospitalDetailResult.getHospital() != null) {
			setPageTitle(mCmasGetHospitalDetailResult.getHospital().getHospitalName());
			CmasHospitalModule[] mCmasHospitalModules = mCmasGetHospitalDetailResult.getModules();
			if (mCmasHospitalModules != null) {
				for (CmasHospitalModule cmasHospitalModule : mCmasHospitalModules) {
					// Keeps the original order: modules A (main menu), B (other), C (main menu)
					// give A then C.
					if (cmasHospitalModule.getModulePosition() == CmasModulePosition.main_menu) {
						mainMenuModules.add(cmasHospitalModule);
					}
				}
			}
		}
		mHomeGridAdapter.setCmasHospitalModule(mainMenuModules
				.toArray(new CmasHospitalModule[mainMenuModules.size()]));
		// Needed on broadcast reruns so the grid redraws with the new modules.
		mHomeGridAdapter.notifyDataSetChanged();
	}

	/**
	 * 切换医院 广播接收器
	 */
	private BroadcastReceiver switchingHospitalReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_SWITCHING_HOSPITAL.equals(intent.getAction())) {
				initSwitchingHospital();
			}
		}
	};
}
