/*
 * Holds one row of an account history list. A row can carry booking details (date, ID, total
 * amount) or redemption details (request ID, type), plus cash, points, a description and a status.
 * Getters and setters pass values straight through with no conversion or null handling. The class
 * is Serializable, so rows can go through Java serialization.
 */
package com.talletor.account.models;

import java.io.Serializable;

public class CommonAccountList implements Serializable {
    /**
     * BookingDate is kept as a String, and nothing here parses it or checks its format.
     */
    String BookingDate;
    Integer BookingID;
    Double Cash;
    String Details;
    Double Points;
    /**
     * RedemptionRequestId is a primitive int, so an unset value reads as 0, while every other
     * numeric field is a wrapper and reads as null.
     */
    int RedemptionRequestId;
    String RedemptionType;
    String Status;
    Double TotalBookingAmount;

    public int getRedemptionRequestId() {
        return RedemptionRequestId;
    }

    public void setRedemptionRequestId(int redemptionRequestId) {
        RedemptionRequestId = redemptionRequestId;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public Integer getBookingID() {
        return BookingID;
    }

    public void setBookingID(Integer bookingID) {
        BookingID = bookingID;
    }

    public Double getCash() {
        return Cash;
    }

    public void setCash(Double cash) {
        Cash = cash;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public Double getPoints() {
        return Points;
    }

    public void setPoints(Double points) {
        Points = points;
    }

    public String getRedemptionType() {
        return RedemptionType;
    }

    public void setRedemptionType(String redemptionType) {
        RedemptionType = redemptionType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public Double getTotalBookingAmount() {
        return TotalBookingAmount;
    }

    public void setTotalBookingAmount(Double totalBookingAmount) {
        TotalBookingAmount = totalBookingAmount;
    }
}
