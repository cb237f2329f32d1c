/*
 * The result of locking a registration slot, carrying only the id of the reservation that was
 * made.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

import mobi.zendetro.javadoc.AutoJavadoc;

/**
 * 锁号结果。
 */
public class CmasRegisterRegistrationResult {

    @AutoJavadoc(desc = "", name = "预约挂号ID")
    private String reservationRegistrationId;

    /**
     * Returns null until setReservationRegistrationId has been called.
     */
    public String getReservationRegistrationId() {
        return reservationRegistrationId;
    }

    public void setReservationRegistrationId(String reservationRegistrationId) {
        this.reservationRegistrationId = reservationRegistrationId;
    }

}
