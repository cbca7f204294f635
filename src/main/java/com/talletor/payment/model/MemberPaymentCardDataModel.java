/*
 * Holds a member's saved payment cards as a list together with a boxed saved flag.
 */
package com.talletor.payment.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberPaymentCardDataModel implements Serializable
{
    private Boolean IsSaved;
    private ArrayList<CardDetail> MemberPaymentCard;

    public Boolean getIsSaved() {
        return IsSaved;
    }

    public void setIsSaved(Boolean isSaved) {
        IsSaved = isSaved;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public ArrayList<CardDetail> getMemberPaymentCard() {
        return MemberPaymentCard;
    }

    public void setMemberPaymentCard(ArrayList<CardDetail> memberPaymentCard) {
        MemberPaymentCard = memberPaymentCard;
    }
}
