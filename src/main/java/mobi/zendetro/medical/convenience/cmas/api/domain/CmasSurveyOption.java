/*
 * Describes one choice of a radio answer: its ID, its display name, the value submitted when it is
 * picked, and the answers and questions that picking it turns off. All fields are read-only here.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 单选答案的一个选项；选中后其值为 defaultValue，并禁用所列答案和问题
 */
public class CmasSurveyOption implements Serializable {

    private static final long serialVersionUID = -1874003466012938254L;

    @AutoJavadoc(desc = "", name = "选项ID")
    private String optionId;

    @AutoJavadoc(desc = "", name = "选项名称")
    private String optionName;

    @AutoJavadoc(desc = "选中时作为答案值提交", name = "选项值")
    private String defaultValue;

    /**
     * An empty array rather than null when nothing is disabled, so it can be looped over without a
     * null check.
     */
    @AutoJavadoc(desc = "选中后本题中这些答案不用作答；无则为空数组", name = "禁用的答案ID")
    private String[] disableAnswerIds;

    /**
     * Unlike disableAnswerIds, null here has a meaning of its own, so check for null before
     * iterating.
     */
    @AutoJavadoc(desc = "选中后跳过这些问题；null 表示不改变", name = "禁用的问题ID")
    private String[] disableQuestionIds;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String[] getDisableAnswerIds() {
        return disableAnswerIds;
    }

    public String[] getDisableQuestionIds() {
        return disableQuestionIds;
    }

}
