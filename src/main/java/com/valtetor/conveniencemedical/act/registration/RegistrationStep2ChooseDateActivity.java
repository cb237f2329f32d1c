/*
 * Drives step two of registration: it shows a calendar of bookable days for a department, lets the
 * user choose one availability entry on a day, and then passes the department group, the
 * department and that entry to the doctor-choice step. onCreate reads the extras, sets up the
 * views and requests the available dates with the activity as its own callback. onBefore decides
 * whether the request runs, onResult marks the returned days on the calendar, and onAfter closes
 * the progress dialog. Tapping a calendar day filters the stored list into the adapter. The
 * adapter's selection enables the Next button, whose handler forwards the selected entry.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.adapter.RegistrationAvailableDateAdapter;
import com.valtetor.conveniencemedical.util.BusinessUtils;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;
import com.valtetor.conveniencemedical.views.calendarview.CalendarView;
import com.valtetor.conveniencemedical.views.calendarview.CalendarView.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaRegistrationService;
import mobi.zendetro.cma.api.client.CmaResult;
import mobi.zendetro.cma.api.client.CmaServiceHandler;
import mobi.zendetro.cma.util.AutoInjecter.AdapterViewOnItemClickListener;
import mobi.zendetro.cma.util.AutoInjecter.ContentLayout;
import mobi.zendetro.cma.util.AutoInjecter.ViewInject;
import mobi.zendetro.cma.util.AutoInjecter.ViewOnClickListener;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationGroup;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetAvailableDateResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetRealTimeRegistrationResult;

/**
 * Implements both the calendar tap listener and the result callback of the available-date request,
 * so the activity receives calendar taps and service callbacks directly.
 */
