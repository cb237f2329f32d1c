/*
 * Holds the introductory figures for a survey: its section count, its question count and its
 * description text.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷简介内容
 */
public class CmasGetSurveyDetailtResult {

    /**
     * Both counts are boxed Integers and can be null; showing "3 sections, 20 questions" needs a
     * null check on each before unboxing.
     */
    @AutoJavadoc(desc = "", name = "问题分组个数")
    private Integer seasonCount;

    @AutoJavadoc(desc = "", name = "问题总数")
    private Integer questionCount;

    @AutoJavadoc(desc = "", name = "问卷描述")
    private String surveyDescription;

    public Integer getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonCount(Integer seasonCount) {
        this.seasonCount = seasonCount;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }

    public void setSurveyDescription(String surveyDescription) {
        this.surveyDescription = surveyDescription;
    }

}
