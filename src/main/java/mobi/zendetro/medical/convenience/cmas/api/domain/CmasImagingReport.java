/*
 * Holds one imaging report as a list entry, with the examined item's name and the report time,
 * both kept as plain text behind matching getters and setters.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 一份影像检查报告（列表项）。
 */
public class CmasImagingReport implements Serializable {

    /**
     * Fixed serialization ID; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2897019354774810385L;

    @AutoJavadoc(desc = "", name = "检查项目")
    private String reportName;

    @AutoJavadoc(desc = "", name = "报告时间")
    private String reportDateTime;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(String reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

}
