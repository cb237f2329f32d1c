/*
 * Holds what a login returns: the user's id, token, name and mobile, plus a flag telling whether
 * the profile is complete. Plain getters and setters read and write each field without any checks.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 登录结果；infoCompleted 表示个人资料是否已完善。
 */
public class CmasLoginResult {

    @AutoJavadoc(desc = "", name = "用户ID")
    private String userId;

    /**
     * The token the stub's checkToken compares against for a user. The tests also save a result
     * carrying an expired token, so that app start has to log in again and replace it.
     */
    @AutoJavadoc(desc = "", name = "登录令牌")
    private String token;

    @AutoJavadoc(desc = "", name = "姓名")
    private String name;

    @AutoJavadoc(desc = "", name = "手机号")
    private String mobile;

    /**
     * A primitive flag, so it reads as false until setInfoCompleted is called.
     */
    @AutoJavadoc(desc = "", name = "资料是否完善")
    private boolean infoCompleted;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isInfoCompleted() {
        return infoCompleted;
    }

    public void setInfoCompleted(boolean infoCompleted) {
        this.infoCompleted = infoCompleted;
    }

}
