/*
 * Holds a card's imaging reports as an array of CmasImagingReport list entries, stored and
 * returned as given.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasImagingReport;

/**
 * 就诊卡的影像检查报告列表。
 */
public class CmasGetImagingListResult {

    @AutoJavadoc(desc = "", name = "影像检查报告")
    private CmasImagingReport[] reports;

    public CmasImagingReport[] getReports() {
        return reports;
    }

    public void setReports(CmasImagingReport[] reports) {
        this.reports = reports;
    }

}
