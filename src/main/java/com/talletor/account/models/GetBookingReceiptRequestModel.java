/*
 * Request that names which receipt to fetch, by booking ID and type or by redemption request ID.
 */
package com.talletor.account.models;

import java.io.Serializable;

public class GetBookingReceiptRequestModel implements Serializable {
  /**
   * Both IDs are primitive ints, so an unset one reads as 0, while an unset BookingType reads as
   * null.
   */
  int BookingID;
  String BookingType;
  int RedemptionRequestId;

  public int getBookingID() {
    return BookingID;
  }

  public void setBookingID(int bookingID) {
    BookingID = bookingID;
  }

  public String getBookingType() {
    return BookingType;
  }

  public void setBookingType(String bookingType) {
    BookingType = bookingType;
  }

  public int getRedemptionRequestId() {
    return RedemptionRequestId;
  }

  public void setRedemptionRequestId(int redemptionRequestId) {
    RedemptionRequestId = redemptionRequestId;
  }
}
