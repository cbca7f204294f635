/*
 * Pairs a booking id with a token number for a booking call; both are boxed and may be null.
 */
package com.talletor.payment.model;

public class DoBookingRequest
{
    Integer BookingId;
    Integer TokenNo;

    /**
     * The token argument is stored in TokenNo.
     */
    public DoBookingRequest(Integer bookingId, Integer token) {
        BookingId = bookingId;
        TokenNo = token;
    }

    public Integer getBookingId() {
        return BookingId;
    }

    public void setBookingId(Integer bookingId) {
        BookingId = bookingId;
    }

    public Integer getTokenNo() {
        return TokenNo;
    }

    public void setTokenNo(Integer tokenNo) {
        TokenNo = tokenNo;
    }



}
