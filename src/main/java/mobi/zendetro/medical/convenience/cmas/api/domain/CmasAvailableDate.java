/*
 * Serializable bean for one bookable day: the date text, its weekday, the registration type and
 * the clinic period. Each field has a plain getter and setter and is null until set.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasWeekday;

/**
 * 科室的一个可预约日期（及该日的挂号类型与出诊时段）。
 */
public class CmasAvailableDate implements Serializable {

    /**
     * A fixed id keeps older serialized copies readable as long as this value and the field types
     * stay the same.
     */
    private static final long serialVersionUID = 1615659596466767352L;

    /**
     * Kept as text, not as a date type. Parse it with the pattern yyyy-MM-dd.
     */
    @AutoJavadoc(desc = "格式：yyyy-MM-dd", name = "可预约日期")
    private String availableFullDate;

    /**
     * Set on its own. No code here keeps it matching availableFullDate.
     */
    @AutoJavadoc(desc = "", name = "星期")
    private CmasWeekday availableDay;

    @AutoJavadoc(desc = "", name = "挂号类型")
    private CmasRegistrationType registrationType;

    /**
     * Free text with no format fixed here.
     */
    @AutoJavadoc(desc = "", name = "出诊时段")
    private String clinicPeriod;

    public String getAvailableFullDate() {
        return availableFullDate;
    }

    public void setAvailableFullDate(String availableFullDate) {
        this.availableFullDate = availableFullDate;
    }

    public CmasWeekday getAvailableDay() {
        return availableDay;
    }

    public void setAvailableDay(CmasWeekday availableDay) {
        this.availableDay = availableDay;
    }

    public CmasRegistrationType getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(CmasRegistrationType registrationType) {
        this.registrationType = registrationType;
    }

    public String getClinicPeriod() {
        return clinicPeriod;
    }

    public void setClinicPeriod(String clinicPeriod) {
        this.clinicPeriod = clinicPeriod;
    }

}
