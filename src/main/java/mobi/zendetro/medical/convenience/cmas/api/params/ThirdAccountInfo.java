/*
 * Collects a third-party user's profile and device details for submission at login: union ID,
 * nickname, gender, avatar address, country, province, city, OS version and model. Only unionId
 * has a getter. Every other field has only a setter, so it cannot be read back through methods of
 * this class.
 */
package mobi.zendetro.medical.convenience.cmas.api.params;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasGender;

/**
 * 第三方账号（微信）的用户信息与终端信息，第三方登录时提交。
 */
public class ThirdAccountInfo implements Serializable {

    /**
     * Keep this value unchanged, or instances serialized with the old value stop deserializing.
     */
    private static final long serialVersionUID = -2310006635629486879L;

    /**
     * The only field with a getter, and so the only value code can query back from this object
     * through plain methods.
     */
    @AutoJavadoc(desc = "", name = "第三方账号统一ID")
    private String unionId;

    @AutoJavadoc(desc = "", name = "昵称")
    private String nickname;

    /**
     * Typed as CmasGender, so a gender from the third party has to be mapped onto MALE or FEMALE,
     * or left null when it matches neither.
     */
    @AutoJavadoc(desc = "", name = "性别")
    private CmasGender gender;

    @AutoJavadoc(desc = "", name = "头像地址")
    private String avatarUrl;

    @AutoJavadoc(desc = "", name = "国家")
    private String country;

    @AutoJavadoc(desc = "", name = "省份")
    private String province;

    @AutoJavadoc(desc = "", name = "城市")
    private String city;

    /**
     * The OS version and model describe the handset the login comes from, not the third-party
     * account; they are set alongside the profile fields.
     */
    @AutoJavadoc(desc = "", name = "终端系统版本")
    private String terminalOsVersion;

    @AutoJavadoc(desc = "", name = "终端型号")
    private String terminalModel;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(CmasGender gender) {
        this.gender = gender;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTerminalOsVersion(String terminalOsVersion) {
        this.terminalOsVersion = terminalOsVersion;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

}
