package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasMedicalCard;

/**
 * 绑卡结果：绑定的就诊卡。
 */
public class CmasBindCardResult {

    @AutoJavadoc(desc = "", name = "就诊卡")
    private CmasMedicalCard card;

    public CmasMedicalCard getCard() {
        return card;
    }

    public void setCard(CmasMedicalCard card) {
        this.card = card;
    }

}
