/*
 * Runs WeChat in-app payment for either a registration fee or a clinic bill, chosen by the
 * "PAYTYPE" intent extra, which defaults to registration. onCreate fills the summary texts from
 * the intent extras and registers payReceiver for the three payment broadcast actions. Tapping the
 * WeChat row runs one of two paths. Registration locks a slot and then creates an order; a bill is
 * submitted directly. Both paths store the server's order result, fill the shared PayReq and hand
 * it to WeChat. A success broadcast then queries the payment status with that stored order, and on
 * confirmation it opens the success screen and closes the activities of the registration and
 * payment flow.
 */
package com.valtetor.conveniencemedical.act.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.ToastUtil;
import com.valtetor.conveniencemedical.act.base.ActivityManage;
import com.valtetor.conveniencemedical.act.base.BaseActivity;
import com.valtetor.conveniencemedical.act.base.util.CommonUtils;
import com.valtetor.conveniencemedical.act.djf.PendingPayDetailActivity;
import com.valtetor.conveniencemedical.act.djf.PendingPayListActivity;
import com.valtetor.conveniencemedical.act.jfcz.PaymentDetailActivity;
import com.valtetor.conveniencemedical.act.personcenter.ClinicCardManageActivity;
import com.valtetor.conveniencemedical.util.SelectHospitalUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import mobi.zendetro.cma.Constants;
import mobi.zendetro.cma.R;
import mobi.zendetro.cma.api.CmaPaymentService;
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
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasGetHospitalDetailResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasNonPaymentBill;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasRegisterRegistrationResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 在线支付
 */
@AutoInjecter.ContentLayout(R.layout.activity_online_payment)
public class OnlinePaymentActivity extends BaseActivity {
    /**
     * Injected from the layout named on the class; init or initPayment set it to the selected
     * hospital's abbreviation wrapped in quotes.
     */
    @AutoInjecter.ViewInject(R.id.paidObjectivesText)
    private TextView paidObjectivesText;// 向XX支付(支付对象)

    @AutoInjecter.ViewInject(R.id.paymentsText)
    private TextView paymentsText; // 支付项

    @AutoInjecter.ViewInject(R.id.amountPaidText)
    private TextView amountPaidText; // 支付金额

    /**
     * The same view id is bound to payWxzf as its click handler through the ViewOnClickListener
     * annotation.
     */
    @AutoInjecter.ViewInject(R.id.pay_wxzf_layout)
    private View payWxzfLayout;

    /**
     * The same view id is bound to payYlzf as its click handler.
     */
    @AutoInjecter.ViewInject(R.id.pay_ylzf_layout)
    private View payYlzfLayout;

    /**
     * Set only by init from the "key_choose_clinic" extra; payWxzf reads its card id for the lock
     * parameters.
     */
    private CmasMedicalCard cmasMedicalCard;// 当前选中的就诊卡
    /**
     * This field and the three below are set only by init and read by payWxzf to build the lock
     * parameters, so in the bill-payment flow they stay null.
     */
    private CmasRegistrationGroup fepRegistrationGroup;
    private CmasRegistrationDepartment fepRegistrationDepartment;
    private CmasAvailableDate fepAvailableDate;
    private CmasDoctorSchedule fepDoctorSchedule;
    /**
     * Created in initPayment with at most two fraction digits and used only to format the bill
     * amount.
     */
    NumberFormat numberFormat;
    /**
     * Read by init from the "selectTime" extra and sent to the server as the schedule short time.
     */
    private String selectTime;// 选择挂号时间段

    /**
     * Set only by initPayment from the "value" extra; payWxzf sends its bill code and total price.
     */
    CmasNonPaymentBill mCmasNonPaymentBill;

    /**
     * Rebuilt on every registration tap in payWxzf, so fields left over from an earlier attempt
     * are not reused.
     */
    private CmasLockRegistrationParams params;

    // IWXAPI 是第三方app和微信通信的openapi接口
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Created in init or initPayment, filled by genPayReq and sent by sendPayReq, so one of the
     * two init methods must run before a payment tap.
     */
    private PayReq req;

    /**
     * Each genPayReq call appends a sign entry to it, and the whole buffer is then printed to
     * standard output.
     */
    private StringBuffer sb;

