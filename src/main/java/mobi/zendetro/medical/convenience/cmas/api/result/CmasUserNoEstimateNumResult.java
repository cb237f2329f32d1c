/*
 * The number of the current user's items still waiting for an evaluation, held as one int that is
 * 0 until set.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 当前用户待评价的数量。
 */
public class CmasUserNoEstimateNumResult {

    @AutoJavadoc(desc = "", name = "待评价数量")
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
