/*
 * Wraps one page of CmasSurvey entries in an array; the class records no paging position of its
 * own.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurvey;

/**
 * 评估问卷列表（一页）
 */
public class CmasGetSurveyListResult {

    @AutoJavadoc(desc = "", name = "评估问卷列表")
    private CmasSurvey[] surveys;

    public CmasSurvey[] getSurveys() {
        return surveys;
    }

    public void setSurveys(CmasSurvey[] surveys) {
        this.surveys = surveys;
    }

}
