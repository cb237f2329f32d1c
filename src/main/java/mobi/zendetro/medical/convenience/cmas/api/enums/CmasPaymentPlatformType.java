/*
 * Single-constant enum naming the payment platform, with no label field.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 支付平台。
 */
public enum CmasPaymentPlatformType {
    @AutoJavadoc(name = "微信支付", desc = "")
    TENCENT_PAY,
    ;
}
