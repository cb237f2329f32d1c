/*
 * Supplies a grid with one cell per hospital module, showing each module's name and an icon picked
 * from its module code. The caller sets the array; getCount, getItem and getView each read
 * whatever array was set last. getView builds a cell from a layout the first time and later reuses
 * it through a holder kept in the view's tag, then binds the module's name and icon on every call.
 * The array must be set before the grid first asks for its count.
 */
package com.valtetor.conveniencemedical.act.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendetro.cma.R;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;

public class HomeGridAdapter extends BaseAdapter {

	/**
	 * Holds the caller's array as given; an index in the array is the cell's position in the grid.
	 */
	private CmasHospitalModule mCmasHospitalModules[];

	/**
	 * Stores the reference without copying, so later writes to the caller's array show up on the
	 * next getView. Passing null makes getCount throw.
	 */
	public void setCmasHospitalModule(CmasHospitalModule value[]) {
		this.mCmasHospitalModules = value;
	}

	@Override
	public int getCount() {
		// Must be called only after setCmasHospitalModule; with no array set this dereferences
		// null.
		return mCmasHospitalModules.length;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to length minus 1 throw ArrayIndexOutOfBoundsException.
		return mCmasHospitalModules[position];
	}

	@Override
	public long getItemId(int position) {
		// Every position gets the same id, so ids can't tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		HomeGridHodler mHomeGridHodler;
		// Read before the branch so new and reused cells bind the same module; a bad position
		// throws here, before any inflation.
		CmasHospitalModule mCmasHospitalModule = mCmasHospitalModules[position];
		// A null convertView means no cell is offered for reuse. A new cell is inflated, its two
		// child views are looked up once, and they are cached in a holder on the tag.
		if (convertView == null) {
			view = View.inflate(parent.getContext(), R.layout.home_item_layout,
					null);
			mHomeGridHodler = new HomeGridHodler();
			mHomeGridHodler.mainMenuImage = (ImageView) view
					.findViewById(R.id.mainMenuImage);
			mHomeGridHodler.mainMenuText = (TextView) view
					.findViewById(R.id.mainMenuText);
			view.setTag(mHomeGridHodler);
		} else {
			// A reused cell already carries a holder, so the lookups are skipped. This cast
			// assumes every view handed back was built by this method.
			mHomeGridHodler = (HomeGridHodler) view.getTag();
		}
		// The text is set on every call, new cell or reused, so a reused cell never keeps an
		// earlier module's name.
		mHomeGridHodler.mainMenuText.setText(mCmasHospitalModule
				.getModuleName());

		// Zero means no icon matched, and the image is then cleared. The branches are
		// tested in order and the first match wins, so a code checked in an earlier branch keeps
		// that branch's icon. For example, "Reservation-Management" gets yygh from the first
		// branch.
		int rid = 0;
		// 预约挂号
		if ("Reservation-Management".equals(mCmasHospitalModule.getModuleCode())
				|| "Introduce-Reservation-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.yygh;
		}
		// 缴费充值
		else if ("Payment-Detail".equals(mCmasHospitalModule.getModuleCode())
				|| "Recharge-Payment".equals(mCmasHospitalModule.getModuleCode())
				|| "Introduce-Recharge-Payment".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.jfcz;
		}
		// 排队叫号
		else if ("Queuing-Calling".equals(mCmasHospitalModule.getModuleCode())
				|| "Introduce-Queuing-Calling".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.pdjh;
		}
		// 健康自检
		else if ("Self-Diagnosis".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.dz;
		}
		// 检测报告
		else if ("Inspection-Report".equals(mCmasHospitalModule.getModuleCode())
				|| "Introduce-Inspection-Report".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.jcbg;
		}
		// 处方查询
		else if ("Doctor-Prescription".equals(mCmasHospitalModule.getModuleCode()) 
				|| "Introduce-Doctor-Prescription".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.cfcx;
		}
		// 电话预约
		else if ("Telephone-Reservation-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_dhyy;
		}
		// 就诊指南
		else if ("Treatment-Guide".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_jzzn;
		}
		// 专家介绍
		else if ("Experts-Introduction".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_zjjs;
		}
		// 特色科室
		else if ("Features-Departments".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_tsks;
		}
		// 高级功能
		else if ("Fake-Advanced-Function".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_gjgn;
		}
		// 预约挂号登记
		else if ("Reservation-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			// Shares the yygh icon with the first branch, which tests different codes.
			rid = R.drawable.yygh;
		}
		// 预约挂号管理
		else if ("Reservation-Management".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.yygh;
		}
		// 专家实时挂号
		else if ("Expert-Realtime-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_ksgzjh;
		}
		// 门诊实时挂号
		else if ("General-Realtime-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_ksgpth;
		}
		// 通知公告
		else if ("Notice-Bulletin".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_tzgg;
		}
		// 用户反馈
		else if ("User-Feedback".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_yyhk;
		}
		// 实时挂号
		else if ("Realtime-Registration".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_ssgh;
		}
		// 待缴费
		else if ("Payment-Waiting".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_djf;
		}
		// 缴费记录
		else if ("Payment-Record".equals(mCmasHospitalModule.getModuleCode())) {
			// Payment-Record uses the same icon as Payment-Waiting.
			rid = R.drawable.home_djf;
		}
		// 新闻动态
		else if ("Public-Affairs".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_xwdt;
		}
		// 健康评估
		else if ("Health-Assessment".equals(mCmasHospitalModule.getModuleCode())) {
			// The icon is main_menu, unlike the home_ icons most other codes here get.
			rid = R.drawable.main_menu;
		}
		// 医院简介
		else if ("Hospital-Introduction".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.yyjj;
		}
		// 院内导航
		else if ("Hospital-Navigation".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_yndh;
		}
		// 院内导航
		else if ("Hospital-Navigation".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_yndh;
		}
		// 来院交通
		else if ("Hospital-Transportation".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_lyjt;
		}
		// 联系我们
		else if ("Telephone-Us".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_lxwm;
		}
		// 健康知识
		else if ("Health-Knowledge".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_jkzs;
		}
		// 最新动态
		else if ("New-Dynamic".equals(mCmasHospitalModule.getModuleCode())) {
			rid = R.drawable.home_jkzj;
		}
		
		// The image is set whenever the layout has the image view; rid 0 clears the icon a recycled
		// cell still shows.
		if(mHomeGridHodler.mainMenuImage != null){
			mHomeGridHodler.mainMenuImage.setImageResource(rid);
		}
		// Returns the same view it bound, either newly inflated or the reused convertView.
		return view;
	}
}