    /**
     * Registered in onCreate and released in onDestroy, so payReceiver gets broadcasts only while
     * this activity exists.
     */
    private LocalBroadcastManager localBroadcastManager; // 本地广播管理对象

    /**
     * onCreate replaces it with the PAYTYPE extra, falling back to PAYTYPE_REGISTRATION; every
     * branch later compares it with the two constants below.
     */
    private String thisPayType = ""; // 支付类型
    public static final String PAYTYPE_REGISTRATION = "paytype_registration"; // 挂号
    public static final String PAYTYPE_PAYMENT = "paytype_payment"; // 缴费
    /**
     * Set in onCreate according to the flow and passed to the success screen as the "Prompt"
     * extra.
     */
    private String payPromptText = null; // 支付成功的提示

    /** 微信支付 */
    public static final String WEIXIN_PAYMENT = "weixin_payment";

    /** 微信支付取消 */
    public static final String WEIXIN_PAYMENT_CANCELLED = "weixin_payment_cancelled";

    /** 微信支付失败 */
    public static final String WEIXIN_PAYMENT_FAILED = "weixin_payment_failed";

    /**
     * Fetched in onCreate; the registration branches fetch it again before each call.
     */
    private CmaRegistrationService mCmaRegistrationService;// 挂号平台服务
    private CmaPaymentService mCmaPaymentService; //交费平台服务
    /**
     * Set when an order is created in payWxzf. paymentSuccessful reads its order number and
     * payment platform id, so an order must exist before a success broadcast is handled.
     */
    private CmasCreatePreviousOrderResult mCmasCreatePreviousOrderResult; // 申请支付ID返回实体
    private CmasRegisterRegistrationResult mCmasRegisterRegistrationResult; // 实时锁号返回实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services are obtained up front, although only one of them is used in a given flow.
        mCmaRegistrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
        mCmaPaymentService = CmaServiceHandler.serviceOf(CmaPaymentService.class);

        // A missing extra gives null, which is replaced with the registration flow so the equals
        // checks below never see null.
        thisPayType = getIntent().getStringExtra("PAYTYPE");
        if (thisPayType == null)
            thisPayType = PAYTYPE_REGISTRATION;

        setPageTitle("在线支付");
        // A PAYTYPE matching neither constant fills no text, creates no req and leaves
        // payPromptText null.
        if (thisPayType.equals(PAYTYPE_REGISTRATION)) {
            payPromptText = "稍后预约状态将以消息的方式通知您!";
            init();
        } else if (thisPayType.equals(PAYTYPE_PAYMENT)) {
            payPromptText = "缴费成功，请持诊疗卡到药房取药或到医技科室执行医技!";//设置支付完成提示
            initPayment(); // 初始化交费数据
        }

        // The back arrow behaves like the system back key.
        setleftButton(R.drawable.back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*
         * 实例化广播接收器,等待接收消息，显示支付结果
         */
        IntentFilter intentFilter = new IntentFilter();
        // The three actions cover WeChat success, cancellation and failure.
        intentFilter.addAction(WEIXIN_PAYMENT);
        intentFilter.addAction(WEIXIN_PAYMENT_FAILED);
        intentFilter.addAction(WEIXIN_PAYMENT_CANCELLED);
        intentFilter.setPriority(10);
        localBroadcastManager = LocalBroadcastManager
                .getInstance(OnlinePaymentActivity.this);
        // From here on, broadcasts carrying those actions are delivered to payReceiver until
        // onDestroy unregisters it.
        localBroadcastManager.registerReceiver(payReceiver, intentFilter);
    }

    /**
     * 初始化交费数据
     */
    private void initPayment() {
        // Uses the default locale's number style with at most two fraction digits and no minimum,
        // so whole amounts show no decimals.
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        Bundle bundle = getIntent().getExtras();
        // The bill is expected to be passed as a serializable extra under "value".
        mCmasNonPaymentBill = (CmasNonPaymentBill) bundle.get("value");
        // The hospital currently selected through SelectHospitalUtil is the one named as payee.
        CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil
                .getHosplitalObject();
        paidObjectivesText.setText("向\""
                + mCmasGetHospitalDetailResult.getHospital()
                .getHospitalAbbreviation() + "\"支付");
        paymentsText.setText("诊间缴费");

        // The bill price is held in hundredths of a yuan and divided in float, so 12345 shows as
        // "123.45元" and 1200 shows as "12元".
        float amountInYuan = (float) mCmasNonPaymentBill.getBillTotalPrice() / 100;
        amountPaidText.setText(numberFormat.format(amountInYuan) + "元");
        // Both objects must exist before genPayReq writes into them.
        req = new PayReq();
        sb = new StringBuffer();
    }

