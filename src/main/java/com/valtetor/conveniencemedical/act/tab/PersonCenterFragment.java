/*
 * Builds the personal-center tab: a header that shows either a login prompt or the logged-in
 * user's name, phone and GRZL marker, and a menu list built from the selected hospital's modules.
 * onActivityCreated sets the settings button, builds the menu from SelectHospitalUtil's hospital
 * detail, listens for hospital-switch broadcasts when switching is enabled, then draws the header
 * and requests the pending-evaluation count. Each menu row carries its module code as a view tag,
 * and one shared listener routes on that tag to a handler. Most handlers check login and either
 * start the target activity or offer a login dialog. rl_my_dpj_text is shared state: it is set
 * while the menu is built, written by the count request and cleared on logout.
 */
package com.valtetor.conveniencemedical.act.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseFragment;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.cfyz.MedicationRemindersActivity;
import com.valtetor.conveniencemedical.act.main.BusinessProfileActivity;
import com.valtetor.conveniencemedical.act.msgcenter.msgcenterActivity;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.act.personcenter.LoginActivity;
import com.valtetor.conveniencemedical.act.personcenter.MyEvaluation;
import com.valtetor.conveniencemedical.act.personcenter.SettingActivity;
import com.valtetor.conveniencemedical.act.personcenter.UserInfoActivity;
import com.valtetor.conveniencemedical.act.questionnaire.QuestionnaireMyListActivity;
import com.valtetor.conveniencemedical.bean.UserBean;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaEstimateService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasModulePosition;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasUserNoEstimateNumResult;

/**
 * The layout comes from this annotation rather than being inflated here; the ViewInject fields are
 * used as views from onActivityCreated on, so they must be bound by then.
 */
@AutoInjecter.ContentLayout(R.layout.view_person_center)
public class PersonCenterFragment extends BaseFragment {
	  /**
	   * Root view returned by the base class in onCreateView.
	   */
	  private  View view;
	  /**
	   * Obtained in onActivityCreated and used by initMentScrolView, so the menu cannot be built
	   * before onActivityCreated.
	   */
	  private LayoutInflater mLayoutInflater;
	  /**
	   * Stays null unless SelectHospitalUtil.openSelectHospital was true; onDestroyView uses that
	   * null to skip unregistering.
	   */
	  private LocalBroadcastManager broadcastManager;

	// 未登录
	@AutoInjecter.ViewInject(R.id.noLandingLayout)
	private LinearLayout ll_not_login;

	// 已登录
	@AutoInjecter.ViewInject(R.id.hasLandingLayout)
	private RelativeLayout ll_already_login;

	@AutoInjecter.ViewInject(R.id.roundImageView)
	private ImageView image_user_photo;

	@AutoInjecter.ViewInject(R.id.txt_id)
	private TextView txt_id;
	
	@AutoInjecter.ViewInject(R.id.txt_grzl)
	private TextView txt_grzl;
	
	@AutoInjecter.ViewInject(R.id.mentLinearLayout)
	private LinearLayout mentLinearLayout;

	// 我的消息
	@AutoInjecter.ViewInject(R.id.rl_my_xx)
	private View rl_my_xx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // The base class supplies the view; this method only keeps a reference to it.
        view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
     
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetched before initSwitchingHospital, which inflates menu rows with it.
		mLayoutInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化
		init();
		initSwitchingHospital();
		// When hospital switching is off, no receiver is registered and the menu is built once per
		// view.
		if(SelectHospitalUtil.openSelectHospital){
			initRegister();
		}
		
