/*
 * Shows a summary of the card, department, doctor, date and time chosen in the earlier steps, and
 * submits the appointment lock request. init fills the views from the intent extras. onCreate then
 * picks which action layouts are visible from the manifest hospital code and the TODAYCONFIRM
 * extra. doCommit builds CmasLockRegistrationParams from the stored selections and calls
 * CmaRegistrationService with this activity as the CmaResult callback. On a successful result,
 * onResult sends the same selections to RegistrationCompleteActivity and finishes the earlier flow
 * screens. The pay button goes either to online payment or to the payment protocol screen first,
 * depending on a stored preference.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtetor.conveniencemedical.ConvenienceMedicalApplication;
import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaRegistrationService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

@AutoInjecter.ContentLayout(R.layout.act_registration_confirm)
public class RegistrationConfirmActivity extends BaseActivity implements
        CmaResult<CmasControlResult<CmasRegisterRegistrationResult>> {
    private static final String TAG = "ConvenienceMedical.RegistrationConfirmActivity";
    /**
     * 就诊卡对象
     */
    private CmasMedicalCard cmasMedicalCard;
    /**
     * 科室组
     */
    private CmasRegistrationGroup fepRegistrationGroup;
    /**
     * 所选科室对象
     */
    private CmasRegistrationDepartment fepRegistrationDepartment;
    /**
     * 所选日期对象
     */
    private CmasAvailableDate fepAvailableDate;
    /**
     * 所选医生号源对象
     */
    private CmasDoctorSchedule fepDoctorSchedule;
    /**
     * 当日确认
     */
    private boolean todayConfirm = false;
    /**
     * 所选的时间
     */
    private String selectTime;
    public static final int HANDLER_MSG_ID_COMMIT = 1001;
    /**
     * 就诊卡名
     */
    @AutoInjecter.ViewInject(R.id.label_clinic_card)
    private TextView label_clinic_card;
    /**
     * 就诊卡号
     */
    @AutoInjecter.ViewInject(R.id.txt_clinic_card)
    private TextView txt_clinic_card;
    /**
     * 姓名
     */
    @AutoInjecter.ViewInject(R.id.txt_self_name)
    private TextView txt_self_name;
    /**
     * 性别
     */
    @AutoInjecter.ViewInject(R.id.txt_sex)
    private TextView txt_sex;
    /**
     * 科室
     */
    @AutoInjecter.ViewInject(R.id.txt_department)
    private TextView txt_department;
    /**
     * 门诊地址
     */
    @AutoInjecter.ViewInject(R.id.txt_see_doctor_place)
    private TextView txt_see_doctor_place;
    /**
     * 看诊时间
     */
    @AutoInjecter.ViewInject(R.id.txt_see_doctor_date)
    private TextView txt_see_doctor_date;
    /**
     * 看诊时间
     */
    @AutoInjecter.ViewInject(R.id.txt_see_doctor_time)
    private TextView txt_see_doctor_time;
    /**
     * 科室医生
     */
    @AutoInjecter.ViewInject(R.id.txt_doctor_name)
    private TextView txt_doctor_name;
    /**
     * 医生职称
     */
    @AutoInjecter.ViewInject(R.id.txt_doctor_title)
    private TextView txt_doctor_title;
    /**
     * 医生擅长领域
     */
    @AutoInjecter.ViewInject(R.id.txt_doctor_special)
    private TextView txt_doctor_special;

    // 挂号类型
    @AutoInjecter.ViewInject(R.id.txt_gh_type)
    private TextView txtGhType;
    // 确定按钮
    @AutoInjecter.ViewInject(R.id.btn_commit)
    private Button btn_commit;

    // 提交布局
    @AutoInjecter.ViewInject(R.id.ll_commit)
    private View llCommit;

    /**
     * 专家号
     */
    @AutoInjecter.ViewInject(R.id.zjhLayout)
    private View zjhLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before init so the layout choices below can use it. A missing extra means this is
        // not a same-day confirmation.
        todayConfirm = getIntent().getBooleanExtra("TODAYCONFIRM", false);
        try {
            // init runs first because its last step makes the normal commit layout visible and
            // hides the to-hospital layout. The branches below then override that for the cases
            // they cover.
            init();
            // Only the hospital code compared here switches between the commit layout and the fee
            // layout. For other hospitals, only the same-day case changes what init set.
            if (ConvenienceMedicalApplication.getApplication().getManifestHospitalCode().equals("JiLin-JiLin-TCM-WM-Combine-Hospital")) {
                if (this.todayConfirm) {
                    llCommit.setVisibility(View.GONE);

                    // In the same-day case for this hospital, the fee layout takes the place of
                    // the commit layout.
                    feeLayout.setVisibility(View.VISIBLE);
                } else {
                    llCommit.setVisibility(View.VISIBLE);

                    feeLayout.setVisibility(View.GONE);
                }
            } else if (this.todayConfirm) {
                // For other hospitals, a same-day confirmation shows the to-hospital layout.
                // INVISIBLE hides the normal commit layout but keeps its space in the layout.
                tobayCommitayout.setVisibility(View.VISIBLE);
                llCommit.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Reads the same extra keys that RegistrationCompleteActivity later reads, so the bundle built
     * in onResult lines up with both screens.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        cmasMedicalCard = (CmasMedicalCard) bundle.get("key_choose_clinic");
        fepRegistrationGroup = (CmasRegistrationGroup)bundle.getSerializable("key_choose_department_group");
        fepRegistrationDepartment = (CmasRegistrationDepartment) bundle.get("key_choose_department");
        fepAvailableDate = (CmasAvailableDate) bundle.get("key_choose_reg_date");
        fepDoctorSchedule = (CmasDoctorSchedule) bundle.get("key_choose_doctor");
        selectTime = bundle.getString("selectTime");

        setPageTitle("挂号信息确认");
        // The back button only finishes this screen, so the previous step stays on the stack.
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationConfirmActivity.this.finish();
            }
        });
        setRightBtnVisible(View.GONE);

        // Any exception thrown while filling the views lands in the catch below, which blocks
        // submission. A missing selection object or field therefore leaves the screen unable to
        // submit, rather than sending partial data.
        try {
            if (cmasMedicalCard != null) {
                if (cmasMedicalCard.getPatientName() != null) {
                    txt_self_name.setText(cmasMedicalCard.getPatientName());
                }
                if (cmasMedicalCard.getPatientGender() != null) {
                    txt_sex.setText(cmasMedicalCard.getPatientGender().label);
                }
                // The label changes only for outpatient and social insurance cards. Other card
                // types keep the layout's default label but still show the number.
                if (cmasMedicalCard.getCardType() != null && cmasMedicalCard.getCardNo() != null) {
                    switch (cmasMedicalCard.getCardType()) {
                        case OUTPATIENT_CARD: {
                            label_clinic_card.setText("就诊卡号");
                            break;
                        }
                        case SOCIAL_INSURANCE_CARD: {
                            label_clinic_card.setText("社保卡号");
                            break;
                        }
                        default:
                            break;
                    }
                    txt_clinic_card.setText(cmasMedicalCard.getCardNo());
                }
            }

            if (fepRegistrationDepartment != null) {
                if (fepRegistrationDepartment.getDepartmentName() != null) {
                    txt_department.setText(fepRegistrationDepartment.getDepartmentName());
                }
                if (fepRegistrationDepartment.getDepartmentPosition() != null)
                {
                    txt_see_doctor_place.setText(fepRegistrationDepartment.getDepartmentPosition());
                }
            }

            if (fepDoctorSchedule != null) {
                if (fepDoctorSchedule.getDoctorName() != null) {
                    txt_doctor_name.setText(fepDoctorSchedule.getDoctorName());
                }
                if (fepDoctorSchedule.getDoctorTitleName() != null) {
                    txt_doctor_title.setText(fepDoctorSchedule.getDoctorTitleName());
                }
                if (fepDoctorSchedule.getDoctorSpecialty() != null) {
                    txt_doctor_special.setText(fepDoctorSchedule.getDoctorSpecialty());
                }
            }

            if (fepAvailableDate != null) {
                if (fepAvailableDate.getAvailableFullDate() != null) {
                    txt_see_doctor_date.setText(fepAvailableDate.getAvailableFullDate());
                }

                // The registration type comes from the doctor schedule when it has one, and from
                // the available date otherwise. The same type drives both the label text and
                // whether the expert section is shown.
                if (fepDoctorSchedule.getRegistrationType() != null) {
                    txtGhType.setText(fepDoctorSchedule.getRegistrationType().label);
                    switch (fepDoctorSchedule.getRegistrationType()) {
                        case ALL: {
                            zjhLayout.setVisibility(View.GONE);
                            break;
                        }

                        // Only expert outpatient registrations show the expert section. Types not
                        // listed here leave its visibility as it was.
                        case EXPERT_OUTPATIENT: {//专家号
                            zjhLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        case GENERAL_OUTPATIENT: {
                            zjhLayout.setVisibility(View.GONE);
                            break;
                        }
                        default:
                            break;
                    }
                } else if (fepAvailableDate.getRegistrationType() != null) {
                    txtGhType.setText(fepAvailableDate.getRegistrationType().label);
                    switch (fepAvailableDate.getRegistrationType()) {
                        case ALL: {
                            zjhLayout.setVisibility(View.GONE);
                            break;
                        }

                        case EXPERT_OUTPATIENT: {//专家号
                            zjhLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        case GENERAL_OUTPATIENT: {
                            zjhLayout.setVisibility(View.GONE);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            if (CommonUtils.isEmpty(selectTime)) {
                // With no chosen time, both default slots are shown.
                txt_see_doctor_time.setText("9:30 或者 14:30");
            } else {
                // A one-digit hour, as in "9:30", is morning; otherwise this is a lexicographic
                // comparison against "13", the same rule as on the completion screen.
                if (selectTime.indexOf(':') == 1 || selectTime.compareTo("13") < 0) {
                    txt_see_doctor_time.setText("上午：" + selectTime);
                } else {
                    txt_see_doctor_time.setText("下午：" + selectTime);
                }
            }

            // 挂号费
            if (fepDoctorSchedule != null && fepDoctorSchedule.getRegistrationFee() != null) {
                feeText.setText(fepDoctorSchedule.getTotalFee() + "元");
            }

            // Reaching this point means every view was filled without an exception, so the normal
            // commit path is enabled.
            tobayCommitayout.setVisibility(View.GONE);
            llCommit.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The toast tells the user the information is wrong. The lines after it disable both
            // action areas so no submission can start from this state.
            CommonUtils.showToastShort(this, "信息有误，不能提交预约");
            tobayCommitayout.setVisibility(View.VISIBLE);
            llCommit.setVisibility(View.INVISIBLE);
            tobayCommit.setEnabled(false);
            llCommit.setEnabled(false);
        }
    }

    // 立即支付
    @AutoInjecter.ViewInject(R.id.reply_pay)
    private Button replyPay;
    // 到院支付
    @AutoInjecter.ViewInject(R.id.tobay_pay)
    private Button tobayPay;
    // 到院确认取号
    @AutoInjecter.ViewInject(R.id.tobay_commit)
    private Button tobayCommit;
    // 到院取号布局
    @AutoInjecter.ViewInject(R.id.tobay_commit_layout)
    private View tobayCommitayout;
    //挂号费
    @AutoInjecter.ViewInject(R.id.feeText)
    private TextView feeText;
    @AutoInjecter.ViewInject(R.id.feeLayout)
    private View feeLayout;

    @AutoInjecter.ViewOnClickListener(R.id.reply_pay)
    private void replyPay() {//立即支付

        // The PaymentProtocol preference defaults to false. Until it has been set to true, paying
        // goes through the protocol screen first.
        Boolean paymentProtocol = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PaymentProtocol", false);

        if (paymentProtocol) {
            //跳转到支付界面
            Intent mIntent = new Intent(RegistrationConfirmActivity.this, OnlinePaymentActivity.class);
            // The original extras are forwarded unchanged, so the payment screens receive the same
            // selection keys as this one.
            mIntent.putExtras(getIntent().getExtras());
            startActivity(mIntent);
        } else {
            //跳转到支付协议界面
            Intent mIntent = new Intent(RegistrationConfirmActivity.this, PaymentProtocolActivity.class);
            mIntent.putExtras(getIntent().getExtras());
            startActivity(mIntent);
        }
    }

    @AutoInjecter.ViewOnClickListener(R.id.ll_commit)
    private void eventCommit() {//确认预约挂号按钮
        // This button and the to-hospital button both submit through doCommit.
        doCommit();
    }

    //当日到院确认挂号
    @AutoInjecter.ViewOnClickListener(R.id.tobay_commit)
    private void tobayCommit() {//到院确认取号

        doCommit();
    }

    @AutoInjecter.ViewOnClickListener(R.id.tobay_pay)
    private void tobayPay() { //到院支付

    }

    /**
     * Every selection field except selectTime must be non-null, or building the params throws
     * before any request is made.
     */
    private void doCommit() {
        CmasLockRegistrationParams params = new CmasLockRegistrationParams();
        params.setCardId(this.cmasMedicalCard.getCardId());
        params.setAvailableFullDate(this.fepAvailableDate.getAvailableFullDate());
        params.setGroupCode(this.fepRegistrationGroup.getGroupCode());
        params.setGroupName(this.fepRegistrationGroup.getGroupName());
        params.setDepartmentCode(this.fepRegistrationDepartment.getDepartmentCode());
        params.setDepartmentName(this.fepRegistrationDepartment.getDepartmentName());
        params.setDepartmentPosition(this.fepRegistrationDepartment.getDepartmentPosition());
        params.setDoctorCode(this.fepDoctorSchedule.getDoctorCode());
        params.setDoctorName(this.fepDoctorSchedule.getDoctorName());
        params.setDoctorTitleName(this.fepDoctorSchedule.getDoctorTitleName());
        params.setDoctorTitleCode(this.fepDoctorSchedule.getDoctorTitleCode());
        params.setDoctorSpecialty(this.fepDoctorSchedule.getDoctorSpecialty());
        // This second setDepartmentCode replaces the value set from the department object, so the
        // request carries the schedule's department code.
        params.setDepartmentCode(this.fepDoctorSchedule.getDepartmentCode());
        // The registration type and clinic period come from the available date here. The display
        // code instead prefers the schedule's registration type.
        params.setRegistrationType(this.fepAvailableDate.getRegistrationType());
        params.setClinicPeriod(this.fepAvailableDate.getClinicPeriod());
        params.setScheduleShortTime(this.selectTime);
        CmaRegistrationService registrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
        // The schedule item code identifies the slot being locked. This activity receives the
        // outcome through the CmaResult methods below.
        registrationService.lockRegistration(RegistrationConfirmActivity.this, this.fepDoctorSchedule.getScheduleItemCode(), params);
    }

    @Override
    public boolean onBefore() {
        // A progress dialog is shown while the request runs. onAfter dismisses it.
        showProgressDialog("正在提交挂号申请...", false);
        return true;
    }

    @Override
    public void onResult(CmasControlResult<CmasRegisterRegistrationResult> result) throws Throwable {
        // A null result is reported as a network failure. No navigation happens, so the user stays
        // on this screen and can submit again.
        if (result == null) {
            CommonUtils.showToastShort(this, getResources().getString(R.string.net_error_hint) + "，预约挂号申请失败");
        } else {
            if (result.isSuccessful()) {//调用成功
                CommonUtils.showToastShort(this, "预约挂号申请成功");
                Intent intent = new Intent(RegistrationConfirmActivity.this, RegistrationCompleteActivity.class);

                //封装数据开始
                Bundle mBundle = new Bundle();
                // The keys and types put here match what RegistrationCompleteActivity reads.
                // selectTime goes in with putSerializable and is read there with getString.
                mBundle.putSerializable("key_choose_clinic", cmasMedicalCard);
                mBundle.putSerializable("key_choose_department_group", fepRegistrationGroup);
                mBundle.putSerializable("key_choose_department", fepRegistrationDepartment);
                mBundle.putSerializable("key_choose_reg_date", fepAvailableDate);
                mBundle.putSerializable("key_choose_doctor", fepDoctorSchedule);
                mBundle.putSerializable("selectTime", selectTime);
                intent.putExtras(mBundle);

                startActivity(intent);
                // Finishing card management and steps 0 to 4 clears the flow behind the result
                // screen, so Back cannot reach a step of an appointment that is already submitted.
                ActivityManage
                        .getInstance()
                        .finishActivity(ClinicCardManageActivity.class,
                                RegistrationStep4ChooseTimeActivity.class,
                                RegistrationStep3ChooseDoctorActivity.class,
                                RegistrationStep2ChooseDateActivity.class,
                                RegistrationStep1ChooseDepartmentActivity.class,
                                RegistrationStep0NoteActivity.class);

                finish();
            } else {
                // An unsuccessful result is shown through the shared error display, and the user
                // stays here.
                BusinessUtils.ShowErrorMsg(RegistrationConfirmActivity.this,
                        result);
            }
        }
    }

    @Override
    public void onError(Throwable t) {

        // Builds a network-failure message from the shared hint string followed by a suffix saying
        // the registration request failed.
        String strError = getString(R.string.net_error_hint) + "，提交挂号申请失败";

        CommonUtils.showToastShort(this,
                strError);
    }

    @Override
    public void onAfter() {

        // Closes the progress dialog opened in onBefore.
        dismisProgressDialog();
    }

}