    /*
     * 广播接收器，接收微信支付结果
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action can only be one of the three added to the filter in onCreate.
            String action = intent.getAction();
            // The "transaction" extra is printed for logging and then passed on.
            String transaction = intent.getStringExtra("transaction");
            System.out.println("transaction" + transaction);
            // Only a WEIXIN_PAYMENT broadcast leads to server-side verification through
            // paymentSuccessful.
            switch (action) {
                case WEIXIN_PAYMENT:
                    paymentSuccessful(transaction);
                    break;
                case WEIXIN_PAYMENT_CANCELLED:
                    if (thisPayType.equals(PAYTYPE_REGISTRATION)) {
                    }
                    break;
                case WEIXIN_PAYMENT_FAILED:
                    if (thisPayType.equals(PAYTYPE_REGISTRATION)) {
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops payReceiver from being called after the activity is destroyed.
        localBroadcastManager.unregisterReceiver(payReceiver);
    }

    /**
     * @param transaction : 微信支付交易信息
     * @Description : 微信支付成功后执行，查询支付状态，确保支付成功
     */
    private void paymentSuccessful(String transaction) {
        // The client-side success signal is not trusted alone: the flow's own service is asked for
        // the status, and both flows send the same three arguments from the stored order.
        if (thisPayType.equals(PAYTYPE_REGISTRATION)) {
            mCmaRegistrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
            // The status query sends the stored order number, TENCENT_PAY and the payment platform
            // id.
            mCmaRegistrationService.getPaymentStatus(new CmaResult<CmasControlResult<?>>() {
                @Override
                public boolean onBefore() {
                    // The dialog cannot be cancelled, so the user waits for the answer.
                    showProgressDialog("正在验证支付...", false);
                    return true;
                }

                @Override
                public void onResult(CmasControlResult<?> result)
                        throws Throwable {
                    // Only a successful status counts as paid, as for the order-creation calls.
                    if (result != null && result.isSuccessful()) {
                        // The dialog is dismissed before the next screen opens; onAfter dismisses
                        // it again as well.
                        dismisProgressDialog();
                        Intent mIntent = new Intent(
                                OnlinePaymentActivity.this,
                                OnlinePaymentSuccessfulActivity.class);
                        // The prompt tells the user what happens next for this flow.
                        mIntent.putExtra("Prompt", payPromptText);//设置支付完成提示
                        startActivity(mIntent);

                        // 关闭挂号及缴费流程中的页面
                        ActivityManage.getInstance().finishActivity(
                                RegistrationStep0NoteActivity.class);
                        // Each flow activity is closed through ActivityManage, so pressing back
                        // from the success screen does not return into the finished flow.
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RealTimeRegistrationStep2ChooseDoctorActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep1ChooseDepartmentActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep2ChooseDateActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep3ChooseDoctorActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep4ChooseTimeActivity.class);

                        ActivityManage.getInstance().finishActivity(
                                ClinicCardManageActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PendingPayDetailActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PaymentDetailActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PaymentProtocolActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                RegistrationConfirmActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PendingPayListActivity.class);
                        // This activity closes last, after the success screen has started.
                        OnlinePaymentActivity.this.finish();
                    } else {
                        // 提示支付验证失败
                        CommonUtils.showToastShort(OnlinePaymentActivity.this, "支付失败");
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // A network or service error is reported as a failed verification; it does not
                    // mean the payment failed.
                    CommonUtils.showToastShort(OnlinePaymentActivity.this,
                            getResources().getString(R.string.net_error_hint) + "，支付验证失败");
                }

                @Override
                public void onAfter() {
                    // Runs after onResult or onError and dismisses the dialog on every outcome.
                    dismisProgressDialog();
                }
            }, mCmasCreatePreviousOrderResult.getOrderNumber(), CmasPaymentPlatformType.TENCENT_PAY,
                    mCmasCreatePreviousOrderResult.getPaymentPlatformId());
        } else if (thisPayType.equals(PAYTYPE_PAYMENT)){//缴费
            // Bill payment uses the payment service fetched in onCreate and closes fewer flow
            // activities than the registration branch.
            mCmaPaymentService.getPaymentStatus(new CmaResult<CmasControlResult<?>>() {
                @Override
                public boolean onBefore() {
                    showProgressDialog("正在验证支付...", false);
                    return true;
                }

                @Override
                public void onResult(CmasControlResult<?> result)
                        throws Throwable {
                    // A null or unsuccessful status counts as not paid, and the user only sees a
                    // toast.
                    if (result != null && result.isSuccessful()) {
                        // Same order as the registration branch: dismiss, open the success screen,
                        // close the flow, then finish.
                        dismisProgressDialog();
                        Intent mIntent = new Intent(
                                OnlinePaymentActivity.this,
                                OnlinePaymentSuccessfulActivity.class);
                        mIntent.putExtra("Prompt", payPromptText);//设置支付完成提示
                        startActivity(mIntent);

                        // 关闭挂号及缴费流程中的页面
                        ActivityManage.getInstance().finishActivity(
                                RegistrationStep0NoteActivity.class);
                        // RealTimeRegistrationStep2ChooseDoctorActivity and
                        // RegistrationStep1ChooseDepartmentActivity are not closed in this branch.
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep2ChooseDateActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep3ChooseDoctorActivity.class);
                        ActivityManage
                                .getInstance()
                                .finishActivity(
                                        RegistrationStep4ChooseTimeActivity.class);

                        ActivityManage.getInstance().finishActivity(
                                ClinicCardManageActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PendingPayDetailActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PaymentDetailActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PaymentProtocolActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                RegistrationConfirmActivity.class);
                        ActivityManage.getInstance().finishActivity(
                                PendingPayListActivity.class);
                        // Closes this screen once the flow activities are gone.
                        OnlinePaymentActivity.this.finish();
                    } else {
                        // 提示支付验证失败
                        CommonUtils.showToastShort(OnlinePaymentActivity.this, "支付失败");
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Reported as a failed verification, the same as in the registration branch.
                    CommonUtils.showToastShort(OnlinePaymentActivity.this,
                            getResources().getString(R.string.net_error_hint) + "，支付验证失败");
                }

                @Override
                public void onAfter() {
                    // Dismisses the dialog on every outcome.
                    dismisProgressDialog();
                }
            }, mCmasCreatePreviousOrderResult.getOrderNumber(), CmasPaymentPlatformType.TENCENT_PAY,
                    mCmasCreatePreviousOrderResult.getPaymentPlatformId());
        }
    }

