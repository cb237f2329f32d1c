/*
 * Delivers the user's sheet ID, the survey's sections with their questions, the saved values, and
 * where answering stopped. The two last sort-order fields together give the point to resume from.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySeason;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;

/**
 * 当前用户在某问卷上的答题卡：问卷全部分组和问题，以及已保存的答案值
 */
public class CmasGetAnswerSheetResult {

    @AutoJavadoc(desc = "", name = "答题卡ID")
    private String sheetId;

    @AutoJavadoc(desc = "", name = "问题分组")
    private CmasSurveySeason[] seasons;

    /**
     * Each value ties back to its question and answer through questionId and answerId, not through
     * its position in the array.
     */
    @AutoJavadoc(desc = "", name = "已保存的答案值")
    private CmasSurveySheetValue[] values;

    /**
     * Both last fields are 0 before any answer is saved. Values of 2 and 3 mean the furthest
     * answered question is question 3 of section 2, matched against CmasSurveySeason.sortOrder and
     * CmasSurveyQuestion.sortOrder.
     */
    @AutoJavadoc(desc = "未作答时为 0", name = "已作答问题最大序号所在分组序号")
    private int lastSeasonSortOrder;

    @AutoJavadoc(desc = "未作答时为 0", name = "已作答问题最大序号")
    private int lastQuestionSortOrder;

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public CmasSurveySeason[] getSeasons() {
        return seasons;
    }

    public void setSeasons(CmasSurveySeason[] seasons) {
        this.seasons = seasons;
    }

    public CmasSurveySheetValue[] getValues() {
        return values;
    }

    public void setValues(CmasSurveySheetValue[] values) {
        this.values = values;
    }

    public int getLastSeasonSortOrder() {
        return lastSeasonSortOrder;
    }

    public void setLastSeasonSortOrder(int lastSeasonSortOrder) {
        this.lastSeasonSortOrder = lastSeasonSortOrder;
    }

    public int getLastQuestionSortOrder() {
        return lastQuestionSortOrder;
    }

    public void setLastQuestionSortOrder(int lastQuestionSortOrder) {
        this.lastQuestionSortOrder = lastQuestionSortOrder;
    }

}
