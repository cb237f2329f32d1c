/*
 * Pairs the two bill payment kinds with Chinese labels, and finds a constant from its label.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

public enum CmasBillPayType {
    @AutoJavadoc(name = "自费", desc = "")
    OWN_EXPENSE("自费"),

    @AutoJavadoc(name = "非自费", desc = "")
    NOT_OWN_EXPENSE("非自费"),
    ;

    private CmasBillPayType(String label) {
        this.label = label;
    }

    public final String label;

    /**
     * Linear scan with exact String.equals, so a null or padded string such as " 自费" returns null.
     */
    public static CmasBillPayType valueOfChineseName(String chineseName){
        for (CmasBillPayType e : values()) {
            if  (e.label.equals(chineseName)) {
                return e;
            }
        }
        return null;
    }
}
