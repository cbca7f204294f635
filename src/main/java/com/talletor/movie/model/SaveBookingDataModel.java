/*
 * Holds the result of saving a booking: a booking ID, an auth key string and a member ID.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class SaveBookingDataModel implements Serializable
{

/**
 * IDs are boxed Integer, so each stays null until set, and unboxing an unset one to int throws
 * NullPointerException.
 */
private Integer BookingId;
private String AuthKey;
private Integer MemberID;

    public Integer getBookingId() {
    return BookingId;
    }

    public void setBookingId(Integer BookingId) {
    this.BookingId = BookingId;
    }

    public String getAuthKey() {
    return AuthKey;
    }

    public void setAuthKey(String AuthKey) {
    this.AuthKey = AuthKey;
    }

    public Integer getMemberID() {
    return MemberID;
    }

    public void setMemberID(Integer MemberID) {
    this.MemberID = MemberID;
    }

}
