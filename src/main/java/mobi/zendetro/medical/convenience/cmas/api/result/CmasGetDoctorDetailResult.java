/*
 * Bundles a doctor's record with tag strings, a review count, and two flags that hide the tags or
 * the count. The fields are independent: setting a flag does not clear the data it hides.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasCacheHospitalDoctor;

/**
 * 医生详情：医生资料、标签与评价人数，以及两项显示开关。
 */
public class CmasGetDoctorDetailResult {

    @AutoJavadoc(desc = "", name = "医生资料")
    private CmasCacheHospitalDoctor cmasCacheHospitalDoctor;

    @AutoJavadoc(desc = "", name = "医生标签")
    private String[] keywordValues;

    /**
     * Primitive boolean, so an unset flag is false and the tags are shown.
     */
    @AutoJavadoc(desc = "", name = "是否隐藏医生标签")
    private boolean invisibleDoctorKeyword;

    /**
     * Also a primitive boolean, so by default the review count is shown.
     */
    @AutoJavadoc(desc = "", name = "是否隐藏评价人数")
    private boolean invisibleEstimateNumber;

    /**
     * A boxed Integer, unlike the flags, so it can be null; unboxing it without a null check
     * throws NullPointerException.
     */
    @AutoJavadoc(desc = "", name = "评价人数")
    private Integer estimateNum;

    public CmasCacheHospitalDoctor getCmasCacheHospitalDoctor() {
        return cmasCacheHospitalDoctor;
    }

    public void setCmasCacheHospitalDoctor(CmasCacheHospitalDoctor cmasCacheHospitalDoctor) {
        this.cmasCacheHospitalDoctor = cmasCacheHospitalDoctor;
    }

    public String[] getKeywordValues() {
        return keywordValues;
    }

    public void setKeywordValues(String[] keywordValues) {
        this.keywordValues = keywordValues;
    }

    public boolean isInvisibleDoctorKeyword() {
        return invisibleDoctorKeyword;
    }

    public void setInvisibleDoctorKeyword(boolean invisibleDoctorKeyword) {
        this.invisibleDoctorKeyword = invisibleDoctorKeyword;
    }

    public boolean isInvisibleEstimateNumber() {
        return invisibleEstimateNumber;
    }

    public void setInvisibleEstimateNumber(boolean invisibleEstimateNumber) {
        this.invisibleEstimateNumber = invisibleEstimateNumber;
    }

    public Integer getEstimateNum() {
        return estimateNum;
    }

    public void setEstimateNum(Integer estimateNum) {
        this.estimateNum = estimateNum;
    }

}
