/*
 * Bean holding one patient's review of a doctor. Unlike the other beans here, it does not
 * implement Serializable.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 患者对医生的一条评价。
 */
public class CmasDoctorEstimate {

    @AutoJavadoc(desc = "", name = "评价人")
    private String operatorName;

    /**
     * A primitive int, so an unset value reads as 0, which falls outside the 1-5 range.
     */
    @AutoJavadoc(desc = "1-5", name = "星级")
    private int starLevel;

    @AutoJavadoc(desc = "", name = "评价内容")
    private String estimateComment;

    /**
     * Text in the pattern yyyy-MM-dd HH:mm, not a date type.
     */
    @AutoJavadoc(desc = "格式：yyyy-MM-dd HH:mm", name = "评价时间")
    private String modifyDateTime;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getEstimateComment() {
        return estimateComment;
    }

    public void setEstimateComment(String estimateComment) {
        this.estimateComment = estimateComment;
    }

    public String getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

}
