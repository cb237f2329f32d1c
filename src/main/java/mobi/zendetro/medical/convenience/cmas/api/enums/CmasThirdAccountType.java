/*
 * Single-constant enum for the kind of third-party account, without a label.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 第三方账号类型。
 */
public enum CmasThirdAccountType {
    @AutoJavadoc(name = "微信", desc = "")
    TENCENT_WEIXIN,
    ;
}
