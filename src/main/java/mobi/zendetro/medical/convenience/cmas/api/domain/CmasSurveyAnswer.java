/*
 * Describes one value that a question asks for: its ID, name and input type, the integer bounds
 * and default kept as text, and the selectable options for radio answers. All fields are read-only
 * here, and the answer type decides which of the other fields apply.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasSurveyAnswerType;

/**
 * 问题的一个答案（一个待填写的值）；最小值、最大值、默认值均为文本形式的整数
 */
public class CmasSurveyAnswer implements Serializable {

    private static final long serialVersionUID = 2964179312846617509L;

    @AutoJavadoc(desc = "", name = "答案ID")
    private String answerId;

    @AutoJavadoc(desc = "", name = "答案名称")
    private String answerName;

    @AutoJavadoc(desc = "", name = "答案类型")
    private CmasSurveyAnswerType answerType;

    /**
     * Must be parsed, for example with Integer.parseInt, before use. For INT_ITEM, a minimum of 1
     * and a maximum of 5 give five buttons, 1 through 5; for INT_SLIDE, the same two values bound
     * the slider.
     */
    @AutoJavadoc(desc = "整数，滑动条与整数选项用", name = "最小值")
    private String minimumValue;

    /**
     * For INPUT_TEXT this is a character count, so 200 caps the entered text at 200 characters.
     */
    @AutoJavadoc(desc = "整数；文本输入时为最大字数", name = "最大值")
    private String maximumValue;

    @AutoJavadoc(desc = "", name = "默认值")
    private String defaultValue;

    /**
     * Only RADIO answers carry options, so code handling other types should not rely on this
     * array.
     */
    @AutoJavadoc(desc = "仅单选答案有", name = "单选选项")
    private CmasSurveyOption[] options;

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerName() {
        return answerName;
    }

    public CmasSurveyAnswerType getAnswerType() {
        return answerType;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public CmasSurveyOption[] getOptions() {
        return options;
    }

}
