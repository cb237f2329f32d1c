/*
 * Two genders, each with a display label fixed by the constructor.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 性别；label 为显示文字。
 */
public enum CmasGender {
    @AutoJavadoc(name = "男", desc = "")
    MALE("男"),

    @AutoJavadoc(name = "女", desc = "")
    FEMALE("女"),
    ;

    private CmasGender(String label) {
        this.label = label;
    }

    /**
     * Read directly, as MALE.label, when text is shown.
     */
    public final String label;
}
