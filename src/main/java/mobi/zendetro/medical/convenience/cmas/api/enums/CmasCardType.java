/*
 * Lists the two card kinds and gives each a display label, set once through the constructor.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 就诊卡类型；label 为显示文字（绑卡页的单选按钮文字）。医院配置 supportCardTypes 按常量名列出。
 */
public enum CmasCardType {
    @AutoJavadoc(name = "就诊卡", desc = "")
    OUTPATIENT_CARD("就诊卡"),

    @AutoJavadoc(name = "社保卡", desc = "")
    SOCIAL_INSURANCE_CARD("社保卡"),
    ;

    private CmasCardType(String label) {
        this.label = label;
    }

    /**
     * Public and final, so callers read label directly, and it cannot change for a given constant.
     */
    public final String label;
}
