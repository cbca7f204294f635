/*
 * Declares an empty class with no fields or methods.
 */
package com.talletor.payment.helper;

public class PaymentUIHolder {
}
