/*
 * Holds a department's available dates as an array behind a getter and setter; no sorting or
 * filtering happens here.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasAvailableDate;

/**
 * 科室的可预约日期列表。
 */
public class CmasGetAvailableDateResult {

    @AutoJavadoc(desc = "", name = "可预约日期")
    private CmasAvailableDate[] availableDates;

    public CmasAvailableDate[] getAvailableDates() {
        return availableDates;
    }

    public void setAvailableDates(CmasAvailableDate[] availableDates) {
        this.availableDates = availableDates;
    }

}
