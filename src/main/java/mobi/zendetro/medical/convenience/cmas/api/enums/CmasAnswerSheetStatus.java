package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 当前用户在某问卷上的答题卡状态；label 即列表和简介页显示的用户状态名称
 * （CmasSurvey.currentUserStatusName）
 */
public enum CmasAnswerSheetStatus {
    @AutoJavadoc(name = "未参与", desc = "还没有答题卡")
    NOT_JOINED("未参与"),

    @AutoJavadoc(name = "答题中", desc = "答题卡已领取，尚未提交")
    ANSWERING("答题中"),

    @AutoJavadoc(name = "已参与", desc = "答题卡已提交，可以查看结果")
    FINISHED("已参与"),
    ;

    private CmasAnswerSheetStatus(String label) {
        this.label = label;
    }

    public final String label;
}
