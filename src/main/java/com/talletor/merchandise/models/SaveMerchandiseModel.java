/*
 * Carries a booking id and a flag for a merchandise save, as two int fields with plain accessors.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;

public class SaveMerchandiseModel implements Serializable {

    /**
     * Both default to 0 when not set or when absent from the JSON.
     */
    int BookingId;
    int Flag;

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }
}
