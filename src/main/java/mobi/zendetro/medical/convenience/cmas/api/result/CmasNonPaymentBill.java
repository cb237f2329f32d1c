/*
 * A serializable unpaid bill with a code and a total amount in cents. Only getters are declared,
 * so no code in this class fills the fields, and an unfilled total reads as 0.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 一张待缴费账单；金额以分计。
 */
public class CmasNonPaymentBill implements Serializable {

    /**
     * A fixed serial version, so serialized bills stay compatible as long as the fields keep their
     * shape.
     */
    private static final long serialVersionUID = -3058788307337272479L;

    @AutoJavadoc(desc = "", name = "账单编号")
    private String billCode;

    @AutoJavadoc(desc = "", name = "账单总金额（分）")
    private int billTotalPrice;

    public String getBillCode() {
        return billCode;
    }

    public int getBillTotalPrice() {
        return billTotalPrice;
    }

}
