/*
 * Holds the id and type of a saved booking. The fields are named exactly like the reply's keys so
 * a name-matching JSON mapper can fill them, and Serializable lets the object travel in a Bundle.
 */
package com.talletor.common.model;

import java.io.Serializable;

/**
 * Reply data of a saved booking: {"BookingId":int,"BookingType":"..."}.
 */
public class BookingIdModel implements Serializable {

    private int BookingId;
    private String BookingType;

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }
}
