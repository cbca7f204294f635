/*
 * Carries a points-plus-card payment confirmation: a bin, the nested card details, the amount
 * split between points and card, the points to redeem and the redemption type. All values are
 * plain fields with getters and setters and no checks between them.
 */
package com.talletor.payment.model;

import java.io.Serializable;

public class ConfirmMPointRequestModel implements Serializable
{

    String Bin;
    /**
     * The type is written with its full package name because the field itself is named CardData.
     */
    com.talletor.payment.model.CardData CardData;
    /**
     * Boxed Doubles stay null until set, so callers reading them must allow for null.
     */
    Double MPointAmount;
    Double PayByCardAmount;
    Double PointsToRedeem;
    String RedemptionType;

    public String getBin() {
        return Bin;
    }

    public void setBin(String bin) {
        Bin = bin;
    }

    public com.talletor.payment.model.CardData getCardData() {
        return CardData;
    }

    public void setCardData(com.talletor.payment.model.CardData cardData) {
        CardData = cardData;
    }

    public Double getMPointAmount() {
        return MPointAmount;
    }

    public void setMPointAmount(Double MPointAmount) {
        this.MPointAmount = MPointAmount;
    }

    public String getRedemptionType() {
        return RedemptionType;
    }

    public void setRedemptionType(String redemptionType) {
        RedemptionType = redemptionType;
    }

    public Double getPointsToRedeem() {
        return PointsToRedeem;
    }

    public void setPointsToRedeem(Double pointsToRedeem) {
        PointsToRedeem = pointsToRedeem;
    }

    public Double getPayByCardAmount() {
        return PayByCardAmount;
    }

    public void setPayByCardAmount(Double payByCardAmount) {
        PayByCardAmount = payByCardAmount;
    }
}
