/*
 * Read-only bean for a module a hospital has enabled, with getters only. Like CmasDoctorSchedule,
 * it is filled only by binding that writes fields directly. It is not Serializable.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasModulePosition;

/**
 * 医院开通的功能模块：编号、名称、显示位置与分组、高级配置。
 */
public class CmasHospitalModule {

    @AutoJavadoc(desc = "", name = "模块编号")
    private String moduleCode;

    @AutoJavadoc(desc = "", name = "模块名称")
    private String moduleName;

    @AutoJavadoc(desc = "", name = "显示位置")
    private CmasModulePosition modulePosition;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    @AutoJavadoc(desc = "", name = "位置分组")
    private int positionGroup;

    /**
     * Null when unset. It can also be empty.
     */
    @AutoJavadoc(desc = "", name = "模块高级配置")
    private CmasModuleAdvanceConfig[] advanceConfigs;

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public CmasModulePosition getModulePosition() {
        return modulePosition;
    }

    public int getPositionGroup() {
        return positionGroup;
    }

    /**
     * Returns the field's own array, so a caller that changes its elements changes this object.
     */
    public CmasModuleAdvanceConfig[] getAdvanceConfigs() {
        return advanceConfigs;
    }

}