    private void init() {
        // 渲染传递的参数
        Bundle bundle = getIntent().getExtras();
        // The extra keys must match the ones used by the activities that start this flow; a
        // missing key leaves the field null.
        cmasMedicalCard = (CmasMedicalCard) bundle.get("key_choose_clinic");
        fepRegistrationGroup = (CmasRegistrationGroup) bundle
                .getSerializable("key_choose_department_group");
        fepRegistrationDepartment = (CmasRegistrationDepartment) bundle
                .get("key_choose_department");
        fepAvailableDate = (CmasAvailableDate) bundle.get("key_choose_reg_date");
        fepDoctorSchedule = (CmasDoctorSchedule) bundle.get("key_choose_doctor");
        selectTime = bundle.getString("selectTime");
        CmasGetHospitalDetailResult mCmasGetHospitalDetailResult = SelectHospitalUtil
                .getHosplitalObject();
        // Built the same way as in initPayment, so both flows show the same payee line.
        paidObjectivesText.setText("向\""
                + mCmasGetHospitalDetailResult.getHospital()
                .getHospitalAbbreviation() + "\"支付");
        // The payment item label is fixed for this flow.
        paymentsText.setText("预约挂号费");

        // The fee string is shown as it is, for example "15.00元"; payWxzf later parses the same
        // string to get the amount.
        amountPaidText.setText(fepDoctorSchedule.getTotalFee() + "元");
        req = new PayReq();
        sb = new StringBuffer();
    }

