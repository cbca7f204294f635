/*
 * Describes one seat layout and pricing result for a show. It holds transaction, venue, event and
 * screen identifiers, show date and time, money amounts, a nested VenueSeatLayoutModel and a price
 * detail string. Every accessor passes its field through unchanged, and no amount is calculated
 * here.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class MovieSeatLayoutDataModel implements Serializable {

/**
 * The name is used as it stands; the value is stored and returned without change.
 */
private String CPF_TransactionID;
private String VenueCode;
private String VenueName;
private String EventCode;
private String EventTitle;
private String ScreenName;
private String ShowTime;
private String ShowDate;
/**
 * Money fields are boxed Double, so each stays null until set, and unboxing an unset one to double
 * throws NullPointerException.
 */
private Double BookingFee;
private Double TicketPrice;
/**
 * Stored as given; nothing here checks it against TicketPrice or BookingFee.
 */
private Double TotalTicketAmount;
private Double FoodAndOtherAmount;
/**
 * Nested seat layout object, null until set, and returned by reference.
 */
private VenueSeatLayoutModel VenueSeatLayout;
/**
 * A single string with no parsing or structure here.
 */
private String PriceDetail;

public String getPriceDetail() {
return PriceDetail;
}

public void setPriceDetail(String priceDetail) {
PriceDetail = priceDetail;
}

public String getCPF_TransactionID() {
return CPF_TransactionID;
}

public void setCPF_TransactionID(String CPF_TransactionID) {
this.CPF_TransactionID = CPF_TransactionID;
}

public String getVenueCode() {
return VenueCode;
}

public void setVenueCode(String VenueCode) {
this.VenueCode = VenueCode;
}

public String getVenueName() {
return VenueName;
}

public void setVenueName(String VenueName) {
this.VenueName = VenueName;
}

public String getEventCode() {
return EventCode;
}

public void setEventCode(String EventCode) {
this.EventCode = EventCode;
}

public String getEventTitle() {
return EventTitle;
}

public void setEventTitle(String EventTitle) {
this.EventTitle = EventTitle;
}

public String getScreenName() {
return ScreenName;
}

public void setScreenName(String ScreenName) {
this.ScreenName = ScreenName;
}

public String getShowTime() {
return ShowTime;
}

public void setShowTime(String ShowTime) {
this.ShowTime = ShowTime;
}

public String getShowDate() {
return ShowDate;
}

public void setShowDate(String ShowDate) {
this.ShowDate = ShowDate;
}

public Double getBookingFee() {
return BookingFee;
}

public void setBookingFee(Double BookingFee) {
this.BookingFee = BookingFee;
}

public Double getTicketPrice() {
return TicketPrice;
}

public void setTicketPrice(Double TicketPrice) {
this.TicketPrice = TicketPrice;
}

public Double getTotalTicketAmount() {
return TotalTicketAmount;
}

public void setTotalTicketAmount(Double TotalTicketAmount) {
this.TotalTicketAmount = TotalTicketAmount;
}

public Double getFoodAndOtherAmount() {
return FoodAndOtherAmount;
}

public void setFoodAndOtherAmount(Double FoodAndOtherAmount) {
this.FoodAndOtherAmount = FoodAndOtherAmount;
}

public VenueSeatLayoutModel getVenueSeatLayout() {
return VenueSeatLayout;
}

public void setVenueSeatLayout(VenueSeatLayoutModel VenueSeatLayout) {
this.VenueSeatLayout = VenueSeatLayout;
}

}
