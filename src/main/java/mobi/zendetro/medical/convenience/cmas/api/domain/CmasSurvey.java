/*
 * Describes one survey in a list together with the current user's standing on it: its name, status
 * text, the user's answer sheet ID, and two pairs of limits and counts. Every field has both a
 * getter and a setter. Being Serializable is what lets the whole object travel as a single extra.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷（列表中的一项）；整个对象经 Intent 的 "CmasSurvey" 传给简介页和答题页
 */
public class CmasSurvey implements Serializable {

    /**
     * Keep this value unchanged; changing it breaks deserializing instances written with the old
     * value.
     */
    private static final long serialVersionUID = 4409813361420475921L;

    @AutoJavadoc(desc = "", name = "评估问卷ID")
    private String surveyCode;

    @AutoJavadoc(desc = "", name = "评估问卷名称")
    private String surveyName;

    /**
     * Status names are display text, not codes, so any check against them compares exact strings.
     */
    @AutoJavadoc(desc = "评测进行中、评测已结束", name = "问卷状态名称")
    private String statusName;

    @AutoJavadoc(desc = "未参与、答题中、已参与", name = "当前用户状态名称")
    private String currentUserStatusName;

    /**
     * Same ID as CmasGetAnswerSheetResult.sheetId and as the sheetId of each CmasSurveySheetValue.
     */
    @AutoJavadoc(desc = "未参与时为空", name = "当前用户答题卡ID")
    private String sheetId;

    /**
     * Pairs with currentUserAnswerTimes: with a limit of 3 and 3 answers recorded, every allowed
     * try is used, while a limit of 0 never caps; as a primitive int, an unset value is 0 and so
     * reads as no limit.
     */
    @AutoJavadoc(desc = "0 表示不限", name = "每人限答次数")
    private int limitAnswerSheetTimes;

    @AutoJavadoc(desc = "", name = "当前用户已答次数")
    private int currentUserAnswerTimes;

    /**
     * Pairs with hasAnswerSheetCount in the same way: a limit of 100 with 100 respondents is full,
     * and 0 means no cap.
     */
    @AutoJavadoc(desc = "0 表示不限", name = "限答人数")
    private int limitAnswerSheetCount;

    @AutoJavadoc(desc = "", name = "已答人数")
    private int hasAnswerSheetCount;

    public String getSurveyCode() {
        return surveyCode;
    }

    public void setSurveyCode(String surveyCode) {
        this.surveyCode = surveyCode;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCurrentUserStatusName() {
        return currentUserStatusName;
    }

    public void setCurrentUserStatusName(String currentUserStatusName) {
        this.currentUserStatusName = currentUserStatusName;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public int getLimitAnswerSheetTimes() {
        return limitAnswerSheetTimes;
    }

    public void setLimitAnswerSheetTimes(int limitAnswerSheetTimes) {
        this.limitAnswerSheetTimes = limitAnswerSheetTimes;
    }

    public int getCurrentUserAnswerTimes() {
        return currentUserAnswerTimes;
    }

    public void setCurrentUserAnswerTimes(int currentUserAnswerTimes) {
        this.currentUserAnswerTimes = currentUserAnswerTimes;
    }

    public int getLimitAnswerSheetCount() {
        return limitAnswerSheetCount;
    }

    public void setLimitAnswerSheetCount(int limitAnswerSheetCount) {
        this.limitAnswerSheetCount = limitAnswerSheetCount;
    }

    public int getHasAnswerSheetCount() {
        return hasAnswerSheetCount;
    }

    public void setHasAnswerSheetCount(int hasAnswerSheetCount) {
        this.hasAnswerSheetCount = hasAnswerSheetCount;
    }

}
