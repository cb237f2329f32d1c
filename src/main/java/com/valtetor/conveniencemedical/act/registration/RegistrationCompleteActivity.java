/*
 * Shows the result screen after a registration has been submitted successfully. onCreate reads the
 * chosen card, department, date, doctor schedule and time from the intent extras, which use the
 * keys RegistrationConfirmActivity fills in. It then shows the visit date, the weekday label and a
 * morning or afternoon time line. The close button finishes the guide and registration step
 * screens tracked by ActivityManage, then this one. The appointment button opens appointment
 * management if the user is logged in, or asks them to log in.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.guide.BodyPartsListActivity;
import com.valtetor.conveniencemedical.act.guide.PersonGuideActivity;
import com.valtetor.conveniencemedical.act.guide.SelfDiagnosisActivity;
import com.valtetor.conveniencemedical.act.guide.SymptomsListActivity;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.util.BusinessUtils;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.util.AutoInjecter;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorSchedule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;

@AutoInjecter.ContentLayout(R.layout.act_registration_complete)
public class RegistrationCompleteActivity extends BaseActivity
{
    private static final String TAG = "ConvenienceMedical.RegistrationCompleteActivity";

    @AutoInjecter.ViewInject(R.id.txt_date_day)
    private TextView registrationDateDayTextView;

    @AutoInjecter.ViewInject(R.id.txt_time)
    private TextView registrationTimeTextView;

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
     * 所选的时间
     */
    private String selectTime;

    /**
     * 底部布局
     */
    @AutoInjecter.ViewInject(R.id.ll_commit)
    private View ll_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A RegistrationType extra of "NoCard" hides the bottom commit layout. When the extra is
        // missing or has any other value, the layout keeps its default visibility.
        String mRegistrationType = getIntent().getStringExtra("RegistrationType");
        if (mRegistrationType != null && mRegistrationType.equals("NoCard"))
        {
            ll_commit.setVisibility(View.GONE);
        }

        // The extras must be present. Each key below must match a key that
        // RegistrationConfirmActivity.onResult puts into its bundle, or the field ends up null.
        Bundle bundle = getIntent().getExtras();
        cmasMedicalCard = (CmasMedicalCard) bundle.get("key_choose_clinic");
        fepRegistrationGroup = (CmasRegistrationGroup)bundle.getSerializable("key_choose_department_group");
        fepRegistrationDepartment = (CmasRegistrationDepartment) bundle.get("key_choose_department");
        fepAvailableDate = (CmasAvailableDate) bundle.get("key_choose_reg_date");
        fepDoctorSchedule = (CmasDoctorSchedule) bundle.get("key_choose_doctor");
        // The confirmation screen stores selectTime with putSerializable. Because the stored value
        // is a String, getString reads it back.
        selectTime = bundle.getString("selectTime");

        setPageTitle("预约挂号完成");
        setLeftBtnVisible(View.GONE);
        // Finishing the earlier screens before this one removes the whole guide and registration
        // flow, so the user does not return into it. The left button is hidden, which leaves this
        // as the visible way out.
        setRightButton(R.drawable.close, "", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ActivityManage.getInstance().finishActivity(SelfDiagnosisActivity.class);
                ActivityManage.getInstance().finishActivity(SymptomsListActivity.class);
                ActivityManage.getInstance().finishActivity(BodyPartsListActivity.class);

                ActivityManage.getInstance().finishActivity(PersonGuideActivity.class);

                ActivityManage.getInstance().finishActivity(RegistrationStep4ChooseTimeActivity.class);
                ActivityManage.getInstance().finishActivity(RegistrationStep3ChooseDoctorActivity.class);
                ActivityManage.getInstance().finishActivity(RealTimeRegistrationStep2ChooseDoctorActivity.class);
                ActivityManage.getInstance().finishActivity(RegistrationStep1ChooseDepartmentActivity.class);
                ActivityManage.getInstance().finishActivity(RegistrationStep0NoteActivity.class);

                RegistrationCompleteActivity.this.finish();
            }
        });

        // fepAvailableDate must be non-null here, and its full date must have at least 10
        // characters, or the substring calls below throw.
        String availableFullDate = fepAvailableDate.getAvailableFullDate();
        // The code takes characters 0–3 as the year, 5–6 as the month and 8–9 as the day, so it
        // skips the separators at indices 4 and 7. A value shaped "YYYY-MM-DD" becomes
        // "YYYY年MM月DD日 " followed by the weekday label.
        registrationDateDayTextView.setText(availableFullDate.subSequence(0,4) + "年" + availableFullDate.substring(5,7) + "月" + availableFullDate.substring(8,10) + "日 " + fepAvailableDate.getAvailableDay().label);
        // With no chosen time, both default consulting windows are shown instead of a single slot.
        if (CommonUtils.isEmpty(selectTime))
        {
            registrationTimeTextView.setText("上午：9:00-11:00\n下午：14:00-16:00");
        }
        else
        {
            // A one-digit hour, such as "9:30", counts as morning. Otherwise this is a plain
            // string comparison, not a numeric one: "09:30" and "11:00" sort before "13" and count
            // as morning, while "13:30" and "14:00" count as afternoon.
            if (selectTime.indexOf(':') == 1 || selectTime.compareTo("13") < 0)
            {
                registrationTimeTextView.setText("上午：" + selectTime);
            }
            else
            {
                registrationTimeTextView.setText("下午：" + selectTime);
            }
        }
    }

    /**
     * The login check decides the path: a logged-in user goes to appointment management, and
     * anyone else gets a confirm dialog.
     */
    @AutoInjecter.ViewOnClickListener(R.id.btn_to_my_appointment)
    private void eventShowMyAppointment()
    {
        boolean isLogined = BusinessUtils.isLogined(RegistrationCompleteActivity.this);
        if (isLogined)
        {
            Intent intent = new Intent(RegistrationCompleteActivity.this,
                    ClinicCardManageActivity.class);
            // Sends the mode string to ClinicCardManageActivity under key_clinic_manage_use.
            intent.putExtra("key_clinic_manage_use",
                    "Reservation-Management");
            startActivity(intent);
            // Finishing here means Back from appointment management does not return to this result
            // screen.
            finish();
        }
        else
        {
            // 提示未登陆
            showAlertDialog(0, getResources().getString(R.string.txt_hint), getResources().getString(R.string.txt_yes),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton)
                        {
                            // The dialog is closed before the login screen is opened, so it is not
                            // left on top when the user comes back.
                            dialog.dismiss();
                            //跳转登陆
                            BusinessUtils.showLogin(RegistrationCompleteActivity.this);
                        }
                    }, getResources().getString(R.string.txt_no),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton)
                        {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.hint_unlogin));
        }
    }
    @Override
    public void release()
    {
        // Adds nothing to the base cleanup.
        super.release();
    }
}
