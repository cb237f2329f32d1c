/*
 * Serializable, read-only schedule-slot bean with getters only and no setters or constructor. Its
 * fields can be filled only by reflection-based binding that writes fields directly, and otherwise
 * they stay null. Fees are yuan text that callers convert to fen for payment calls.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;

/**
 * 医生的一个号源；费用为以元计的文本，如 "12.50"。
 */
public class CmasDoctorSchedule implements Serializable {

    /**
     * Fixed id so serialized copies stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = -4295500321478930739L;

    @AutoJavadoc(desc = "", name = "号源编号")
    private String scheduleItemCode;

    @AutoJavadoc(desc = "", name = "科室编号")
    private String departmentCode;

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

    @AutoJavadoc(desc = "", name = "挂号类型")
    private CmasRegistrationType registrationType;

    /**
     * Yuan text such as "12.50", not a number type. Payment calls that take fen need 1250.
     */
    @AutoJavadoc(desc = "", name = "挂号费（元）")
    private String registrationFee;

    /**
     * Same yuan-text format as registrationFee.
     */
    @AutoJavadoc(desc = "", name = "总费用（元）")
    private String totalFee;

    /**
     * This value is what lockRegistration and realTimeLockRegistration take as their path
     * variable.
     */
    public String getScheduleItemCode() {
        return scheduleItemCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitleCode() {
        return doctorTitleCode;
    }

    public String getDoctorTitleName() {
        return doctorTitleName;
    }

    public String getDoctorSpecialty() {
        return doctorSpecialty;
    }

    public CmasRegistrationType getRegistrationType() {
        return registrationType;
    }

    public String getRegistrationFee() {
        return registrationFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

}
