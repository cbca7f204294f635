/*
 * Describes a payment confirmation for one booking: the redemption type, the points to redeem, the
 * card amount, the card details, a bin and an origin URL. Values pass straight through getters and
 * setters, with no validation.
 */
package com.talletor.payment.model;

public class ConfirmPaymentRequest {
    int BookingId;
    String RedemptionType;
    /**
     * Unlike the boxed fields in the points model, these are primitives, so an unset amount reads
     * as 0.0 and an unset BookingId as 0, never null.
     */
    double PointsToRedeem;
    double PayByCardAmount;
    /**
     * This is the only field with a lower-case name.
     */
    CardData cardData;
    String Bin;
    String OriginUrl;

    public String getBin() {
        return Bin;
    }

    public void setBin(String bin) {
        Bin = bin;
    }

    public String getOriginUrl() {
        return OriginUrl;
    }

    public void setOriginUrl(String originUrl) {
        OriginUrl = originUrl;
    }

    public CardData getCardData() {
        return cardData;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public String getRedemptionType() {
        return RedemptionType;
    }

    public void setRedemptionType(String bookingType) {
        this.RedemptionType = bookingType;
    }

    public double getPointsToRedeem() {
        return PointsToRedeem;
    }

    public void setPointsToRedeem(double pointsToBeUsed) {
        this.PointsToRedeem = pointsToBeUsed;
    }

    public double getPayByCardAmount() {
        return PayByCardAmount;
    }

    public void setPayByCardAmount(double payByCardAmount) {
        this.PayByCardAmount = payByCardAmount;
    }
}
