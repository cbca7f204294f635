/*
 * Declares an empty public class with no fields or methods.
 */
package com.talletor.payment.helper;

public class SaveCardHolder {
}
