/*
 * Five input kinds for survey answers. INT_SLIDE and INT_ITEM read the answer's integer minimum
 * and maximum, while INPUT_TEXT uses only the maximum, as a length.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷答案的输入方式，决定答题页中每个答案用哪种控件作答
 */
public enum CmasSurveyAnswerType {
    @AutoJavadoc(name = "文本输入", desc = "最大值为可输入的字数")
    INPUT_TEXT,

    /**
     * Dates use slashes here, unlike the dash form used in the registration date field.
     */
    @AutoJavadoc(name = "日期输入", desc = "值的格式：yyyy/MM/dd")
    INPUT_DATE,

    @AutoJavadoc(name = "整数型滑动条", desc = "取值范围为最小值到最大值")
    INT_SLIDE,

    @AutoJavadoc(name = "整数模式选项", desc = "最小值到最大值之间每个整数一个按钮")
    INT_ITEM,

    @AutoJavadoc(name = "单选", desc = "从答案的选项中选一个")
    RADIO,
    ;
}
