/*
 * Holds one payment card's details as seven string fields, all set together by the constructor and
 * each changeable afterwards through its own setter. Other payment models carry it as a nested
 * object. It implements Serializable, so it can be written out together with the request models
 * that hold it.
 */
package com.talletor.payment.model;

import java.io.Serializable;

/// <summary>
/// Represents credit card details to be used for payment
/// </summary>
public class CardData implements Serializable
{
    ///basic card information
    String CardNumber;
    /**
     * Month and year are kept as separate strings, and nothing here checks their format or range.
     */
    String ExpiryMonth;
    String ExpiryYear;
    String CVV;
    String CardHolderName;
    String CardType;
    String CardCompany;


    /**
     * Takes every field at once; there is no no-argument constructor, so each instance starts with
     * all seven values as passed, nulls included.
     */
    public CardData(String cardNumber, String expiryMonth, String expiryYear, String CVV, String cardHolderName, String cardType, String cardCompany) {
        CardNumber = cardNumber;
        ExpiryMonth = expiryMonth;
        ExpiryYear = expiryYear;
        // this is needed here because the parameter named CVV hides the field of the same name.
        this.CVV = CVV;

        CardHolderName = cardHolderName;
        CardType = cardType;
        CardCompany = cardCompany;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getExpiryMonth() {
        return ExpiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        ExpiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return ExpiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        ExpiryYear = expiryYear;
    }

    public String getCVV() {
        return CVV;
    }

    public void setCVV(String CVV) {
        this.CVV = CVV;
    }

    public String getCardHolderName() {
        return CardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        CardHolderName = cardHolderName;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardCompany() {
        return CardCompany;
    }

    public void setCardCompany(String cardCompany) {
        CardCompany = cardCompany;
    }
}
