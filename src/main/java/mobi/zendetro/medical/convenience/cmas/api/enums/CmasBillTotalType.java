/*
 * Pairs the two bill total categories with Chinese labels and resolves a label back to its
 * constant.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

public enum CmasBillTotalType {
    @AutoJavadoc(name = "检查费用", desc = "")
    CHECKUP_FEE("检查费用"),

    @AutoJavadoc(name = "药品费用", desc = "")
    MEDICINE_FEE("药品费用"),
    ;

    private CmasBillTotalType(String label) {
        this.label = label;
    }

    public final String label;

    /**
     * Callers must handle null, since any string matching neither label exactly, including null,
     * falls through the loop.
     */
    public static CmasBillTotalType valueOfChineseName(String chineseName){
        for (CmasBillTotalType e : values()) {
            if  (e.label.equals(chineseName)) {
                return e;
            }
        }
        return null;
    }
}
