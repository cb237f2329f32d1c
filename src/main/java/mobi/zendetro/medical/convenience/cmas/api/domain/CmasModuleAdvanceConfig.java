/*
 * Holds one configuration entry as a code and a text value. The code is read-only here, while the
 * value can be replaced through its setter.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 模块的一项高级配置；值为文本，列表类配置是 JSON 数组文本（见 CmasModuleConfigCode）。
 */
public class CmasModuleAdvanceConfig {

    @AutoJavadoc(desc = "", name = "配置编号")
    private String configCode;

    /**
     * No parsing happens in this class; list-type entries must be parsed from their JSON array
     * text by the reader.
     */
    @AutoJavadoc(desc = "", name = "配置值")
    private String configValue;

    public String getConfigCode() {
        return configCode;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

}
