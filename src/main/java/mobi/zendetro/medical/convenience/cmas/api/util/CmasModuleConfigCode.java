/*
 * Holds only string constants; as interface fields they are implicitly public static final
 * compile-time constants, so code using them has the text inlined and must be recompiled if a
 * value changes. Each key is a distinct string, and in most the value is the field name in camel
 * case.
 */
package mobi.zendetro.medical.convenience.cmas.api.util;

public interface CmasModuleConfigCode {
    /**
     * Keys are plain strings with no type or default attached, so how a value is read and
     * interpreted is left to the code that uses the key.
     */
    String SUPPORT_REGISTRATION = "supportRegistration";
    /**
     * Value and field name differ here, so searching stored data for "subTitle" will not find this
     * key.
     */
    String SUB_TITLE_ENABLE = "creationInsteadSubTitle";
    String SUPPORT_TODAY = "supportToday";
    String SUPPORT_CLINIC_TIME = "supportClinicTime";
    String SUPPORT_NO_CARD = "supportNoCard";
    String HINT_ENTER_CODE = "hintEnterCode";

    String SUCCESS_SMS_MESSAGE = "successSmsMessage";
    /**
     * The AM, PM and DAY variants append a suffix to successSmsMessage and are separate keys, as
     * are the message center ones below.
     */
    String SUCCESS_SMS_MESSAGE_AM = "successSmsMessageAM";
    String SUCCESS_SMS_MESSAGE_PM = "successSmsMessagePM";
    String SUCCESS_SMS_MESSAGE_DAY = "successSmsMessageDAY";

    String SUCCESS_MESSAGE_CENTER_TITLE = "successMessageCenterTitle";
    String SUCCESS_MESSAGE_CENTER_CONENT = "successMessageCenterConent";
    String SUCCESS_MESSAGE_CENTER_CONENT_AM = "successMessageCenterConentAM";
    String SUCCESS_MESSAGE_CENTER_CONENT_PM = "successMessageCenterConentPM";
    String SUCCESS_MESSAGE_CENTER_CONENT_DAY = "successMessageCenterConentDAY";

    /**
     * The digit 4 is part of the key text, both here and in SUCCESS_MESSAGE_4_PERIOD.
     */
    String SUCCESS_SMS_TO_MEMBER_4_NO_CARD = "successSmsToMember4NoCard";
    String SUCCESS_SMS_TO_PATIENT_4_NO_CARD = "successSmsToPatient4NoCard";

    String NOTIFY_MESSAGE = "notifyMessage";

    String COUNT_COMMON_DEPARTMENT = "countCommonDepartment";
    String RESERVATION_NOTE = "reservationNote";
    String RESERVATION_TELEPHONE = "reservationTelephone";
    String DEMO_CARD_URLS = "demoCardUrls";
    String INVISIBLE_ESTIMATE_NUMBER = "invisibleEstimateNumber";

    String SUCCESS_MESSAGE_CENTER = "successMessageCenter";
    String SUCCESS_MESSAGE_4_PERIOD = "successMessage4Period";

    String INVISIBLE_DOCTOR_KEYWORD = "invisibleDoctorKeyword";
    String MESSAGE_NO_REPORT = "messageNoReport";

    String LIMIT_CARD_COUNT = "limitCardCount";

    String ONLY_HOSPITAL_INTRODUCE = "onlyHospitalIntroduce";

    String REPORT_RESULT_VISIBLE = "reportResultVisible";

    String SUPPORT_CARD_TYPES = "supportCardTypes";

    String SUPPORT_CARD_NAMES = "supportCardNames";


    String SUPPORT_AUTO_PUSH_CALLING = "supportAutoPushCalling";

    String SUPPORT_AUTO_SYNC_DOCTOR = "supportAutoSyncDoctor";

    String USE_CACHED = "useCached";

    String ENABLE_ABAILABLE_DEPARTMENT = "enableAvailableDepartment";

    String DOCTOR_LINK_ENABLE = "doctorLinkEnable";
    String DEPARTMENT_ENABLE = "departmentEnable";
    String CLASSIFY_ENABLE = "classifyEnable";

    String NOTE_PRINT_REPORT = "notePrintReport";
    String MESSAGE_HAS_UNPRINT_REPORT = "messageHasUnprintReport";
    String MESSAGE_NO_UNPRINT_REPORT = "messageNoUnprintReport";

    // 科室管理
    String ENABLE_COMMON_DEPARTMENT = "enableCommonDepartment";

    /**
     * Begin and End are separate keys; nothing here ties them together or orders them.
     */
    String SCOPE_DATE_BEGIN = "scopeDateBegin";
    String SCOPE_DATE_END = "scopeDateEnd";

    String NEW_REPORT_MESSAGE_CENTER_TITLE = "newReportMessageCenterTitle";
    String NEW_REPORT_MESSAGE_CENTER_CONTENT = "newReportMessageCenterContent";
}
