/*
 * Lists eight registration states with Chinese labels; unlike the sibling enums here it has no
 * method turning a label back into a constant, so that needs a scan over values() comparing label.
 */
package mobi.zendetro.medical.convenience.cmas.api.enums;

import mobi.zendetro.javadoc.AutoJavadoc;

public enum CmasRegistrationStatus {
    /**
     * 新建的预约
     */
    @AutoJavadoc(name = "新预约", desc = "")
    RESERVATION("新预约"),

    /**
     * 在我们应用取消的预约
     */
    @AutoJavadoc(name = "在我们应用中取消", desc = "")
    CANCELLED("在我们应用中取消"),

    /**
     * 在医院取消的预约
     */
    @AutoJavadoc(name = "在医院取消，我们同步过来的数据", desc = "")
    CANCEL_IN_HOSPITAL("在医院取消，我们同步过来的数据"),

    /**
     * 生成挂号的预约，订单已经支付完成
     */
    @AutoJavadoc(name = "支付并生成挂号", desc = "")
    PAYED_REGISTRATION("支付并生成挂号"),

    /**
     * APP支付状态
     */
    @AutoJavadoc(name = "app支付完成", desc = "")
    APP_PAYED("app支付完成"),

    /**
     * APP支付后同步医院失败
     */
    @AutoJavadoc(name = "支付成功，同步到医院失败", desc = "")
    APP_PAYED_SYN_FAIL("支付成功，同步到医院失败"),

    /**
     * 预约的患者出现爽约
     */
    @AutoJavadoc(name = "患者爽约", desc = "")
    PATIENT_MISS("患者爽约"),

    /**
     * 过期状态
     */
    @AutoJavadoc(name = "过期", desc = "")
    EXPIRED("过期"),
    ;

    /**
     * The label is read through the public final field, while name() and valueOf work on the
     * constant name, not the label.
     */
    private CmasRegistrationStatus(String label) {
        this.label = label;
    }

    public final String label;
}
