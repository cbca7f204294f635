/*
 * Holds the state of one seat booking as a flat set of values: transaction and provider
 * identifiers, the chosen seats, the event, venue, region and show details, price and point
 * amounts, status and barcode text, and the buyer's email and mobile. It does no checking or
 * arithmetic, so each setter stores what it is given and each getter returns the stored value.
 * Keeping counts and totals consistent is left to the code that fills it. Most String fields start
 * as empty strings, while boxed Integer, Double and Boolean fields start null. Being Serializable,
 * an instance can be written with Java serialization, which records these field names, so renaming
 * one changes the serialized form.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class SetSelectedSeatDataModel implements Serializable{

    /**
     * A getter returns "" for these initialized fields until a setter runs, but a setter given
     * null stores null, so the empty default is not a guarantee.
     */
    private String TransactionID = "";
    private String CPF_TransactionID = "";
    private String ProviderBookingRefNo = "";
    private String SeatClassDesc =  "";
    /**
     * SeatCount is not derived from Seats, SeatKeys or SeatNumbers, and nothing here links them;
     * it is null until set, so assigning getSeatCount() to an int throws NullPointerException.
     */
    private Integer SeatCount;
    /**
     * Seats, SeatKeys, SeatNumbers and SelectedSeatNumber are each one String, so a list of
     * several seats travels as a single text value that this class neither splits nor joins.
     */
    private String Seats =  "";
    private String SeatAreaCatCode =  "";
    private String SeatAreaNumber =  "";
    private String SeatKeys =  "";
    private String SeatNumbers =  "";
    private String EventCode =  "";
    private String SelectedSeatNumber =  "";
    private String EventTitle =  "";
    private String VenueCode =  "";
    private String VenueName =  "";
    private String ScreenName =  "";
    private String RegionName =  "";
    private String RegionCode =  "";
    private String ServiceName =  "";
    /**
     * SessionID is an Integer here while ShowTiming keeps its session id as a String, so moving a
     * value between them needs a conversion, such as Integer.valueOf("105") giving 105.
     */
    private Integer SessionID;
    private String LayoutType =  "";
    private Integer VendorID;
    private String VendorCode =  "";
    /**
     * The amount fields are Doubles without initializers and read null until set; TotalAmount is
     * stored as given, not recomputed from TotalTicketAmount, BookingFee, ConvienenceCharge or
     * FoodAmount.
     */
    private Double TicketPrice;
    private Double TotalTicketAmount;
    private Double TotalTicketPoint;
    /**
     * Because these are binary doubles, adding parts can leave small errors, for example 0.1 + 0.2
     * evaluates to 0.30000000000000004, so compare or display totals with rounding.
     */
    private Double TotalAmount;
    private Double BookingFee;
    private Double ConvienenceCharge;
    private Double FoodAmount;
    /**
     * ShowDate, ShowTime and BookingDate are plain strings, so no date or time format is checked
     * here.
     */
    private String ShowDate =  "";
    private String ShowTime =  "";
    private String BookingDate =  "";
    /**
     * IsInServer is null until set, so using getIsInServer() directly as an if condition unboxes
     * null and throws NullPointerException; testing Boolean.TRUE.equals(...) avoids that when it
     * may be unset.
     */
    private Boolean IsInServer;
    /**
     * Unlike the other String fields, ConfirmationNo has no initializer, so it reads null rather
     * than "" until set.
     */
    private String ConfirmationNo;
    private Integer BookingInfoID;
    private String ProviderStatus =  "";
    private String BarCode =  "";
    private String Email =  "";
    private String Mobile =  "";

    /**
     * BookingTypeID is an Integer like SessionID and VendorID, so each reads null rather than 0
     * until set.
     */
    private Integer BookingTypeID;
    private String PriceCardCode =  "";
    private String SeatPriceCode =  "";
    private String PriceDetails =  "";

    /**
     * ProviderStatusMessage sits beside ProviderStatus; both start empty and are set
     * independently, so one may change without the other.
     */
    private String ProviderStatusMessage =  "";



    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getCPF_TransactionID() {
        return CPF_TransactionID;
    }

    public void setCPF_TransactionID(String CPF_TransactionID) {
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field; without it the parameter would be assigned to itself and the
        // field would keep its old value.
        this.CPF_TransactionID = CPF_TransactionID;
    }

    public String getProviderBookingRefNo() {
        return ProviderBookingRefNo;
    }

    public void setProviderBookingRefNo(String providerBookingRefNo) {
        ProviderBookingRefNo = providerBookingRefNo;
    }

    public String getSeatClassDesc() {
        return SeatClassDesc;
    }

    public void setSeatClassDesc(String seatClassDesc) {
        SeatClassDesc = seatClassDesc;
    }

    public Integer getSeatCount() {
        return SeatCount;
    }

    public void setSeatCount(Integer seatCount) {
        SeatCount = seatCount;
    }

    public String getSeats() {
        return Seats;
    }

    public void setSeats(String seats) {
        Seats = seats;
    }

    public String getSeatAreaCatCode() {
        return SeatAreaCatCode;
    }

    public void setSeatAreaCatCode(String seatAreaCatCode) {
        SeatAreaCatCode = seatAreaCatCode;
    }

    public String getSeatAreaNumber() {
        return SeatAreaNumber;
    }

    public void setSeatAreaNumber(String seatAreaNumber) {
        SeatAreaNumber = seatAreaNumber;
    }

    public String getSeatKeys() {
        return SeatKeys;
    }

    public void setSeatKeys(String seatKeys) {
        SeatKeys = seatKeys;
    }

    public String getSeatNumbers() {
        return SeatNumbers;
    }

    public void setSeatNumbers(String seatNumbers) {
        SeatNumbers = seatNumbers;
    }

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getSelectedSeatNumber() {
        return SelectedSeatNumber;
    }

    public void setSelectedSeatNumber(String selectedSeatNumber) {
        SelectedSeatNumber = selectedSeatNumber;
    }

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    public String getVenueCode() {
        return VenueCode;
    }

    public void setVenueCode(String venueCode) {
        VenueCode = venueCode;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public Integer getSessionID() {
        return SessionID;
    }

    public void setSessionID(Integer sessionID) {
        SessionID = sessionID;
    }

    public String getLayoutType() {
        return LayoutType;
    }

    public void setLayoutType(String layoutType) {
        LayoutType = layoutType;
    }

    public Integer getVendorID() {
        return VendorID;
    }

    public void setVendorID(Integer vendorID) {
        VendorID = vendorID;
    }

    public String getVendorCode() {
        return VendorCode;
    }

    public void setVendorCode(String vendorCode) {
        VendorCode = vendorCode;
    }

    public Double getTicketPrice() {
        return TicketPrice;
    }

    public void setTicketPrice(Double ticketPrice) {
        TicketPrice = ticketPrice;
    }

    public Double getTotalTicketAmount() {
        return TotalTicketAmount;
    }

    public void setTotalTicketAmount(Double totalTicketAmount) {
        TotalTicketAmount = totalTicketAmount;
    }

    public Double getTotalTicketPoint() {
        return TotalTicketPoint;
    }

    public void setTotalTicketPoint(Double totalTicketPoint) {
        TotalTicketPoint = totalTicketPoint;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Double getBookingFee() {
        return BookingFee;
    }

    public void setBookingFee(Double bookingFee) {
        BookingFee = bookingFee;
    }

    public Double getConvienenceCharge() {
        return ConvienenceCharge;
    }

    public void setConvienenceCharge(Double convienenceCharge) {
        ConvienenceCharge = convienenceCharge;
    }

    public Double getFoodAmount() {
        return FoodAmount;
    }

    public void setFoodAmount(Double foodAmount) {
        FoodAmount = foodAmount;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public Boolean getIsInServer() {
        return IsInServer;
    }

    public void setIsInServer(Boolean isInServer) {
        IsInServer = isInServer;
    }

    public String getConfirmationNo() {
        return ConfirmationNo;
    }

    public void setConfirmationNo(String confirmationNo) {
        ConfirmationNo = confirmationNo;
    }

    public Integer getBookingInfoID() {
        return BookingInfoID;
    }

    public void setBookingInfoID(Integer bookingInfoID) {
        BookingInfoID = bookingInfoID;
    }

    public String getProviderStatus() {
        return ProviderStatus;
    }

    public void setProviderStatus(String providerStatus) {
        ProviderStatus = providerStatus;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public Integer getBookingTypeID() {
        return BookingTypeID;
    }

    public void setBookingTypeID(Integer bookingTypeID) {
        BookingTypeID = bookingTypeID;
    }

    public String getPriceCardCode() {
        return PriceCardCode;
    }

    public void setPriceCardCode(String priceCardCode) {
        PriceCardCode = priceCardCode;
    }

    public String getSeatPriceCode() {
        return SeatPriceCode;
    }

    public void setSeatPriceCode(String seatPriceCode) {
        SeatPriceCode = seatPriceCode;
    }

    public String getPriceDetails() {
        return PriceDetails;
    }

    public void setPriceDetails(String priceDetails) {
        PriceDetails = priceDetails;
    }

    public String getProviderStatusMessage() {
        return ProviderStatusMessage;
    }

    public void setProviderStatusMessage(String providerStatusMessage) {
        ProviderStatusMessage = providerStatusMessage;
    }
}