        // Runs after initSwitchingHospital because the count request needs rl_my_dpj_text, which
        // only the menu build sets.
        refreshUI();
		getEvaluationPeople();
	}

	private void initRegister() {
		// 注册切换医院广播接收器
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());  
		IntentFilter intentFilter = new IntentFilter();   
		// Must match the action the sender broadcasts and the check in onReceive; the HomeFragment
		// name is part of the string itself.
		intentFilter.addAction("com.valtetor.conveniencemedical.act.tab.HomeFragment.SwitchingHospital");  
		// Registered once per view creation and paired with the unregister in onDestroyView, so a
		// recreated view does not leave two registrations.
		broadcastManager.registerReceiver(switchingHospitalReceiver, intentFilter); 
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 注销切换医院广播接收器（视图重建时onActivityCreated再注册）
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(switchingHospitalReceiver);
		}
	}

	/**
	 * Rebuilds the menu rows from the module array, keeping only user_menu modules. A new
	 * positionGroup value adds a 10dp top gap, e.g. groups 0,0,1,1,2 give gaps before the third
	 * and fifth rows only. Because group starts at 0, a first row whose group is not 0 also gets
	 * the gap.
	 */
	private void initMentScrolView(CmasHospitalModule[] mCmasHospitalModules) {
		// Clearing first stops duplicate rows when the menu is rebuilt after a hospital switch.
		mentLinearLayout.removeAllViews();
		int group = 0;
		for (CmasHospitalModule cmasHospitalModule : mCmasHospitalModules) {
			if(cmasHospitalModule.getModulePosition()==CmasModulePosition.user_menu){
				View mView= mLayoutInflater.inflate(R.layout.personal_ment_item_layout, null);
				LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Only the first row of each new group gets the margin; group then tracks the
				// current group so later rows in it stay flush.
				if(cmasHospitalModule.getPositionGroup()!=group){
					mLayoutParams.setMargins(0, CommonUtils.dip2px(getActivity(), 10), 0, 0);
					group = cmasHospitalModule.getPositionGroup();  
				}
				mView.setLayoutParams(mLayoutParams);
				ImageView personMenuImage =(ImageView) mView.findViewById(R.id.ment_item_icon);
				View mentItemLayout = mView.findViewById(R.id.ment_item_layout);
				TextView personMenuText =(TextView) mView.findViewById(R.id.ment_item_text);
				
				int imageRes = 0;
				// The icon is chosen by module code; the Introduce- variants share the icon of
				// their plain code, and an unknown code leaves imageRes at 0.
				if("Reservation-Management".equals(cmasHospitalModule.getModuleCode()) || "Introduce-Reservation-Management".equals(cmasHospitalModule.getModuleCode())){
					imageRes = R.drawable.person_yy_left;
				}else if("Card-Management".equals(cmasHospitalModule.getModuleCode()) || "Introduce-Card-Management".equals(cmasHospitalModule.getModuleCode())){
					imageRes = R.drawable.person_zlk_left;
				}else if("Doctor-Estimate".equals(cmasHospitalModule.getModuleCode())){
					imageRes = R.drawable.person_bl_left;
					// The value text of the Doctor-Estimate row becomes the label that
					// getEvaluationPeople and doneQuitLogin write to.
					rl_my_dpj_text = (TextView)mView.findViewById(R.id.ment_item_value);
				}else if("Medication-Reminder".equals(cmasHospitalModule.getModuleCode())){
					imageRes = R.drawable.person_yytx_left;
				}else if("Payment-Record".equals(cmasHospitalModule.getModuleCode())){
					imageRes = R.drawable.person_jfjl_left;
				}else if("User-Health-Assessment".equals(cmasHospitalModule.getModuleCode())){
					// This drawable is taken from the cma R class, not the app's own resources.
					imageRes = mobi.zendetro.cma.R.drawable.user_menu;
				}
				// Each lookup is null-checked, so the item layout may lack any of these ids.
				if(personMenuImage!=null){
					personMenuImage.setImageResource(imageRes);
				}
				if(mentItemLayout!=null){
					// The module code stored as the tag is what personMenuOnclick routes on.
					mentItemLayout.setTag(cmasHospitalModule.getModuleCode());
				}
				if(personMenuText!=null){
					personMenuText.setText(cmasHospitalModule.getModuleName());
				}
				if(mentItemLayout!=null){
					mentItemLayout.setOnClickListener(personMenuOnclick);
				}
				// Added with the same params, so the group margin set above applies.
				mentLinearLayout.addView(mView, mLayoutParams);
			}
		}
	}

	private void initSwitchingHospital() {
		// With no hospital detail, no hospital or no modules, the menu is left as it was rather
		// than cleared.
		CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil.getHosplitalObject();
		if(mCmasGetHospitalDetailResult!=null && mCmasGetHospitalDetailResult.getHospital()!=null){
			CmasHospitalModule[] mCmasHospitalModules = mCmasGetHospitalDetailResult.getModules();
			if (mCmasHospitalModules != null) {
				initMentScrolView(mCmasHospitalModules);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Shared by every menu row; it reads the module code from the clicked view's tag.
	 */
	OnClickListener personMenuOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				String tag = (String) v.getTag();
				// Exact codes are tested before the Introduce- prefix, so
				// "Introduce-Card-Management" opens BusinessProfileActivity with its code and
				// never reaches the card handler.
				if(tag.equals("Reservation-Management")){
					eventMyYY();
				}else if(tag.equals("Card-Management")){//就诊卡管理
					eventClinicCardManager();
				}else if(tag.startsWith("Introduce-")){
					Intent intent = new Intent(getActivity() , BusinessProfileActivity.class);
					intent.putExtra("moduleCode", tag);
					startActivity(intent);
				}else if(tag.equals("Doctor-Estimate")){
					//医生评价
					clickEvaluation();
				}else if(tag.equals("Medication-Reminder")){
					//吃药提醒
					eventYYTX();
				}else if(tag.equals("Payment-Record")){
					//缴费记录
					eventjfjl();
				}else if(tag.equals("User-Health-Assessment")){
					eventjkpg();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取用户待评价数量
	 */
	public void getEvaluationPeople(){
		System.out.println("刷新评价");
		// The service is obtained through CmaServiceHandler; the callbacks below fill the count
		// label.
		CmaEstimateService mCmaEstimateService = CmaServiceHandler.serviceOf(CmaEstimateService.class);
		mCmaEstimateService.getUserNoEstimateNum(new CmaResult<CmasControlResult<CmasUserNoEstimateNumResult>>() {

			@Override
				public boolean onBefore() {
					// True only when a count label exists and the user is logged in, which are
					// both conditions onResult depends on.
					return rl_my_dpj_text != null && BusinessUtils.isLogined(getActivity());
				}

				@Override
				public void onResult(CmasControlResult<CmasUserNoEstimateNumResult> cmasControlResult) throws Throwable {
					// A successful result with num 3 writes "3" followed by the pending-evaluation
					// suffix; num 0 or less, or a failed result, clears the label.
					if(cmasControlResult.isSuccessful()){
						// 请求 成功
						if(!CommonUtils.isEmpty(cmasControlResult.getResult().getNum()+ "")){
							if(cmasControlResult.getResult().getNum()> 0){
								rl_my_dpj_text.setText(cmasControlResult.getResult().getNum() + "条待评价");
							}else{
								rl_my_dpj_text.setText("");
							}
						}
					}else{
						rl_my_dpj_text.setText("");
					}
				}

				// Errors leave the label as it was.
				@Override
				public void onError(Throwable ex) {

				}

				@Override
				public void onAfter() {

				}
           
			});
	}
	
	/**
	 * Stays null until a Doctor-Estimate row is built, and is not reset when the menu is rebuilt.
	 */
	private TextView rl_my_dpj_text = null;
	
	private void clickEvaluation() {
		// When logged in, opens MyEvaluation; otherwise the dialog's yes button starts
		// LoginActivity directly instead of going through BusinessUtils.showLogin.
		boolean isLogined = BusinessUtils.isLogined(getActivity());
		if (isLogined) {
			
			Intent intent = new Intent(getActivity(), MyEvaluation.class);
			startActivity(intent);
		}else {
				showAlertDialog(0, "提示", "是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();
						
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
						

					}
				}, "否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						dialog.dismiss();
					}
				}, "您还没有登录，请您登录");
			}
		}
	
	/**
	 * 缴费记录
	 */
	private void eventjfjl() {
		// Payment records need login; without it the same hint, yes and no dialog used by the
		// other handlers is shown.
		boolean isLogined = BusinessUtils.isLogined(getActivity());
		
		if(isLogined){
			// Payment records reuse ClinicCardManageActivity; the key_clinic_manage_use extra
			// tells it which use it is opened for, here "Payment-Record".
			Intent intent = new Intent(getActivity(), ClinicCardManageActivity.class);
			intent.putExtra("key_clinic_manage_use", "Payment-Record");
			startActivity(intent);
		}else{
			showAlertDialog(0, getResources().getString(R.string.txt_hint), getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					
					// This dialog opens login through BusinessUtils.showLogin, whereas the
					// literal-text dialogs start LoginActivity themselves.
					BusinessUtils.showLogin(getActivity());//跳转到登陆界面
				}
			}, getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
				}
			}, getResources().getString(R.string.hint_unlogin));
		}
	}

	private void init() {
		
		// Puts the settings icon in the left title slot with no text; settings opens without a
		// login check.
		setleftButton(mobi.zendetro.cma.R.drawable.icon_seting, "", new OnClickListener() {

			@Override
			public void onClick(View v) {

				eventSetting();
			}
		});
		
		// The right title button is not used on this tab.
		setRightBtnVisible(View.GONE);
		
	}

	/**
	 * 根据是否登录和登录了哪个用户进行刷新界面
	 */
	public void refreshUI() {
		try{
			// Three outcomes: logged in with a stored user fills the header, logged in without one
			// shows the login layout with a blank title, and logged out shows the login layout
			// titled as not logged in.
			boolean isLogined = BusinessUtils.isLogined(this.getActivity());
			if (isLogined) {
				
				// The stored user id is the key used to look up the saved UserBean.
				String userIdOrTel = BusinessUtils.getShareUserId(this.getActivity());
				
				UserBean userBean = BusinessUtils.getLoginUser(this.getActivity(), userIdOrTel);
				
				
				if (userBean != null) {
					
					String strNAME = userBean.getNAME();
					
					if (strNAME != null) {
						
						setPageTitle(strNAME);

					}else
						setPageTitle("");

					String strGRZL = userBean.getGRZL();
					
					if (strGRZL != null) {
						
						// The GRZL marker is shown only for the exact value "0"; any other value
						// or null hides it.
						if(strGRZL.equals("0"))
							txt_grzl.setVisibility(View.VISIBLE);
						else
							txt_grzl.setVisibility(View.GONE);
						
					}else
						txt_grzl.setVisibility(View.GONE);
						
					
					String strUserIdOrTel = userBean.getTEL();
					
					if (strUserIdOrTel != null) {
						
						// The phone label keeps its prefix even when TEL is null.
						txt_id.setText("手机号 : " + strUserIdOrTel);

					}else
						txt_id.setText("手机号 : ");

					ll_not_login.setVisibility(View.GONE);
					ll_already_login.setVisibility(View.VISIBLE);

				} else {

					
					setPageTitle("");

					txt_id.setText("手机号 : ");
					

					ll_not_login.setVisibility(View.VISIBLE);
					ll_already_login.setVisibility(View.GONE);
				}

			} else {
					setPageTitle("未登录");

					txt_id.setText("手机号 : ");


				ll_not_login.setVisibility(View.VISIBLE);
				ll_already_login.setVisibility(View.GONE);

			}
			
		}catch(Throwable e){
			// Any Throwable in the refresh shows this toast and leaves the views as far as they
			// were updated.
			CommonUtils.showToastShort(this.getActivity(), "userBean may be null!");
		}
	}

	// 未登录
	@AutoInjecter.ViewOnClickListener({ R.id.loginButton })
	private void toLogin() {

		// Bound to the login button by annotation; no login check is needed here.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	// 已登录
	@AutoInjecter.ViewOnClickListener({ R.id.hasLandingLayout })
	private void toAlreadyLogin() {
		// Records the Account-Management-Start event before opening the user info screen.
		eventPlusOne("Account-Management-Start");
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		this.getActivity().startActivity(intent);
	}

	// 我的消息
	@AutoInjecter.ViewOnClickListener({ R.id.rl_my_xx })
	private void eventMyXX() {
		boolean isLogined = BusinessUtils.isLogined(getActivity());
		if (isLogined) {
			//广播读取未读消息
			Intent readMessagesIntent = new Intent("com.valtetor.conveniencemedical.act.tab.HomeFragment.ReadUnreadMessages");  
			// Sent before the message center opens, so listeners for this action can update their
			// unread state.
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(readMessagesIntent); 
			Intent intent = new Intent(getActivity(), msgcenterActivity.class);
			this.getActivity().startActivity(intent);
		} else {
			showAlertDialog(0, getResources().getString(R.string.txt_hint), getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					
					BusinessUtils.showLogin(getActivity());
				}
			}, getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
				}
			}, getResources().getString(R.string.hint_unlogin));
		}
	}

	// 我的预约
	private void eventMyYY() {

		boolean isLogined = BusinessUtils.isLogined(getActivity());
		
		if (isLogined) {
			// As with the other managed entries, the Start event is recorded only when the user is
			// logged in.
			eventPlusOne("Reservation-Management-Start");
			Intent intent = new Intent(getActivity(),ClinicCardManageActivity.class);
			// Same activity as payment records, told by the extra to act as reservation
			// management.
			intent.putExtra("key_clinic_manage_use", "Reservation-Management");
			startActivity(intent);
		} else {
			
			showAlertDialog(0, getResources().getString(R.string.txt_hint), getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					
					BusinessUtils.showLogin(getActivity());
				}
			}, getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
				}
			}, getResources().getString(R.string.hint_unlogin));
		}
	}

	// 就诊卡管理
	private void eventClinicCardManager() {

		boolean isLogined = BusinessUtils.isLogined(getActivity());
		if (isLogined) {
			eventPlusOne("Card-Management-Start");
			
			// The stored user id is passed as the "tel" extra, and no key_clinic_manage_use is
			// set, unlike the reservation and payment entries.
			String userIdOrTel = BusinessUtils.getShareUserId(getActivity());
			Intent intent = new Intent(getActivity(), ClinicCardManageActivity.class);
			
			intent.putExtra("tel", userIdOrTel);
			
			getActivity().startActivity(intent);
		} else {
			
			showAlertDialog( 0, "提示", "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						}
					}, "否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}, "您还没有登录，请您登录");
			
		}
	}


	/**
	 * 进入吃药提醒
	 */
	private void eventYYTX() {
		boolean isLogined = BusinessUtils.isLogined(getActivity());
		
		if(isLogined){
			// Medication reminders open only for a logged-in user; otherwise the literal-text
			// dialog is shown.
			Intent intent = new Intent(getActivity(), MedicationRemindersActivity.class);
			getActivity().startActivity(intent);
		}else{
			
			showAlertDialog( 0, "提示", "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							getActivity().startActivity(intent);
						}
					}, "否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}, "您还没有登录，请您登录");
			
		}
	}

	// 设置
	private void eventSetting() {
		// Settings is reachable whether or not the user is logged in.
		Intent intent = new Intent(getActivity(), SettingActivity.class);
		getActivity().startActivity(intent);
	}
	
	private void eventjkpg(){
		boolean isLogined = BusinessUtils.isLogined(getActivity());
		if (isLogined) {
			// The health-assessment entry opens the user's questionnaire list when logged in.
			Intent intent = new Intent(getActivity(), QuestionnaireMyListActivity.class);
			getActivity().startActivity(intent);
			
		}else {
			
			showAlertDialog(0, getResources().getString(R.string.txt_hint), getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
					
					BusinessUtils.showLogin(getActivity());//跳转到登陆界面
				}
			}, getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {

					dialog.dismiss();
				}
			}, getResources().getString(R.string.hint_unlogin));
		}
	}

	/**
	 * Login, logout and user info updates each redraw the header so it follows the current user.
	 * Logout also clears the pending-evaluation count of the user who left.
	 */
	@Override
	protected void doneLoginSuccess() {
		super.doneLoginSuccess();
		refreshUI();
	}
	
	@Override
	protected void doneQuitLogin() {
		super.doneQuitLogin();
		
		refreshUI();
		// Null when the menu has no Doctor-Estimate row, in which case there is nothing to clear.
		if (rl_my_dpj_text != null) {
			rl_my_dpj_text.setText("");
		}
	}
	
	@Override
	protected void doneUpdateUserInfo() {
		super.doneUpdateUserInfo();
		refreshUI();
	}
	
	/**
	 * 切换医院 广播接收器
	 */
	private BroadcastReceiver switchingHospitalReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {  
			String action = intent.getAction();
			// The filter registers only this action, so this check is a second guard on the same
			// string.
			if("com.valtetor.conveniencemedical.act.tab.HomeFragment.SwitchingHospital".equals(action)){
				// Only the menu is rebuilt; the header and the pending count are not refreshed
				// here.
				initSwitchingHospital();
			}
		}     
	};  
}
