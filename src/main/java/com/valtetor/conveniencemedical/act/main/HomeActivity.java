/*
 * Hosts two tab fragments in one container and switches by showing one and hiding the other, so
 * both keep their state. Fragments are looked up by tag first, so after recreation the restored
 * instances are reused and only missing ones are added. Each tab click runs its own show/hide
 * transaction and updates the tabs' selected state.
 */
package com.valtetor.conveniencemedical.act.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.tab.HomeFragment;
import com.valtetor.conveniencemedical.act.tab.PersonCenterFragment;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;

/**
 * 主页：底部两个标签（首页 / 个人中心）切换HomeFragment和PersonCenterFragment
 */
@AutoInjecter.ContentLayout(R.layout.activity_home)
public class HomeActivity extends BaseActivity {
	/**
	 * findFragmentByTag finds the restored fragments only while these tags match the ones passed
	 * to add.
	 */
	private static final String TAG_HOME = "HomeFragment";
	private static final String TAG_PERSON_CENTER = "PersonCenterFragment";

	@AutoInjecter.ViewInject(R.id.home_tab_home)
	private View tabHome;

	@AutoInjecter.ViewInject(R.id.home_tab_person_center)
	private View tabPersonCenter;

	private Fragment homeFragment;
	private Fragment personCenterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏外层标题栏
		hideBaseTitle();
		FragmentManager fm = getSupportFragmentManager();
		// 按tag找回已恢复的Fragment
		homeFragment = fm.findFragmentByTag(TAG_HOME);
		personCenterFragment = fm.findFragmentByTag(TAG_PERSON_CENTER);
		FragmentTransaction ft = fm.beginTransaction();
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			ft.add(R.id.home_tab_content, homeFragment, TAG_HOME);
		}
		if (personCenterFragment == null) {
			personCenterFragment = new PersonCenterFragment();
			ft.add(R.id.home_tab_content, personCenterFragment, TAG_PERSON_CENTER);
		}
		// This add and the show/hide in showTab are two commits queued in order, so the fragments
		// are added before they are shown or hidden.
		ft.commit();
		showTab(true);
	}

	@AutoInjecter.ViewOnClickListener(R.id.home_tab_home)
	private void onHomeTabClicked() {
		showTab(true);
	}

	@AutoInjecter.ViewOnClickListener(R.id.home_tab_person_center)
	private void onPersonCenterTabClicked() {
		showTab(false);
	}

	/**
	 * 显示首页或个人中心，另一个隐藏；两个Fragment都一直保留
	 */
	private void showTab(boolean home) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (home) {
			ft.show(homeFragment).hide(personCenterFragment);
		} else {
			// getEvaluationPeople is called every time this tab is shown, including clicks on an
			// already selected tab.
			ft.show(personCenterFragment).hide(homeFragment);
			((PersonCenterFragment) personCenterFragment).getEvaluationPeople();
		}
		ft.commit();
		// Exactly one of the two tabs is marked selected after each switch.
		tabHome.setSelected(home);
		tabPersonCenter.setSelected(!home);
	}
}
