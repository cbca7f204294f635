/*
 * Describes one offer tied to a corporate ID, with its ID, type, description, terms, start and end
 * dates, a promotion value and a numeric value. All fields are private and can only be reached
 * through plain accessors, which neither check nor convert what they store.
 */
package com.talletor.account.models;

import java.io.Serializable;

public class OfferModel implements Serializable {
    private long CorporateId;
    private String Description;
    /**
     * The offer dates are plain Strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String OfferEndDate;
    private long OfferId;
    private String OfferStartDate;
    private String OfferTNC;
    /**
     * The IDs and OfferType are primitive longs and Value is a double, so an offer that was never
     * filled in reads 0 for these rather than null.
     */
    private long OfferType;
    /**
     * PromotionValue is text while Value is numeric, and this class does not link or convert one
     * to the other.
     */
    private String PromotionValue;
    private double Value;

    public long getCorporateId() {
        return CorporateId;
    }

    public void setCorporateId(long corporateId) {
        CorporateId = corporateId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getOfferEndDate() {
        return OfferEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        OfferEndDate = offerEndDate;
    }

    public long getOfferId() {
        return OfferId;
    }

    public void setOfferId(long offerId) {
        OfferId = offerId;
    }

    public String getOfferStartDate() {
        return OfferStartDate;
    }

    public void setOfferStartDate(String offerStartDate) {
        OfferStartDate = offerStartDate;
    }

    public String getOfferTNC() {
        return OfferTNC;
    }

    public void setOfferTNC(String offerTNC) {
        OfferTNC = offerTNC;
    }

    public long getOfferType() {
        return OfferType;
    }

    public void setOfferType(long offerType) {
        OfferType = offerType;
    }

    public String getPromotionValue() {
        return PromotionValue;
    }

    public void setPromotionValue(String promotionValue) {
        PromotionValue = promotionValue;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }
}
