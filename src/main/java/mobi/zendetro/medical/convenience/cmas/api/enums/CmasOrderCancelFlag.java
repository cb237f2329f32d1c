/*
 * Pairs the three reservation cancel states with Chinese labels and resolves a label back to its
 * constant by exact match.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

public enum CmasOrderCancelFlag {
    @AutoJavadoc(name = "预约未取消", desc = "")
    RESERVATION_VALID("预约未取消"),

    @AutoJavadoc(name = "取消预约", desc = "")
    RESERVATION_CANEL("取消预约"),

    @AutoJavadoc(name = "患者爽约", desc = "")
    PATIENT_MISS("患者爽约"),
    ;

    private CmasOrderCancelFlag(String label) {
        this.label = label;
    }

    public final String label;

    /**
     * Labels are distinct, so at most one constant matches; no match, or a null argument, gives
     * null.
     */
    public static CmasOrderCancelFlag valueOfChineseName(String chineseName){
        for (CmasOrderCancelFlag e : values()) {
            if  (e.label.equals(chineseName)) {
                return e;
            }
        }
        return null;
    }
}
