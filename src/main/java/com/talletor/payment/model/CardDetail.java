package com.talletor.payment.model;

import java.io.Serializable;

/**
 * One payment card: a card saved by the member or the one typed into the new-card form.
 * Gson fills and stores it by field name (the same PascalCase keys as the other models).
 * The list of saved cards always ends with an empty instance, the "Other Card" entry,
 * which has no card number and is therefore reported as a new card.
 */
public class CardDetail implements Serializable {

    private static final long serialVersionUID = 4520197346127563211L;

    private String CardNumber;
    private String FirstFour;
    private String LastFour;
    private String CardOwnerName;
    private String ExpiryMonth;
    private String ExpiryYear;
    private boolean IsMaestro;
    private String CvvText;
    private String CardCompany;
    private String CardType;

    /** Row state of the card list only; transient, so it is neither sent nor stored. */
    private transient boolean EditedFocus;
    private transient boolean Selected;

    /**
     * The "Other Card" entry (no card number).
     */
    public CardDetail() {
    }

    public CardDetail(String cardNumber, String firstFour, String lastFour, String cardOwnerName,
                      String expiryMonth, String expiryYear, boolean isMaestro, String cvvText,
                      String cardCompany, String cardType) {
        CardNumber = cardNumber;
        FirstFour = firstFour;
        LastFour = lastFour;
        CardOwnerName = cardOwnerName;
        ExpiryMonth = expiryMonth;
        ExpiryYear = expiryYear;
        IsMaestro = isMaestro;
        CvvText = cvvText;
        CardCompany = cardCompany;
        CardType = cardType;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getFirstFour() {
        return FirstFour;
    }

    public String getLastFour() {
        return LastFour;
    }

    public String getCardOwnerName() {
        return CardOwnerName;
    }

    public String getExpiryMonth() {
        return ExpiryMonth;
    }

    public String getExpiryYear() {
        return ExpiryYear;
    }

    public String getCardType() {
        return CardType;
    }

    public String getCardCompany() {
        return CardCompany;
    }

    public String getCvvText() {
        return CvvText;
    }

    public void setCvvText(String cvvText) {
        CvvText = cvvText;
    }

    /**
     * True for the "Other Card" entry: a card without a number is not a saved card.
     */
    public boolean isCardNew() {
        return CardNumber == null || CardNumber.length() == 0;
    }

    public boolean isCardMaestro() {
        return IsMaestro;
    }

    public void setEditedFocus(boolean editedFocus) {
        EditedFocus = editedFocus;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }
}
