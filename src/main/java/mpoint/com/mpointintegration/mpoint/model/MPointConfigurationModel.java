/*
 * Holds configuration for the point feature: a description, a fee message, a minimum and a maximum
 * amount, and two static member fees, one in cash and one in points. Every value is boxed or a
 * String and stays null until it is set, and the accessors store and return values unchanged.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class MPointConfigurationModel implements Serializable {

    String MpointDescription;
    String TalletorFeeMessage;
    /**
     * Min and max are stored independently, with no ordering kept between them; either may be
     * null, so check it before unboxing.
     */
    Double MinAmount;
    Double MaxAmount;
    Double StaticMemberCashFee;
    Double StaticMemberPtsFee;



    /**
     * The fee message accessors read and write TalletorFeeMessage, so their names do not match the
     * field they back.
     */
    public String getFeeMessage() {
        return TalletorFeeMessage;
    }

    public void setFeeMessage(String feeMessage) {
        this.TalletorFeeMessage = feeMessage;
    }



    public Double getStaticMemberPtsFee() {
        return StaticMemberPtsFee;
    }

    public void setStaticMemberPtsFee(Double staticMemberPtsFee) {
        this.StaticMemberPtsFee = staticMemberPtsFee;
    }

    public String getMpointDescription() {
        return MpointDescription;
    }

    public void setMpointDescription(String mpointDescription) {
        this.MpointDescription = mpointDescription;
    }

    public Double getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(Double minAmount) {
        MinAmount = minAmount;
    }

    public Double getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        MaxAmount = maxAmount;
    }

    public Double getStaticMemberCashFee() {
        return StaticMemberCashFee;
    }

    public void setStaticMemberCashFee(Double staticMemberCashFee) {
        this.StaticMemberCashFee = staticMemberCashFee;
    }
}
