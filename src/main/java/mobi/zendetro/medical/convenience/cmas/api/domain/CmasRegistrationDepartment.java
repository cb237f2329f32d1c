/*
 * Read-only record of one registration department, with its code, name and clinic location; it has
 * no setters. It is Serializable with a fixed ID, so its serialized form stays compatible while
 * that ID is unchanged.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 挂号科室。
 */
public class CmasRegistrationDepartment implements Serializable {

    private static final long serialVersionUID = 2191575365069103949L;

    /**
     * Code, name and position correspond to the same-named fields in CmasLockRegistrationParams.
     */
    @AutoJavadoc(desc = "", name = "科室编号")
    private String departmentCode;

    @AutoJavadoc(desc = "", name = "科室名称")
    private String departmentName;

    @AutoJavadoc(desc = "", name = "门诊地址")
    private String departmentPosition;

    public String getDepartmentCode() {
        return departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentPosition() {
        return departmentPosition;
    }

}