@ContentLayout(R.layout.act_registration_choose_date)
public class RegistrationStep2ChooseDateActivity extends BaseActivity implements OnItemClickListener,
        CmaResult<CmasControlResult<CmasGetAvailableDateResult>> {
    private static final String TAG = "ConvenienceMedical.RegistationChooseDateActivity";
    /**
     * Read from the extras in init; when it is null, onBefore cancels the date request.
     */
    private CmasRegistrationDepartment fepRegistrationDepartment;
    private CmasRegistrationGroup fepRegistrationGroup;
    private CmasGetRealTimeRegistrationResult mCmasGetRealTimeRegistrationResult;
    /**
     * Full list from the last successful response, null until then; OnItemClick treats null or
     * empty as a day with no entries.
     */
    private List<CmasAvailableDate> availableDateList;
    /**
     * Entries whose date equals the tapped day; a day can hold several entries, for example of
     * different registration types.
     */
    private List<CmasAvailableDate> selectedDateList;

    @ViewInject(R.id.calendar_view)
    private CalendarView calendarView;

    @ViewInject(R.id.btn_next_month)
    private TextView btn_next_month;

    @ViewInject(R.id.btn_pre_month)
    private TextView btn_pre_month;

    @ViewInject(R.id.txt_cur_date)
    private TextView txt_cur_date;

    @ViewInject(R.id.notSelectedText)
    private TextView notSelectedText;

    @ViewInject(R.id.dateText)
    private TextView dateText;

    @ViewInject(R.id.listLine)
    private View listLine;

    @ViewInject(R.id.listview_date_select)
    private ListView listview_date_select;
    /**
     * Holds the entries of the tapped day and the selected position; its getSelectData value is
     * what eventNext forwards.
     */
    private RegistrationAvailableDateAdapter adapter;

    /**
     * 下一步
     */
    @ViewInject(R.id.btn_next)
    private Button btn_next;
    /**
     * 消息常量
     */
    public final static int HANDLER_MSG_ID_GET_REGISTRATION_DATE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because the request reads the department that init takes from the
        // intent.
        try {
            init();
            doGetRegistrationDate();
        } catch (Throwable e) {
        }
    }

    /**
     * 初始化
     */
    private void init() {
        Bundle bundle = this.getIntent().getExtras();
        // The same keys are written again in eventNext, so step three receives the same group and
        // department.
        fepRegistrationGroup = (CmasRegistrationGroup) bundle.getSerializable("key_choose_department_group");
        fepRegistrationDepartment = (CmasRegistrationDepartment) bundle.get("key_choose_department");
        setPageTitle("选择日期");
        setleftButton(R.drawable.back, "", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightBtnVisible(View.GONE);
        calendarView.setOnItemClickListener(this);
        listview_date_select.setAdapter(adapter = new RegistrationAvailableDateAdapter(this));
        // The calendar reports its month as a year-month string, and split yields the two parts
        // that updateYM expects.
        String[] ny = calendarView.getYearAndmonth().split("-");
        updateYM(ny);
        notSelectedText.setText("日历中,浅绿色部分为可预约日\n点击选择预约日期");
    }


    /**
     * 选择日期
     */
    @Override
    public void OnItemClick(Date date) {
        // Rebuilt on every tap, so entries from a previously tapped day never carry over.
        selectedDateList = new ArrayList<CmasAvailableDate>();
        // Formatted as yyyy-MM-dd so it can be compared as a string with getAvailableFullDate.
        String selectDate = CommonUtils.dateToString(date, "yyyy-MM-dd");
        if (!CommonUtils.isEmpty(availableDateList)) {
            for (CmasAvailableDate one : availableDateList) {
                if (selectDate.equals(one.getAvailableFullDate())) {
                    selectedDateList.add(one);
                }
            }
            // Next stays disabled until a default or a list choice is made further down.
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(false);
        }
        dateText.setText(selectDate);
        // Shows either the list with its date header or the hint text, depending on whether the
        // tapped day has entries.
        if (selectedDateList.size() > 0) {
            notSelectedText.setVisibility(View.GONE);
            listLine.setVisibility(View.VISIBLE);
            listview_date_select.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
        } else {
            notSelectedText.setVisibility(View.VISIBLE);
            listLine.setVisibility(View.GONE);
            listview_date_select.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }
        adapter.updateListView(selectedDateList);
        // A value of -1 means no default selection, so Next stays disabled.
        int position = -1;

        //如果只有一个可预约日期，默认选中
        if (selectedDateList.size() == 1) {
            position = 0;
        } else {//查找门诊挂号
            for (int i = 0; i < selectedDateList.size(); i++) {
                //普通门诊
                if (selectedDateList.get(i).getRegistrationType() == CmasRegistrationType.GENERAL_OUTPATIENT) {
                    position = i;
                    break;
                }
            }
        }

        if (position >= 0) {
            // Same selection steps as a tap in the list in onItemClick.
            CmasAvailableDate one = adapter.getItem(position);
            if (one != null) {
                adapter.setSelectPos(position);
                if (adapter.getSelectData() != null) {
                    btn_next.setEnabled(true);
                }
            }
        }
    }

    /**
     * 左箭头
     */
    @ViewOnClickListener(R.id.btn_pre_month)
    private void eventPreMonth() {
        // clickLeftMonth moves the calendar back one month and returns the new year-month string,
        // which refreshes the header labels.
        String yearMonth[] = calendarView.clickLeftMonth().split("-");
        updateYM(yearMonth);
    }

    @ViewOnClickListener(R.id.btn_next_month)
    private void eventNextMonth() {
        String yearMonth[] = calendarView.clickRightMonth().split("-");
        updateYM(yearMonth);
    }

    /**
     * 可选的挂号日期列表单击
     */
    @AdapterViewOnItemClickListener(R.id.listview_date_select)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a list entry enables Next only once the adapter reports selected data.
        CmasAvailableDate one = adapter.getItem(position);
        if (one != null) {
            adapter.setSelectPos(position);
            if (adapter.getSelectData() != null) {
                btn_next.setEnabled(true);
            }
        }
    }

    /**
     * 下一步
     */
    @ViewOnClickListener(R.id.btn_next)
    private void eventNext() {
        // Null while nothing is selected, in which case the tap does nothing.
        CmasAvailableDate fepAvailableDate = adapter.getSelectData();
        if (fepAvailableDate != null) {
            Intent intent = new Intent(this, RegistrationStep3ChooseDoctorActivity.class);
            // Tells step three whether the hospital's registration module enables clinic-time
            // lookup.
            intent.putExtra("SupportClinicTime", isSupportClinicTime());
            Bundle extras = new Bundle();
            extras.putSerializable("key_choose_department_group",
                    fepRegistrationGroup);
            extras.putSerializable("key_choose_department",
                    fepRegistrationDepartment);
            extras.putSerializable("key_choose_reg_date", fepAvailableDate);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    /**
     * 医院的模块的高级属性Key检查是否支持出诊时间查询
     */
    private boolean isSupportClinicTime() {
        // Looks for the module with code "Reservation-Registration" and returns the parsed value
        // of its first config coded "supportClinicTime". Boolean.parseBoolean yields true only for
        // "true", ignoring case. It returns false when the hospital, its modules or that config is
        // absent.
        boolean isSupport = false;
        CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil.getHosplitalObject();
        if (mCmasGetHospitalDetailResult != null && mCmasGetHospitalDetailResult.getHospital() != null) {
            CmasHospitalModule[] mCmasHospitalModules = mCmasGetHospitalDetailResult.getModules();
            if (mCmasHospitalModules != null) {
                for (CmasHospitalModule cmasHospitalModule : mCmasHospitalModules) {
                    if ("Reservation-Registration".equals(cmasHospitalModule.getModuleCode())) {
                        for (CmasModuleAdvanceConfig mCmasModuleAdvanceConfig : cmasHospitalModule.getAdvanceConfigs()) {
                            if (mCmasModuleAdvanceConfig.getConfigCode().equals("supportClinicTime")) {
                                return Boolean.parseBoolean(mCmasModuleAdvanceConfig.getConfigValue());
                            }
                        }
                    }
                }
            }
        }
        return isSupport;
    }


    /**
     * 获取可预约的日期
     */
    private void doGetRegistrationDate() {
        // The activity is passed as the callback, so onBefore, onResult, onError and onAfter of
        // this class handle the request.
        CmaRegistrationService registrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
        // Called even when the department is null, with a null code; onBefore shows the toast and
        // stops the request.
        registrationService.getAvailableDate(this, fepRegistrationDepartment == null ? null : fepRegistrationDepartment.getDepartmentCode());
    }

    /**
     * 开始获取可预约的日期列表
     */
    @Override
    public boolean onBefore() {
        // Returning false stops the request. Returning true comes after opening the progress
        // dialog that onAfter closes.
        boolean onBefore = false;
        if (fepRegistrationDepartment == null) {
            CommonUtils.showToastShort(this, "选定科室信息错误，无法获取可预约日期");
        } else {
            showProgressDialog("获取可挂号日期...", false);
            onBefore = true;
        }
        return onBefore;

    }

    /**
     * 获取可预约的日期列表成功
     */
    @Override
    public void onResult(CmasControlResult<CmasGetAvailableDateResult> result) throws Throwable {
        try {
            // A null result is reported as a network failure.
            if (result == null) {
                CommonUtils.showToastShort(this, getResources().getString(R.string.net_error_hint) + "，获取可预约日期列表失败");
            } else {
                btn_next.setEnabled(false);
                if (!result.isSuccessful()) {
                    BusinessUtils.ShowErrorMsg(this, result);
                    btn_next.setEnabled(false);
                } else {
                    if (result.getResult() != null && result.getResult().getAvailableDates() != null) {
                        // Copied into a new list so OnItemClick can filter it on later taps.
                        availableDateList = new ArrayList<CmasAvailableDate>(Arrays.asList(result.getResult().getAvailableDates()));
                        if (!CommonUtils.isEmpty(availableDateList)) {
                            List<Date> lstInterestDate = new ArrayList<Date>();
                            for (CmasAvailableDate one : availableDateList) {
                                // Entries whose date string does not parse are left off the
                                // calendar, but they remain in availableDateList.
                                Date date = CommonUtils.stringToDate(one.getAvailableFullDate(), "yyyy-MM-dd");
                                if (date != null) {
                                    lstInterestDate.add(date);
                                }
                            }
                            // The calendar highlights these days; the hint text set in init
                            // describes them as the light green part.
                            calendarView.setLstInterestDate(lstInterestDate);
                        } else {
                            CommonUtils.showToastShort(this, "无可预约日期，不能进行下一步");
                        }
                        btn_next.setEnabled(false);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.showToastShort(this, getResources().getString(R.string.net_error_hint) + "，获取可预约日期列表失败");
            btn_next.setEnabled(false);
        }
    }

    /**
     * 获取可预约的日期列表失败
     */
    @Override
    public void onError(Throwable t) {
        // Shown when the request itself fails, as opposed to a returned result that reports
        // failure.
        String strError = getResources().getString(R.string.net_error_hint) + "，获取可预约挂号日期失败";
        if (strError != null) {
            CommonUtils.showToastShort(this, strError);
        }
    }

    /**
     * 获取可预约的日期列表结束
     */
    @Override
    public void onAfter() {
        // Closes the dialog opened in onBefore and redraws the calendar so the newly set days
        // appear.
        dismisProgressDialog();
        calendarView.invalidate();
    }

    /**
     * 刷新年月，如2013-12
     *
     * @param ny
     */
    private void updateYM(String[] ny) {
        // Only a two-part split is handled; any other shape leaves all labels unchanged.
        if (ny != null && ny.length == 2) {
            try {
                txt_cur_date.setText(ny[0] + "年" + ny[1] + "月");
                // The month wraps at the year boundary: for "2013-12" the title is 2013年12月, the
                // left arrow reads 11月 and the right arrow reads 1月. A non-numeric month throws
                // here after the title is set, so the arrow labels keep their old text.
                int m = Integer.parseInt(ny[1]);
                int pre_m;
                if (m == 1) {
                    pre_m = 12;
                } else {
                    pre_m = m - 1;
                }
                btn_pre_month.setText(String.valueOf(pre_m) + "月");
                int next_m;
                if (m == 12) {
                    next_m = 1;
                } else {
                    next_m = m + 1;
                }
                btn_next_month.setText(String.valueOf(next_m) + "月");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
