/*
 * Carries the result of a payment confirmation: whether it was partial, the payment type, an HTML
 * form and gateway response URL, a token, a booking info id and whether the point payment
 * succeeded. It is a plain holder with no logic.
 */
package com.talletor.payment.model;

public class ConfirmPaymentResponse
{
    boolean IsPartial;
    String PaymentType;
    String HtmlForm;
    String PaymentGatewayResponseURL;
    /**
     * These Integers stay null until set.
     */
    Integer Token;
    Integer BookingInfoId;
    boolean IsPointPaymentSuccessful;

    public Integer getBookingInfoId() {
        return BookingInfoId;
    }

    public void setBookingInfoId(Integer bookingInfoId) {
        BookingInfoId = bookingInfoId;
    }

    /**
     * setIsPartial and setPartial both write IsPartial, and the two point-payment setters likewise
     * share one field, so whichever is called last wins.
     */
    public void setIsPartial(boolean isPartial) {
        IsPartial = isPartial;
    }

    public void setIsPointPaymentSuccessful(boolean isPointPaymentSuccessful) {
        IsPointPaymentSuccessful = isPointPaymentSuccessful;
    }

    public boolean isPointPaymentSuccessful() {
        return IsPointPaymentSuccessful;
    }

    public void setPointPaymentSuccessful(boolean pointPaymentSuccessful) {
        IsPointPaymentSuccessful = pointPaymentSuccessful;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public boolean isPartial() {
        return IsPartial;
    }

    public void setPartial(boolean partial) {
        IsPartial = partial;
    }

    public Integer getToken() {
        return Token;
    }

    public void setToken(Integer token) {
        Token = token;
    }

    public String getHtmlForm() {
        return HtmlForm;
    }

    public void setHtmlForm(String htmlForm) {
        HtmlForm = htmlForm;
    }

    public String getPaymentGatewayResponseURL() {
        return PaymentGatewayResponseURL;
    }

    public void setPaymentGatewayResponseURL(String paymentGatewayResponseURL) {
        PaymentGatewayResponseURL = paymentGatewayResponseURL;
    }
}
