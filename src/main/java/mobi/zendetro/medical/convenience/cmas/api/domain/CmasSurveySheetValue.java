/*
 * Records one value on an answer sheet, addressed by sheet, question and answer IDs, plus the
 * chosen option for radio answers. Unlike the survey definition classes, it has setters for every
 * field, so instances can be built and filled in code.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 答题卡上一个答案的值
 */
public class CmasSurveySheetValue {

    @AutoJavadoc(desc = "", name = "答题卡ID")
    private String sheetId;

    @AutoJavadoc(desc = "", name = "问题ID")
    private String questionId;

    @AutoJavadoc(desc = "", name = "答案ID")
    private String answerId;

    /**
     * For a radio answer, value holds the selected option's defaultValue, which is what that
     * option submits as the answer value.
     */
    @AutoJavadoc(desc = "单选答案所选的选项，其它类型为空", name = "选项ID")
    private String optionId;

    /**
     * Text whatever the answer type; a date answer uses the yyyy/MM/dd form of INPUT_DATE, and
     * integer answers are digits as text.
     */
    @AutoJavadoc(desc = "", name = "答案值")
    private String value;

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
