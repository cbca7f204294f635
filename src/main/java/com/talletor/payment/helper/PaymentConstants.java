package com.talletor.payment.helper;

/**
 * Payment screen mode codes and the limit on saved cards.
 */
public class PaymentConstants {

    public static int PAYMENT_SCREENAVOID = 0;

    //Full Pay by Point
    public static int PAYMENT_SCREENPAYBYPOINT = 1;

    //Point Pay Card Pay
    public static int PAYMENT_SCREENPARTIALPAY = 2;

    public static int MaxCardAllowed = 7;
}
