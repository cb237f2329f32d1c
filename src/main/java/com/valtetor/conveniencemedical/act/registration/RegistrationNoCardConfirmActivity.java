/*
 * Confirms an online appointment booking made without a clinic card. The patient group,
 * department, available date and doctor schedule chosen on earlier screens arrive as intent
 * extras; init stores them in fields and fills the summary labels. The commit button then checks
 * the typed name, mobile number and ID number and sends a lock-registration request, with this
 * activity as the result callback. The callbacks show a progress dialog while the request runs and
 * report the outcome. On success the same four selections go to the completion screen, and the
 * earlier booking screens are closed.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.cma.util.StringUtils;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasLockRegistrationParams;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

@AutoInjecter.ContentLayout(R.layout.activity_registration_no_card_confirm)
//在线挂号预约--预约信息确认页面（挂号类型：非诊疗卡方式）
public class RegistrationNoCardConfirmActivity extends BaseActivity implements CmaResult<CmasControlResult<CmasRegisterRegistrationResult>> {
    /**
     * Log tags are built by appending a method name straight onto this value, with no separator,
     * e.g. TAG + "onCreate".
     */
    private static final String TAG = "ConvenienceMedical.RegistrationConfirmActivity";

    public static final int HANDLER_MSG_ID_COMMIT = 1001;

    @AutoInjecter.ViewInject(R.id.txt_gh_type)
    private TextView txtGhType;

    @AutoInjecter.ViewInject(R.id.txt_department)
    private TextView txt_department;

    @AutoInjecter.ViewInject(R.id.txt_see_doctor_date)
    private TextView txt_see_doctor_date;

    @AutoInjecter.ViewInject(R.id.txt_see_doctor_time)
    private TextView txt_see_doctor_time;

    @AutoInjecter.ViewInject(R.id.txt_see_doctor_place)
    private TextView txt_see_doctor_place;

    @AutoInjecter.ViewInject(R.id.txt_doctor_name)
    private TextView txt_doctor_name;

    @AutoInjecter.ViewInject(R.id.txt_doctor_title)
    private TextView txt_doctor_title;

    @AutoInjecter.ViewInject(R.id.txt_doctor_special)
    private TextView txt_doctor_special;

    @AutoInjecter.ViewInject(R.id.txt_clinic_card)
    private TextView txt_clinic_card;

    @AutoInjecter.ViewInject(R.id.btn_commit)
    private Button btn_commit;

    @AutoInjecter.ViewInject(R.id.edit_self_name)
    private EditText editSelfName;

    @AutoInjecter.ViewInject(R.id.edit_photo)
    private EditText editPhoto;

    @AutoInjecter.ViewInject(R.id.edit_id_card)
    private TextView editIdCard;

    /**
     * Its visibility depends on the registration type in init: it is shown only for
     * EXPERT_OUTPATIENT and hidden for ALL and GENERAL_OUTPATIENT.
     */
    @AutoInjecter.ViewInject(R.id.zjhLayout)
    private View zjhLayout;

    /**
     * These four selections are set once in init from the extras. doCommit reads them to build the
     * request, and onResult passes them on under the same keys.
     */
    private CmasRegistrationDepartment fepRegistrationDepartment;
    private CmasDoctorSchedule fepDoctorSchedule;
    private CmasAvailableDate fepAvailableDate;
    private CmasRegistrationGroup fepRegistrationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anything thrown during setup is caught and logged here, so the screen opens instead of
        // crashing. This includes a NullPointerException from init when the intent carries no
        // extras, since bundle is read outside init's own try.
        try {
            init();
            // The name field gets focus first because it is the first field doCommit checks.
            editSelfName.requestFocus();
        } catch (Throwable tr) {
            Log.e(TAG + "onCreate", "Create activity exception,", tr);
        }
    }

    private void init() {
        //get data

        Bundle bundle = this.getIntent().getExtras();

        // getSerializable and get both return the stored object. Each cast throws
        // ClassCastException if a different type was stored under that key.
        fepRegistrationGroup = (CmasRegistrationGroup) bundle.getSerializable("key_choose_department_group");
        fepRegistrationDepartment = (CmasRegistrationDepartment) bundle.get("key_choose_department");
        fepAvailableDate = (CmasAvailableDate) bundle.get("key_choose_reg_date");
        fepDoctorSchedule = (CmasDoctorSchedule) bundle.get("key_choose_doctor");

        //Set Title
        setPageTitle("挂号信息确认");
        // Back closes the screen without sending anything.
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightBtnVisible(View.GONE);

        // Any exception while filling the labels goes to the catch below, which disables the
        // commit button.
        try {
            if (null != fepRegistrationDepartment) {
                if (null != fepRegistrationDepartment.getDepartmentName()) {
                    //科室名
                    txt_department.setText(fepRegistrationDepartment.getDepartmentName());
                }
                if (null != fepRegistrationDepartment.getDepartmentPosition()) {
                    //就诊地点
                    txt_see_doctor_place.setText(fepRegistrationDepartment.getDepartmentPosition());
                }

            }
            if (null != fepDoctorSchedule) {
                if (null != fepDoctorSchedule.getDoctorName()) {
                    //医生名
                    txt_doctor_name.setText(fepDoctorSchedule.getDoctorName());
                }
                if (null != fepDoctorSchedule.getDoctorTitleName()) {
                    //医生头衔
                    txt_doctor_title.setText(fepDoctorSchedule.getDoctorTitleName());
                }
                if (null != fepDoctorSchedule.getDoctorSpecialty()) {
                    //医生擅长科目
                    txt_doctor_special.setText(fepDoctorSchedule.getDoctorSpecialty());
                }

            }
            if (null != fepAvailableDate) {
                if (null != fepAvailableDate.getAvailableFullDate()) {
                    //就诊日期
                    txt_see_doctor_date.setText(fepAvailableDate.getAvailableFullDate());
                }

                if (null != fepAvailableDate.getRegistrationType()) {
                    //挂号方式
                    txtGhType.setText(fepAvailableDate.getRegistrationType().label);

                    // A type with no matching case leaves zjhLayout's visibility as it is in the
                    // layout.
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
                    }
                    //TODO 应从数据中获取
                    //就诊时间段
                }

            }

            // The time slot text is fixed and does not come from the selected data. The request
            // still sends the clinic period from fepAvailableDate.
            txt_see_doctor_time.setText("9:30 或者 14:30");
            // Commit is enabled only when every label step above finished without an exception.
            btn_commit.setEnabled(true);
        } catch (Exception ex) { //missing data from the previous page: show an error and disable commit
            ex.printStackTrace();
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "信息有误，不能提交预约");
            btn_commit.setEnabled(false);
        }
    }

    @AutoInjecter.ViewOnClickListener(R.id.btn_commit)
    private void eventCommit() {
        doCommit();
    }

    /**
     * Fields are checked in order: name, then mobile, then ID number. The first failure shows a
     * toast and returns before any request is built. For example, an empty name plus a bad mobile
     * shows only "请输入患者姓名".
     */
    private void doCommit() {
        String patientName = editSelfName.getText().toString();
        if (StringUtils.isEmpty(patientName)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "请输入患者姓名");
            return;
        } else if (!CommonUtils.isChineseByREG(patientName)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "姓名格式不正确");
            return;
        }

        String mobile = editPhoto.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "请输入手机号");
            return;
        } else if (!CommonUtils.isMobileNO(mobile)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "手机号格式不正确");
            return;
        }

        // The ID number is read like the other fields, through getText on a TextView.
        String idCardNo = editIdCard.getText().toString();
        if (StringUtils.isEmpty(idCardNo)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "请输入身份证号");
            return;
        } else if (!CommonUtils.isValidIdCardNo(idCardNo)) {
            CommonUtils.showToastShort(RegistrationNoCardConfirmActivity.this, "身份证格式不正确");
            return;
        }

        // The request combines the three typed values with the department, doctor, date and group
        // fields from the earlier screens.
        CmasLockRegistrationParams params = new CmasLockRegistrationParams();
        params.setPatientName(patientName);
        params.setIdCardNo(idCardNo);
        params.setMobile(mobile);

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

        params.setRegistrationType(fepAvailableDate.getRegistrationType());
        params.setClinicPeriod(fepAvailableDate.getClinicPeriod());
        CmaRegistrationService registrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
        // The schedule item code goes as its own argument beside params. Passing this routes the
        // reply to onBefore, onResult or onError, and onAfter.
        registrationService.lockRegistration(this, fepDoctorSchedule.getScheduleItemCode(), params);
    }

    @Override
    public boolean onBefore() {
        // The dialog stays up until onAfter dismisses it.
        showProgressDialog("正在提交挂号申请...", false);
        return true;
    }

    @Override
    public void onResult(CmasControlResult<CmasRegisterRegistrationResult> result)
            throws Throwable {
        // A null result is reported as a network failure and the screen stays open.
        if (result == null) {
            CommonUtils.showToastShort(this,
                    getResources().getString(R.string.net_error_hint) + "，预约挂号申请失败");
            return;
        }

        if (result.isSuccessful()) {
            CommonUtils.showToastShort(this, "预约挂号申请成功");
            Intent intent = new Intent(this, RegistrationCompleteActivity.class);
            // This extra tells the completion screen that the booking came from the no-card flow.
            intent.putExtra("RegistrationType", "NoCard");
            // These keys match the ones init reads, so the completion screen can read the
            // selections the same way this screen did.
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_choose_department_group", fepRegistrationGroup);
            bundle.putSerializable("key_choose_department", fepRegistrationDepartment);
            bundle.putSerializable("key_choose_reg_date", fepAvailableDate);
            bundle.putSerializable("key_choose_doctor", fepDoctorSchedule);

            intent.putExtras(bundle);

            startActivity(intent);

            // Asks ActivityManage to finish the card-management screen and every step screen of
            // the booking flow. The finish() call below then closes this one, leaving only the
            // completion screen.
            ActivityManage.getInstance().finishActivity(ClinicCardManageActivity.class, RegistrationStep4ChooseTimeActivity.class,
                    RegistrationStep3ChooseDoctorActivity.class, RegistrationStep2ChooseDateActivity.class, RegistrationStep1ChooseDepartmentActivity.class, RegistrationStep0NoteActivity.class);

            finish();
        } else {
            // On a failed result the error is shown through BusinessUtils. The screen stays open
            // so the user can correct the fields and commit again.
            BusinessUtils.ShowErrorMsg(this, result);
        }
    }

    @Override
    public void onError(Throwable tr) {
        // Network or service exceptions end up here and are logged with the "checkTel" suffix on
        // the tag.
        Log.e(TAG + "checkTel", tr.getMessage(), tr);
        // The message combines the shared network-error text with a note that the registration
        // submission failed.
        String strError = getString(R.string.net_error_hint) + "，提交挂号申请失败";
        CommonUtils.showToastShort(this, strError);
    }

    @Override
    public void onAfter() {
        // The progress dialog opened in onBefore is dismissed here.
        dismisProgressDialog();
    }
}
