/*
 * Describes one medical card bound to the user: its ID, type, number, and the holder's name and
 * gender. It has getters but no setters or constructor arguments, so its fields can only be filled
 * reflectively, for example while deserializing.
 */
package mobi.zendetro.medical.convenience.cmas.api.domain;

import java.io.Serializable;

import mobi.zendetro.javadoc.AutoJavadoc;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasGender;

/**
 * 用户绑定的就诊卡。
 */
public class CmasMedicalCard implements Serializable {

    private static final long serialVersionUID = 1001016421294103094L;

    /**
     * Same kind of ID that CmasLockRegistrationParams takes in its cardId when a card is used.
     */
    @AutoJavadoc(desc = "", name = "就诊卡ID")
    private String cardId;

    /**
     * Enum constant; use cardType.label for the text shown to the user.
     */
    @AutoJavadoc(desc = "", name = "卡类型")
    private CmasCardType cardType;

    @AutoJavadoc(desc = "", name = "卡号")
    private String cardNo;

    @AutoJavadoc(desc = "", name = "卡主姓名")
    private String patientName;

    @AutoJavadoc(desc = "", name = "卡主性别")
    private CmasGender patientGender;

    public String getCardId() {
        return cardId;
    }

    public CmasCardType getCardType() {
        return cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPatientName() {
        return patientName;
    }

    public CmasGender getPatientGender() {
        return patientGender;
    }

}
