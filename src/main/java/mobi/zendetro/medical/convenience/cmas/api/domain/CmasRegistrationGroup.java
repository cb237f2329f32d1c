/*
 * Read-only record of a department group, a code and a name, with getters only.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 挂号科室分组。
 */
public class CmasRegistrationGroup implements Serializable {

    private static final long serialVersionUID = 2132119618617863593L;

    /**
     * groupCode and groupName line up with the same-named fields of CmasLockRegistrationParams.
     */
    @AutoJavadoc(desc = "", name = "科室分组编号")
    private String groupCode;

    @AutoJavadoc(desc = "", name = "科室分组名称")
    private String groupName;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

}
