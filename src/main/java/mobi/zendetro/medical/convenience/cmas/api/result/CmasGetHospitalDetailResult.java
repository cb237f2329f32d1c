/*
 * Pairs a hospital's configuration with the array of modules it has enabled, both exposed through
 * plain getters and setters.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalConfig;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;

/**
 * 医院详情：医院配置与开通的功能模块。
 */
public class CmasGetHospitalDetailResult {

    @AutoJavadoc(desc = "", name = "医院配置")
    private CmasHospitalConfig hospital;

    @AutoJavadoc(desc = "", name = "功能模块")
    private CmasHospitalModule[] modules;

    public CmasHospitalConfig getHospital() {
        return hospital;
    }

    public void setHospital(CmasHospitalConfig hospital) {
        this.hospital = hospital;
    }

    public CmasHospitalModule[] getModules() {
        return modules;
    }

    public void setModules(CmasHospitalModule[] modules) {
        this.modules = modules;
    }

}
