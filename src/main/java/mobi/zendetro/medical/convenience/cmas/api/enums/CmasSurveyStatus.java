package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 评估问卷本身的状态；label 即列表和简介页显示的状态名称（CmasSurvey.statusName）
 */
public enum CmasSurveyStatus {
    @AutoJavadoc(name = "评测进行中", desc = "可以开始或继续答题")
    IN_PROGRESS("评测进行中"),

    @AutoJavadoc(name = "评测已结束", desc = "不能再答题")
    FINISHED("评测已结束"),
    ;

    private CmasSurveyStatus(String label) {
        this.label = label;
    }

    public final String label;
}
