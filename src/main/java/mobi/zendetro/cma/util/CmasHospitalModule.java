/*
 * Defines the string keys that identify hospital-app modules, such as registration, payment,
 * reports and the introduction pages for them. Each field is an implicitly public static final
 * String constant, so code can refer to a key by name instead of repeating the hyphenated literal.
 * The constants have no behaviour; their values are the hyphenated words themselves.
 */
package mobi.zendetro.cma.util;

/**
 * Holds only constants, so a class that implements this interface can use every key unqualified,
 * and other code reads them as CmasHospitalModule.NAME.
 */
public interface CmasHospitalModule {
    /**
     * Constant names mix lower and upper case, but only the value matters when keys are compared,
     * and values are compared case-sensitively as ordinary strings.
     */
    String Health_Knowledge = "Health-Knowledge";

    String SCAN_QUERY_REPORT_STATUS = "Scan-Query-Report-Status"; //扫码查询报告状态
    String New_Dynamic = "New-Dynamic";
    String Hospital_Navigation = "Hospital-Navigation";
    String Hospital_Transportation = "Hospital-Transportation";
    String USER_HEALTH_ASSESSMENT = "User-Health-Assessment";
    String EXPERT_REALTIME_REGISTRATION = "Expert-Realtime-Registration";//专家实时挂号
    String GENERAL_REALTIME_REGISTRATION = "General-Realtime-Registration";//普通实时挂号
    /**
     * The constant is named Telephone_US, but its value is the string Telephone-Us.
     */
    String Telephone_US = "Telephone-Us";
    /**
     * This key is a distinct string from the expert and general realtime registration keys above,
     * so matching one never matches the others.
     */
    String REALTIME_REGISTRATION = "Realtime-Registration";//实时挂号
    String DOCTOR_PRESCRIPTION = "Doctor-Prescription";
    String NOTICE_BULLETIN = "Notice-Bulletin";//医院公告
    String INSPECTION_REPORT = "Inspection-Report";     //检验报告
    String RESERVATION_REGISTRATION = "Reservation-Registration";//预约挂号
    String QUEUING_CALLING = "Queuing-Calling";//排队叫号
    String FEATURES_DEPARTMENTS = "Features-Departments";//特色科室
    String HOSPITAL_CULTURE = "Hospital-Culture";
    String EXPERTS_INTRODUCTION = "Experts-Introduction";//专家介绍
    String CARD_MANAGEMENT = "Card-Management";//就诊卡管理
    String MEDICATION_REMINDER = "Medication-Reminder";
    String USER_FEEDBACK = "User-Feedback";
    String CONTACT_US = "Contact-Us";//联系我们
    String TREATMENT_GUIDE = "Treatment-Guide";//就诊指南
    String KNOWLEDGE_LIBRARY = "Knowledge-Library";
    /**
     * Keys starting with Introduce- pair with a module key of the same remaining words, for
     * example Introduce-Card-Management with Card-Management.
     */
    String INTRODUCE_CARD_MANAGEMENT = "Introduce-Card-Management";
    String TELEPHONE_RESERVATION_REGISTRATION = "Telephone-Reservation-Registration";//电话预约挂号
    String AFFILIATED_HOSPITAL = "Affiliated-Hospital";
    /**
     * Callers matching strings see the value Doctor-Estimate; the constant name ends differently.
     */
    String DOCTOR_ESTIMATEL = "Doctor-Estimate";
    String RECHARGE_PAYMENT = "Recharge-Payment";//自助充值
    String HEALTH_ASSESSMENT = "Health-Assessment";

    String RESERVATION_MANAGEMENT = "Reservation-Management";//预约管理
    String HOSPITAL_INTRODUCTION = "Hospital-Introduction";
    String DYNAMIC_RESEARCH = "Dynamic-Research";

    String PUBLIC_AFFAIRS = "Public-Affairs";
    String HEALTH_EDUCATION = "Health-Education";
    String SELF_DIAGNOSIS = "Self-Diagnosis";

    /**
     * 诊间支付
     */
    String PAYMENT_WAITING = "Payment-Waiting";//待支付

    String INTRODUCE_QUEUING_CALLING = "Introduce-Queuing-Calling"; // 排队叫号说明
    String INTRODUCE_RESERVATION_REGISTRATION = "Introduce-Reservation-Registration";  // 预约挂号说明
    String INTRODUCE_RECHARGE_PAYMENT = "Introduce-Recharge-Payment";//自助充值说明
    String PAYMENT_DETAIL = "Payment-Detail";
    String INTRODUCE_DOCTOR_PRESCRIPTION = "Introduce-Doctor-Prescription";
    String INTRODUCE_PAYMENT_DETAIL = "Introduce-Payment-Detail";
    String HEALTH_FAMILY = "Health-Family";
    String INTRODUCE_INSPECTION_REPORT = "Introduce-Inspection-Report";
    String INTRODUCE_RESERVATION_MANAGEMENT = "Introduce-Reservation-Management";
    String PHYSIOTHERAPY = "Physiotherapy";//理疗管理
    String CHINESE_MEDICINE_LIBRARY = "Chinese-Medicine-Library";//中医堂
    String FAKE_ADVANCED_FUNCTION = "Fake-Advanced-Function";

    /**
     * 诊间支付
     */
    String PENDING_PAYMENT = "Pending-Payment";//待支付
    String PAYMENT_RECORD = "Payment-Record";//缴费记录
}
