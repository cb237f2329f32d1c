/*
 * Shows the patient, department, doctor, date, time and fee picked in the earlier registration
 * steps, all read from the launching intent's extras, and submits them as a registration lock
 * request. onCreate calls init to fill the views, and may then switch to the same-day button row.
 * Either commit button runs doCommit, which builds CmasLockRegistrationParams from the stored
 * selections and passes this activity as the result callback. The service then drives onBefore,
 * then onResult or onError, then onAfter. A successful result forwards the same selections to the
 * completion screen and closes the earlier step screens, while the pay button routes to online
 * payment or first to the payment agreement.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaRegistrationService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter.ContentLayout;
import mobi.zendetro.cma.util.AutoInjecter.ViewInject;
import mobi.zendetro.cma.util.AutoInjecter.ViewOnClickListener;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

/**
 * Implements CmaResult so that the activity itself receives the callbacks of the lock request
 * started in doCommit.
 */
@ContentLayout(R.layout.act_registration_confirm)
public class RegistrationConfirmActivity2 extends BaseActivity implements
		CmaResult<CmasControlResult<CmasRegisterRegistrationResult>> {

	private final static String TAG = "ConvenienceMedical.RegistrationConfirmActivity";
	// 就诊人姓名
	@ViewInject(R.id.txt_self_name)
	private TextView txt_self_name;
	// 就诊人性别
	@ViewInject(R.id.txt_sex)
	private TextView txt_sex;
	// 标签就诊卡号
	@ViewInject(R.id.label_clinic_card)
	private TextView label_clinic_card;
	// 就诊卡号
	@ViewInject(R.id.txt_clinic_card)
	private TextView txt_clinic_card;
	// 科室名称
	@ViewInject(R.id.txt_department)
	private TextView txt_department;
	// 医生姓名
	@ViewInject(R.id.txt_doctor_name)
	private TextView txt_doctor_name;
	// 就诊日期
	@ViewInject(R.id.txt_see_doctor_date)
	private TextView txt_see_doctor_date;
	// 就诊时间
	@ViewInject(R.id.txt_see_doctor_time)
	private TextView txt_see_doctor_time;
	// 就诊地点
	@ViewInject(R.id.txt_see_doctor_place)
	private TextView txt_see_doctor_place;
	// 医生职称
	@ViewInject(R.id.txt_doctor_title)
	private TextView txt_doctor_title;
	// 医生擅长
	@ViewInject(R.id.txt_doctor_special)
	private TextView txt_doctor_special;

	// 确认预约按钮
	@ViewInject(R.id.ll_commit)
	private View llCommit;
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;

	@ViewInject(R.id.feeText)
	private TextView feeText;
	// 挂号类型
	@ViewInject(R.id.txt_gh_type)
	private TextView txtGhType;
	/**
	 * Selections handed over by the previous step. They are set once in init, shown there, copied
	 * into the lock request in doCommit and passed on unchanged to the completion screen in
	 * onResult.
	 */
	private CmasMedicalCard cmasMedicalCard;
	private CmasRegistrationGroup fepRegistrationGroup;
	private CmasRegistrationDepartment fepRegistrationDepartment;
	private CmasAvailableDate fepAvailableDate;
	private CmasDoctorSchedule fepDoctorSchedule;

	@ViewInject(R.id.zjhLayout)
	private View zjhLayout;
	
	/**
	 * Chosen clock time as text, such as 9:30 or 14:30. When it is empty, init shows both default
	 * times instead.
	 */
	private String selectTime;
	@ViewInject(R.id.reply_pay)
	private Button replyPay;
	

	@ViewInject(R.id.tobay_commit_layout)
	private View tobayCommitayout;
	
	@ViewInject(R.id.tobay_commit)
	private Button tobayCommit;
	
	@ViewInject(R.id.tobay_pay)
	private Button tobayPay;
	
	@ViewInject(R.id.feeLayout)
	private View feeLayout;
	
	/**
	 * Reads the PaymentProtocol preference, which defaults to false when it was never saved. The
	 * user goes straight to online payment only once the agreement has been accepted, and
	 * otherwise to the agreement screen first.
	 */
	@ViewOnClickListener(R.id.reply_pay)
	private void replyPay(){
		//判断是否同意过缴费协议
				Boolean paymentProtocol = PreferenceManager.getDefaultSharedPreferences(this)
						.getBoolean("PaymentProtocol", false);
				if (paymentProtocol) {
					//直接调用在线支付页面
					Intent mIntent = new Intent(this, OnlinePaymentActivity.class);
					// Copies all extras of this screen, so the payment screen receives the same
					// selection keys this screen was started with.
					mIntent.putExtras(getIntent().getExtras());
					startActivity(mIntent);
				} else {
					//跳转到协议确认页
					Intent mIntent = new Intent(this, PaymentProtocolActivity.class);
					mIntent.putExtras(getIntent().getExtras());
					startActivity(mIntent);
				}
	}

	public static final int HANDLER_MSG_ID_COMMIT = 1001;
	/**
	 * Set from the TODAYCONFIRM extra. When true, the same-day button row replaces the normal
	 * commit row after init.
	 */
	private boolean todayConfirm = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		todayConfirm=intent.getBooleanExtra("TODAYCONFIRM", false);
		try {
			init();
			
			// This must run after init, because init ends by hiding the same-day row and showing
			// the normal one, which would undo this switch if it ran first.
			if(todayConfirm){
			tobayCommitayout.setVisibility(View.VISIBLE);
			llCommit.setVisibility(View.INVISIBLE);
			
			}
		
		
		}catch (Throwable e) {

		}

	}

	/**
	 * 初始化
	 */
	private void init() {
		// Each selection is looked up by the key the previous step stored it under. Any key that
		// is absent leaves its field null, and the matching views keep their layout text.
		Bundle bundle = getIntent().getExtras();
		cmasMedicalCard = (CmasMedicalCard) bundle.get("key_choose_clinic");
		fepRegistrationGroup = (CmasRegistrationGroup) bundle.getSerializable("key_choose_department_group");
		fepRegistrationDepartment = (CmasRegistrationDepartment) bundle.get("key_choose_department");
		fepAvailableDate = (CmasAvailableDate) bundle.get("key_choose_reg_date");
		fepDoctorSchedule = (CmasDoctorSchedule) bundle.get("key_choose_doctor");
		selectTime=bundle.getString("selectTime");
		setPageTitle("挂号信息确认");
		setleftButton(R.drawable.back, "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistrationConfirmActivity2.this.finish();
			}
		});
		setRightBtnVisible(View.GONE);
		try {
			if (cmasMedicalCard != null) {
				// 姓名
				if (cmasMedicalCard.getPatientName() != null) {
					txt_self_name.setText(cmasMedicalCard.getPatientName());
				}
				// 性别
				if (cmasMedicalCard.getPatientGender() != null) {
					txt_sex.setText(cmasMedicalCard.getPatientGender().label);
				}

				// The card number and its label are set only when both the type and the number are
				// present. Card types other than the two handled keep the label text from the
				// layout.
				if (cmasMedicalCard.getCardType() != null && cmasMedicalCard.getCardNo() != null) {
					switch (cmasMedicalCard.getCardType()) {
					// 就诊卡号
					case OUTPATIENT_CARD:
						label_clinic_card.setText("就诊卡号");
						break;
					// 社保卡号
					case SOCIAL_INSURANCE_CARD:
						label_clinic_card.setText("社保卡号");
						break;

					default:
						break;
					}
					// 卡号
					txt_clinic_card.setText(cmasMedicalCard.getCardNo());
				}
			}
			// 科室
			if (fepRegistrationDepartment != null) {
				// 科室名称
				if (fepRegistrationDepartment.getDepartmentName() != null) {
					txt_department.setText(fepRegistrationDepartment.getDepartmentName());
				}
				// 就诊地点
				if (fepRegistrationDepartment.getDepartmentPosition() != null) {
					txt_see_doctor_place.setText(fepRegistrationDepartment.getDepartmentPosition());
				}

			}

			// 医生
			if (fepDoctorSchedule != null) {
				// 医生姓名
				if (fepDoctorSchedule.getDoctorName() != null) {
					txt_doctor_name.setText(fepDoctorSchedule.getDoctorName());
				}

				// 医生职称
				if (fepDoctorSchedule.getDoctorTitleName() != null) {
					txt_doctor_title.setText(fepDoctorSchedule.getDoctorTitleName());
				}
				// 擅长信息
				if (fepDoctorSchedule.getDoctorSpecialty() != null) {
					txt_doctor_special.setText(fepDoctorSchedule.getDoctorSpecialty());
				}
			}

			// 挂号时间
			if (fepAvailableDate != null) {
				// 就诊日期
				if (fepAvailableDate.getAvailableFullDate() != null) {
					txt_see_doctor_date.setText(fepAvailableDate.getAvailableFullDate());
				}
				// The doctor schedule's registration type takes precedence, and the date's type is
				// used only when the schedule has none. The zjhLayout block is shown only for
				// EXPERT_OUTPATIENT. It is hidden for ALL and GENERAL_OUTPATIENT, and any other
				// value leaves it as laid out.
				if (fepDoctorSchedule.getRegistrationType() != null) {
					// 挂号类型
					txtGhType.setText(fepDoctorSchedule.getRegistrationType().label);
					switch (fepDoctorSchedule.getRegistrationType()) {
					case ALL:
						zjhLayout.setVisibility(View.GONE);
						break;
					case EXPERT_OUTPATIENT:
						zjhLayout.setVisibility(View.VISIBLE);
						break;
					case GENERAL_OUTPATIENT:
						zjhLayout.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				} else if (fepAvailableDate.getRegistrationType() != null) {
					txtGhType.setText(fepAvailableDate.getRegistrationType().label);
					switch (fepAvailableDate.getRegistrationType()) {
					case ALL:
						zjhLayout.setVisibility(View.GONE);
						break;
					case EXPERT_OUTPATIENT:
						zjhLayout.setVisibility(View.VISIBLE);
						break;
					case GENERAL_OUTPATIENT:
						zjhLayout.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			}
			// 上、下午时间段
			
			if (CommonUtils.isEmpty(selectTime)) {
				txt_see_doctor_time.setText("9:30" + " 或者" + " 14:30");
			} else if (selectTime.indexOf(':') == 1 || selectTime.compareTo("13") < 0) {
				txt_see_doctor_time.setText("上午：" + selectTime);
			} else {
				txt_see_doctor_time.setText("下午：" + selectTime);
			}
			// 显示挂号费用
			if(!CommonUtils.isEmpty(fepDoctorSchedule.getRegistrationFee())){
				feeLayout.setVisibility(View.VISIBLE);
				feeText.setText(fepDoctorSchedule.getTotalFee()+"元");
			}
			// On success the normal commit row is shown. onCreate may still swap it for the
			// same-day row afterwards.
			tobayCommitayout.setVisibility(View.GONE);
			llCommit.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showToastShort(this, "信息有误，不能提交预约");
			// On any failure the normal commit row is hidden, and the today layout is shown with
			// its commit button disabled, so nothing can be submitted.
			tobayCommitayout.setVisibility(View.VISIBLE);
			llCommit.setVisibility(View.INVISIBLE);
			tobayCommit.setEnabled(false);
		}
	}

	/**
	 * 确认预约
	 */
	@ViewOnClickListener(R.id.btn_commit)
	private void eventCommit() {
		doCommit();
	}
	
	@ViewOnClickListener(R.id.tobay_commit)
	private void tobayCommit() {
		doCommit();
	}
	@ViewOnClickListener(R.id.tobay_pay)
	private void tobayPay() {
	}

	/**
	 * 提交挂号信息
	 */
	private void doCommit() {
		// 封装锁定订单请求参数
		CmasLockRegistrationParams params = new CmasLockRegistrationParams();
		// Fields are copied from the five selections plus selectTime. Each of these lines needs
		// its source selection to be non-null.
		params.setCardId(cmasMedicalCard.getCardId());
		params.setAvailableFullDate(fepAvailableDate.getAvailableFullDate());
		params.setGroupCode(fepRegistrationGroup.getGroupCode());
		params.setGroupName(fepRegistrationGroup.getGroupName());
		params.setDepartmentCode(fepRegistrationDepartment.getDepartmentCode());
		params.setDepartmentName(fepRegistrationDepartment.getDepartmentName());
		params.setDepartmentPosition(fepRegistrationDepartment.getDepartmentPosition());
		params.setDoctorCode(fepDoctorSchedule.getDoctorCode());
		params.setDoctorName(fepDoctorSchedule.getDoctorName());
		params.setDoctorTitleName(fepDoctorSchedule.getDoctorTitleName());
		params.setDoctorTitleCode(fepDoctorSchedule.getDoctorTitleCode());
		params.setDoctorSpecialty(fepDoctorSchedule.getDoctorSpecialty());
		// This second setDepartmentCode call replaces the value set from the department a few
		// lines above, so the doctor schedule's department code is the one sent.
		params.setDepartmentCode(fepDoctorSchedule.getDepartmentCode());
		// Unlike the display in init, the registration type sent here always comes from the
		// available date.
		params.setRegistrationType(fepAvailableDate.getRegistrationType());
		params.setClinicPeriod(fepAvailableDate.getClinicPeriod());
		params.setScheduleShortTime(selectTime);
		// 获取挂号业务服务类
		CmaRegistrationService registrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
		// 提交锁定订单请求
		registrationService.lockRegistration(this, fepDoctorSchedule.getScheduleItemCode(), params);
	}

	/**
	 * Shows the progress dialog before the request is sent. onAfter dismisses it.
	 */
	@Override
	public boolean onBefore() {
		// 加载进度条
		showProgressDialog("正在提交挂号申请...", false);
		return true;
	}

	@Override
	public void onResult(CmasControlResult<CmasRegisterRegistrationResult> result) throws Throwable {
		// A null result is reported as a network error, and the screen stays open so the user can
		// try again.
		if (result == null) {
			CommonUtils.showToastShort(this, getResources().getString(R.string.net_error_hint) + "，预约挂号申请失败");
			return;
		}
		
		// 处理提交结果
		if (result.isSuccessful()) {
			CommonUtils.showToastShort(this, "预约挂号申请成功");
			// The completion screen receives the same five selections under the same keys that
			// this screen read them from.
			Intent intent = new Intent(RegistrationConfirmActivity2.this, RegistrationCompleteActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("key_choose_clinic", cmasMedicalCard);
			extras.putSerializable("key_choose_department_group", fepRegistrationGroup);
			extras.putSerializable("key_choose_department", fepRegistrationDepartment);
			extras.putSerializable("key_choose_reg_date", fepAvailableDate);
			extras.putSerializable("key_choose_doctor", fepDoctorSchedule);
			// A String is Serializable, so the value stays a String in the bundle under the same
			// key.
			extras.putSerializable("selectTime", selectTime);
			intent.putExtras(extras);
			startActivity(intent);
			// 结束之前的所有的界面
			ActivityManage.getInstance().finishActivity(ClinicCardManageActivity.class ,
					RegistrationStep4ChooseTimeActivity.class,
					RegistrationStep3ChooseDoctorActivity.class,
					RegistrationStep2ChooseDateActivity.class,
					RegistrationStep1ChooseDepartmentActivity.class,RegistrationStep0NoteActivity.class );
			RegistrationConfirmActivity2.this.finish();
		} else {
			// A non-successful result is shown through the shared business error display, and this
			// screen stays open.
			BusinessUtils.ShowErrorMsg(RegistrationConfirmActivity2.this, result);
		}
	}

	@Override
	public void onError(Throwable t) {
		// Any thrown failure of the request is reported as a network error, with no detail from
		// the throwable.
		String strError = getString(R.string.net_error_hint) + "，提交挂号申请失败";
		CommonUtils.showToastShort(this, strError);
	}

	/**
	 * Pairs with onBefore to close the progress dialog once the request has finished.
	 */
	@Override
	public void onAfter() {
		// 关闭进度条
		dismisProgressDialog();
	}

}
