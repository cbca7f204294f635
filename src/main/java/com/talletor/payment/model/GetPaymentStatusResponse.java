/*
 * Holds one boxed payment status, which can be true, false or null when unset.
 */
package com.talletor.payment.model;

public class GetPaymentStatusResponse {
    Boolean PaymentStatus;

    public Boolean getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(Boolean paymentStatus) {
        PaymentStatus = paymentStatus;
    }
}
