/*
 * Holds one survey question: its ID, its position within its section, its text and the answers it
 * needs. It is read-only and Serializable, which lets it sit in Fragment arguments.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷的一道问题，答题页每页一题；经 Fragment 参数传递
 */
public class CmasSurveyQuestion implements Serializable {

    private static final long serialVersionUID = -6227361058432217736L;

    @AutoJavadoc(desc = "", name = "问题ID")
    private String questionId;

    /**
     * Together with the section's sortOrder this locates the question; section 2 with question 3
     * is the third question of the second section.
     */
    @AutoJavadoc(desc = "在分组内从 1 开始", name = "问题序号")
    private int sortOrder;

    @AutoJavadoc(desc = "", name = "问题内容")
    private String questionName;

    /**
     * Each answer matches one CmasSurveySheetValue that has the same questionId and answerId.
     */
    @AutoJavadoc(desc = "一题可有多个答案，每个答案各取一个值", name = "问题的答案")
    private CmasSurveyAnswer[] answers;

    public String getQuestionId() {
        return questionId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getQuestionName() {
        return questionName;
    }

    public CmasSurveyAnswer[] getAnswers() {
        return answers;
    }

}
