/*
 * Bundles this system's order number with the values a payment platform returns when a pre-order
 * is placed: the prepay ID, merchant number, nonce, timestamp and signature. All are kept as text,
 * with a getter and setter for each.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 预支付订单：本平台订单号与支付平台下单返回的各值（供客户端发起支付）。
 */
public class CmasCreatePreviousOrderResult {

    @AutoJavadoc(desc = "", name = "订单号")
    private String orderNumber;

    /**
     * Distinct from orderNumber: this ID comes from the payment platform, while orderNumber is
     * this system's own number.
     */
    @AutoJavadoc(desc = "", name = "支付平台预支付ID")
    private String paymentPlatformId;

    /**
     * The field names partnerid and noncestr are lowercase and unseparated; a serializer that
     * matches by field name uses these exact spellings, so renaming the fields changes the keys.
     */
    @AutoJavadoc(desc = "", name = "商户号")
    private String partnerid;

    @AutoJavadoc(desc = "", name = "随机串")
    private String noncestr;

    /**
     * Text, not a number, so the value is passed on exactly as received.
     */
    @AutoJavadoc(desc = "", name = "时间戳")
    private String timestamp;

    @AutoJavadoc(desc = "", name = "签名")
    private String sign;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPaymentPlatformId() {
        return paymentPlatformId;
    }

    public void setPaymentPlatformId(String paymentPlatformId) {
        this.paymentPlatformId = paymentPlatformId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
