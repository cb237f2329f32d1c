/*
 * Wraps one page of doctor reviews in an array with a getter and setter. This object records no
 * page index or page size.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasDoctorEstimate;

/**
 * 一页医生评价。
 */
public class CmasDoctorEstimateResult {

    @AutoJavadoc(desc = "", name = "医生评价")
    private CmasDoctorEstimate[] doctorEstimates;

    public CmasDoctorEstimate[] getDoctorEstimates() {
        return doctorEstimates;
    }

    public void setDoctorEstimates(CmasDoctorEstimate[] doctorEstimates) {
        this.doctorEstimates = doctorEstimates;
    }

}
