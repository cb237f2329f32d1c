/*
 * Describes one hospital's configuration: its code, full and abbreviated names, the province and
 * city it belongs to, a visibility enum, and an address with coordinates. It is a Serializable
 * bean whose getters and setters read and assign the private fields directly, with no checks.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasHospitalVisibility;

public class CmasHospitalConfig implements Serializable {

    /**
     * Changing this number makes instances that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6528528450024062928L;

    /**
     * The city and province IDs are primitive ints, so an unset ID reads as 0, whereas the unset
     * name strings read as null.
     */
    @AutoJavadoc(desc = "", name = "所属城市ID")
    private int cityId;

    @AutoJavadoc(desc = "", name = "所属城市名称")
    private String cityName;

    @AutoJavadoc(desc = "", name = "所属省份ID")
    private int provinceId;

    @AutoJavadoc(desc = "", name = "所属省份名称")
    private String provinceName;

    @AutoJavadoc(desc = "", name = "医院编号")
    private String hospitalCode;

    @AutoJavadoc(desc = "", name = "医院名称")
    private String hospitalName;

    @AutoJavadoc(desc = "", name = "医院名称缩写")
    private String hospitalAbbreviation;
    
    /**
     * Visibility is held as a CmasHospitalVisibility enum reference, so it stays null until
     * setVisibility is called.
     */
    @AutoJavadoc(desc = "", name = "医院可见性")
    private CmasHospitalVisibility visibility;

    @AutoJavadoc(desc = "", name = "医院地址")
    private String hospitalAddress;
    /**
     * The coordinates are kept as text, so code that needs numbers must parse them, for example
     * with Double.parseDouble.
     */
    @AutoJavadoc(desc = "", name = "纬度")
    private String hospitalLat;
    @AutoJavadoc(desc = "", name = "经度")
    private String hospitalLng;

    /**
     * The province and city accessors come first and the hospital accessors after, which differs
     * from the field order but changes no behaviour.
     */
    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalAbbreviation() {
        return hospitalAbbreviation;
    }

    public void setHospitalAbbreviation(String hospitalAbbreviation) {
        this.hospitalAbbreviation = hospitalAbbreviation;
    }

    public CmasHospitalVisibility getVisibility() {
        return visibility;
    }

    /**
     * Null is accepted and stored as-is.
     */
    public void setVisibility(CmasHospitalVisibility visibility) {
        this.visibility = visibility;
    }
}
