/*
 * Groups questions under a numbered section. It is read-only and has no setters.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷的分组（部分），按 sortOrder 排列，内含本组问题
 */
public class CmasSurveySeason {

    /**
     * Uses the same 1-based numbering as CmasGetAnswerSheetResult.lastSeasonSortOrder.
     */
    @AutoJavadoc(desc = "从 1 开始", name = "分组序号")
    private int sortOrder;

    @AutoJavadoc(desc = "按问题序号排列", name = "分组内问题")
    private CmasSurveyQuestion[] questions;

    public int getSortOrder() {
        return sortOrder;
    }

    public CmasSurveyQuestion[] getQuestions() {
        return questions;
    }

}
