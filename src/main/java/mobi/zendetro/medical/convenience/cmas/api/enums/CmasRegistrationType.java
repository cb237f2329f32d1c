/*
 * Three registration types with display labels; ALL appears alongside the two concrete outpatient
 * types.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 挂号类型；label 为显示文字。
 */
public enum CmasRegistrationType {
    @AutoJavadoc(name = "全部", desc = "")
    ALL("全部"),

    @AutoJavadoc(name = "普通门诊", desc = "")
    GENERAL_OUTPATIENT("普通门诊"),

    @AutoJavadoc(name = "专家门诊", desc = "")
    EXPERT_OUTPATIENT("专家门诊"),
    ;

    private CmasRegistrationType(String label) {
        this.label = label;
    }

    /**
     * Public and final, fixed when each constant is constructed.
     */
    public final String label;
}
