/*
 * Carries the inputs for locking a registration slot. It identifies the patient either by card ID
 * or by name, ID number and phone, and adds the date, group, department, doctor, registration
 * type, clinic period and time point chosen. The caller fills every field through setters before
 * the object is sent. Only the four patient fields and the date have getters; the other thirteen
 * fields can be written but not read back through methods.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;

/**
 * 预约锁号的参数：有卡时填 cardId，无卡时填就诊人姓名、身份证号与手机号。
 */
public class CmasLockRegistrationParams {

    /**
     * Nothing in this class makes cardId and the name, ID number and phone trio exclusive of each
     * other, so the caller must keep the rule from the class comment.
     */
    @AutoJavadoc(desc = "", name = "就诊卡ID")
    private String cardId;

    @AutoJavadoc(desc = "", name = "就诊人姓名")
    private String patientName;

    @AutoJavadoc(desc = "", name = "就诊人身份证号")
    private String idCardNo;

    @AutoJavadoc(desc = "", name = "就诊人手机号")
    private String mobile;

    /**
     * Plain text rather than a date type; under the yyyy-MM-dd pattern a single-digit month 3 and
     * day 7 must be written zero-padded as 03 and 07.
     */
    @AutoJavadoc(desc = "格式：yyyy-MM-dd", name = "就诊日期")
    private String availableFullDate;

    /**
     * The group and department code and name pairs match the fields of CmasRegistrationGroup and
     * CmasRegistrationDepartment, so values taken from those objects fit here directly.
     */
    @AutoJavadoc(desc = "", name = "科室分组编号")
    private String groupCode;

    @AutoJavadoc(desc = "", name = "科室分组名称")
    private String groupName;

    @AutoJavadoc(desc = "", name = "科室编号")
    private String departmentCode;

    @AutoJavadoc(desc = "", name = "科室名称")
    private String departmentName;

    @AutoJavadoc(desc = "", name = "门诊地址")
    private String departmentPosition;

    @AutoJavadoc(desc = "", name = "医生编号")
    private String doctorCode;

    @AutoJavadoc(desc = "", name = "医生姓名")
    private String doctorName;

    @AutoJavadoc(desc = "", name = "医生职称编号")
    private String doctorTitleCode;

    @AutoJavadoc(desc = "", name = "医生职称")
    private String doctorTitleName;

    @AutoJavadoc(desc = "", name = "医生擅长")
    private String doctorSpecialty;

    /**
     * Holds the enum constant itself, not its label; the label is display text only.
     */
    @AutoJavadoc(desc = "", name = "挂号类型")
    private CmasRegistrationType registrationType;

    @AutoJavadoc(desc = "", name = "出诊时段")
    private String clinicPeriod;

    /**
     * Gives only the time of day; the day comes from availableFullDate, so 09:30 here combines
     * with whatever date that field holds.
     */
    @AutoJavadoc(desc = "所选时间点，如 09:30", name = "就诊时间")
    private String scheduleShortTime;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvailableFullDate() {
        return availableFullDate;
    }

    public void setAvailableFullDate(String availableFullDate) {
        this.availableFullDate = availableFullDate;
    }

    /**
     * Setters only from here on: these fields have no getters, so nothing outside reflection can
     * read them back from this object.
     */
    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentPosition(String departmentPosition) {
        this.departmentPosition = departmentPosition;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorTitleCode(String doctorTitleCode) {
        this.doctorTitleCode = doctorTitleCode;
    }

    public void setDoctorTitleName(String doctorTitleName) {
        this.doctorTitleName = doctorTitleName;
    }

    public void setDoctorSpecialty(String doctorSpecialty) {
        this.doctorSpecialty = doctorSpecialty;
    }

    public void setRegistrationType(CmasRegistrationType registrationType) {
        this.registrationType = registrationType;
    }

    public void setClinicPeriod(String clinicPeriod) {
        this.clinicPeriod = clinicPeriod;
    }

    public void setScheduleShortTime(String scheduleShortTime) {
        this.scheduleShortTime = scheduleShortTime;
    }

}
