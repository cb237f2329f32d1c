/*
 * Carries one doctor's display data, including name, title, age, introduction and photo URL,
 * together with the names and address of the doctor's hospital and department. It is a plain
 * Serializable bean with no logic: each private field is read and written through a matching
 * getter and setter. Every field starts as null until a setter assigns it.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

public class CmasCacheHospitalDoctor implements Serializable {

    /**
     * Instances serialized before a change to this value can no longer be deserialized.
     */
    private static final long serialVersionUID = -2313704734430791641L;

    @AutoJavadoc(desc = "", name = "医生主键")
    private String doctorId;

    @AutoJavadoc(desc = "", name = "医生姓名")
    private String doctorName;

    @AutoJavadoc(desc = "", name = "医生职称")
    private String doctorPosition;

    /**
     * The age is a boxed Integer, so it can be null. Unboxing it into an int, for example int a =
     * getDoctorAge(), then throws NullPointerException.
     */
    @AutoJavadoc(desc = "", name = "医生年龄")
    private Integer doctorAge;

    @AutoJavadoc(desc = "", name = "医生简介")
    private String doctorIntroduction;

    @AutoJavadoc(desc = "", name = "医院名称")
    private String hospitalName;

    @AutoJavadoc(desc = "", name = "科室名称")
    private String departmentName;

    /**
     * The image address is stored as a plain string, with no URL parsing or validation.
     */
    @AutoJavadoc(desc = "", name = "头像地址")
    private String doctorImgUrl;

    /**
     * This names the group that the department belongs to, kept separately from departmentName.
     */
    @AutoJavadoc(desc = "", name = "科室分组名称")
    private String departmentGroupName;
    
    /**
     * This address belongs to the hospital, not to the doctor, and is copied into this bean with
     * the other hospital fields.
     */
    @AutoJavadoc(desc = "", name = "医院地址")
    private String hospitalAddress;

    /**
     * The accessors only read and assign; they do no trimming, validation or null checks, so
     * whatever a setter receives is what the getter returns.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPosition() {
        return doctorPosition;
    }

    public void setDoctorPosition(String doctorPosition) {
        this.doctorPosition = doctorPosition;
    }

    public Integer getDoctorAge() {
        return doctorAge;
    }

    public void setDoctorAge(Integer doctorAge) {
        this.doctorAge = doctorAge;
    }

    public String getDoctorIntroduction() {
        return doctorIntroduction;
    }

    public void setDoctorIntroduction(String doctorIntroduction) {
        this.doctorIntroduction = doctorIntroduction;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDoctorImgUrl() {
        return doctorImgUrl;
    }

    public void setDoctorImgUrl(String doctorImgUrl) {
        this.doctorImgUrl = doctorImgUrl;
    }

    public String getDepartmentGroupName() {
        return departmentGroupName;
    }

    public void setDepartmentGroupName(String departmentGroupName) {
        this.departmentGroupName = departmentGroupName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        this.hospitalAddress = hospitalAddress;
    }

}
