/*
 * Reports two separate outcomes of a booking call, booking success and payment success, which are
 * set independently.
 */
package com.talletor.payment.model;

import java.io.Serializable;

public class DoBookingResponse implements Serializable
{
    /**
     * Both flags read false until a setter runs.
     */
    boolean isBookingSuccess;
    boolean isPaymentSuccess;

    public boolean isBookingSuccess() {
        return isBookingSuccess;
    }

    public void setBookingSuccess(boolean bookingSuccess) {
        isBookingSuccess = bookingSuccess;
    }

    public boolean isPaymentSuccess() {
        return isPaymentSuccess;
    }

    public void setPaymentSuccess(boolean paymentSuccess) {
        isPaymentSuccess = paymentSuccess;
    }
}
