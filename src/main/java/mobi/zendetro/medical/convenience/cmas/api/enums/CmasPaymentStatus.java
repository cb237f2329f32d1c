/*
 * Pairs the three payment states with Chinese labels and resolves a label string back to its
 * constant.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

public enum CmasPaymentStatus {
    @AutoJavadoc(name = "未支付", desc = "")
    UNPAID_YET("未支付"),

    @AutoJavadoc(name = "已支付", desc = "")
    BEEN_PAID("已支付"),

    @AutoJavadoc(name = "已退费", desc = "")
    REFUND_ALREADY("已退费"),
    ;

    private CmasPaymentStatus(String label) {
        this.label = label;
    }

    public final String label;

    /**
     * Each call copies values() and scans it in order; for "已退费" the third pass returns
     * REFUND_ALREADY, and anything unmatched returns null.
     */
    public static CmasPaymentStatus valueOfChineseName(String chineseName){
        for (CmasPaymentStatus e : values()) {
            if  (e.label.equals(chineseName)) {
                return e;
            }
        }
        return null;
    }
}
