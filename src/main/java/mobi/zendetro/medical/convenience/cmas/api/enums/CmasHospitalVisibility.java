/*
 * Two plain visibility states with no label field; the constant names themselves are the values.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 医院可见性（CmasHospitalConfig.visibility）。
 */
public enum CmasHospitalVisibility {
    @AutoJavadoc(name = "可见", desc = "")
    VISIBLE,

    @AutoJavadoc(name = "不可见", desc = "")
    INVISIBLE,
    ;
}