    @SuppressWarnings("deprecation")
    @AutoInjecter.ViewOnClickListener(R.id.pay_wxzf_layout)
    private void payWxzf() {
        // Registration needs two calls in order: lock the slot first, then create an order for the
        // returned reservation id.
        if (thisPayType.equals(PAYTYPE_REGISTRATION)) {
            // Each value comes from the selections read in init.
            params = new CmasLockRegistrationParams();
            params.setCardId(cmasMedicalCard.getCardId());
            params.setAvailableFullDate(fepAvailableDate
                    .getAvailableFullDate());
            params.setGroupCode(fepRegistrationGroup.getGroupCode());
            params.setGroupName(fepRegistrationGroup.getGroupName());
            params.setDepartmentCode(fepRegistrationDepartment
                    .getDepartmentCode());
            params.setDepartmentName(fepRegistrationDepartment
                    .getDepartmentName());
            params.setDepartmentPosition(fepRegistrationDepartment
                    .getDepartmentPosition());
            params.setDoctorCode(fepDoctorSchedule.getDoctorCode());
            params.setDoctorName(fepDoctorSchedule.getDoctorName());
            params.setDoctorTitleName(fepDoctorSchedule.getDoctorTitleName());
            params.setDoctorTitleCode(fepDoctorSchedule.getDoctorTitleCode());
            params.setDoctorSpecialty(fepDoctorSchedule.getDoctorSpecialty());
            // This second setDepartmentCode call replaces the department code set from
            // fepRegistrationDepartment with the schedule's own code.
            params.setDepartmentCode(fepDoctorSchedule.getDepartmentCode());
            params.setRegistrationType(fepAvailableDate.getRegistrationType());
            params.setClinicPeriod(fepAvailableDate.getClinicPeriod());
            params.setScheduleShortTime(selectTime);
            mCmaRegistrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
            // The lock call takes the schedule item code and the parameters; only on success is
            // the order call made, nested inside its result handler.
            mCmaRegistrationService.realTimeLockRegistration(new CmaResult<CmasControlResult<CmasRegisterRegistrationResult>>() {
                @Override
                public boolean onBefore() {
                    // This dialog covers the lock call; the nested order call shows no dialog of
                    // its own.
                    showProgressDialog("提交订单中...", false);
                    return true;
                }

                @Override
                public void onResult(CmasControlResult<CmasRegisterRegistrationResult> result) throws Throwable {
                    // A null result is treated as a network failure.
                    if (result == null) {
                        CommonUtils.showToastShort(
                                OnlinePaymentActivity.this,
                                getResources().getString(R.string.net_error_hint)
                                        + "，申请订单ID失败");
                    } else if (result.isSuccessful()) {
                        // The whole lock result is kept, and its reservation id keys the order
                        // call below.
                        mCmasRegisterRegistrationResult = result.getResult();//挂号实时锁号获取返回值
                        String id = result.getResult().getReservationRegistrationId();
                        mCmaRegistrationService = CmaServiceHandler.serviceOf(CmaRegistrationService.class);
                        // The amount is the fee string parsed and converted to hundredths with
                        // rounding, so "15.5" becomes 1550, and 0.29 × 100, which is 28.999… in
                        // double, still becomes 29.
                        mCmaRegistrationService.createPreviousOrder(new CmaResult<CmasControlResult<CmasCreatePreviousOrderResult>>() {
                            @Override
                            public boolean onBefore() {
                                return true;
                            }

                            @Override
                            public void onResult(CmasControlResult<CmasCreatePreviousOrderResult> result) throws Throwable {
                                // A null order result gets a toast; an unsuccessful one has no
                                // else branch and shows nothing.
                                if (result == null) {
                                    CommonUtils.showToastShort(
                                            OnlinePaymentActivity.this,
                                            getResources().getString(R.string.net_error_hint)
                                                    + "，申请支付ID失败");
                                } else if (result.isSuccessful()) {
                                    // Stored so that paymentSuccessful can later verify this same
                                    // order.
                                    mCmasCreatePreviousOrderResult = result.getResult();
                                    // The request is filled from the server's prepay data and only
                                    // then sent to WeChat.
                                    genPayReq(mCmasCreatePreviousOrderResult.getPaymentPlatformId(),
                                            mCmasCreatePreviousOrderResult.getPartnerid(),
                                            mCmasCreatePreviousOrderResult.getNoncestr(),
                                            mCmasCreatePreviousOrderResult.getTimestamp(),
                                            mCmasCreatePreviousOrderResult.getSign());
                                    sendPayReq();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onAfter() {
                                // Runs when the order call ends.
                                dismisProgressDialog();
                            }
                        }, id, (int) Math.round(Double.parseDouble(fepDoctorSchedule.getTotalFee()) * 100), CmasPaymentPlatformType.TENCENT_PAY);
                    } else {
                        // An unsuccessful lock shows the server's own error message.
                        ToastUtil.showShort(OnlinePaymentActivity.this, result.getErrorMessage());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // A network failure during the lock means no order call was made.
                    CommonUtils.showToastShort(OnlinePaymentActivity.this,
                            getResources().getString(R.string.net_error_hint) + "，申请订单ID失败");
                }

                @Override
                public void onAfter() {
                    // Runs when the lock call ends, whatever the result.
                    dismisProgressDialog();
                }
            }, fepDoctorSchedule.getScheduleItemCode(), params);
        } else if (thisPayType.equals(PAYTYPE_PAYMENT)){ //交费
            // Bill payment skips locking: the bill code is sent with each ";" replaced by "&" (for
            // example "A;B" becomes "A&B"), and the total price is sent unchanged because it is
            // already in hundredths.
            mCmaPaymentService.paymentBill(new CmaResult<CmasControlResult<CmasCreatePreviousOrderResult>>() {
                @Override
                public boolean onBefore() {
                    // Shown for the duration of the single submit call.
                    showProgressDialog("提交订单中...", false);
                    return true;
                }

                @Override
                public void onResult(final CmasControlResult<CmasCreatePreviousOrderResult> result) throws Throwable {
                    // A null result is treated as a network failure.
                    if(result == null){
                        CommonUtils.showToastShort(
                                OnlinePaymentActivity.this,
                                getResources().getString(R.string.net_error_hint)
                                        + "，申请支付ID失败");
                    }else if (result.isSuccessful()){
                        // Stored so that paymentSuccessful can verify the same order after WeChat
                        // reports back.
                        mCmasCreatePreviousOrderResult = result.getResult();
                        // Same steps as the registration path: fill req from the prepay result,
                        // then send it.
                        genPayReq(mCmasCreatePreviousOrderResult.getPaymentPlatformId(),
                                mCmasCreatePreviousOrderResult.getPartnerid(),
                                mCmasCreatePreviousOrderResult.getNoncestr(),
                                mCmasCreatePreviousOrderResult.getTimestamp(),
                                mCmasCreatePreviousOrderResult.getSign());
                        sendPayReq();
                    }else {
                        // The server's error message is shown for an unsuccessful submission.
                        ToastUtil.showShort(OnlinePaymentActivity.this, result.getErrorMessage());
                    }
                }

                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onAfter() {
                    // Dismisses the dialog on every outcome.
                    dismisProgressDialog();
                }
            }, mCmasNonPaymentBill.getBillCode().replaceAll("\\;", "&"), mCmasNonPaymentBill.getBillTotalPrice(), CmasPaymentPlatformType.TENCENT_PAY);
        }
    }

    /**
     * @GenPayReq : 生成PayReq
     */
    private void genPayReq(String prepay_id, String mchid, String nonceStr, String timeStamp, String sign) {
        // Fills the shared req from the server's prepay result; the signature is taken as received
        // and is not computed on the device.
        req.appId = Constants.getWXAppId(this);
        req.partnerId = mchid;
        req.prepayId = prepay_id;
        // The fixed package value that the WeChat SDK's app-pay request carries.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        // The server-supplied sign is used as it is and must match the other fields set here.
        req.sign = sign;
        // Logs the signature to standard output through the shared buffer.
        sb.append("sign\n" + req.sign + "\n\n");
        System.out.println(sb.toString());
    }


    /**
     * @SendPayReq : 发送PayReq
     */
    private void sendPayReq() {

        // The app id is registered with the WeChat API before each send; the outcome is expected
        // back as one of the broadcasts payReceiver listens for.
        msgApi.registerApp(Constants.getWXAppId(this));
        msgApi.sendReq(req);
    }

    @SuppressWarnings("deprecation")
    @AutoInjecter.ViewOnClickListener(R.id.pay_ylzf_layout)
    private void payYlzf() {

    }
}
