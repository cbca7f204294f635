/*
 * Describes one points program a member can redeem from: program and bank names, available points,
 * point value, available amount, ids, membership number, the amount chosen to redeem, the total
 * amount and a program URL. Every field is set once by the only constructor. Afterwards only the
 * redeem amount and the URL can be changed; the other values are read-only.
 */
package com.talletor.payment.model;

import java.io.Serializable;

public class MultiPointVector implements  Serializable{

    /**
     * These initial values never last, because the only constructor assigns every field; passing
     * null there leaves null, not "" or 0.
     */
    String ProgramName = "";
    String BankName = "";
    double AvailablePoints = 0.0;
    double PointValue = 0.0;
    double AvailableAmount = 0.0;
    int ProgramID = 0;
    String MemberShipNo = "";
    int ProgramMemberID = 0;
    double AmountToRedeeem = 0.0;
    double TotalAmount = 0.0;
    String programURL;

    public MultiPointVector(String programName, String bankName, double availablePoints, double pointValue, double availableAmount, int programID, String memberShipNo, int programMemberID, double amountToRedeeem, double totalAmount, String programURL) {
        ProgramName = programName;
        BankName = bankName;
        AvailablePoints = availablePoints;
        PointValue = pointValue;
        AvailableAmount = availableAmount;
        ProgramID = programID;
        MemberShipNo = memberShipNo;
        ProgramMemberID = programMemberID;
        AmountToRedeeem = amountToRedeeem;
        TotalAmount = totalAmount;
        this.programURL = programURL;
    }

    public String getProgramURL() {
        return programURL;
    }

    public void setProgramURL(String programURL) {
        this.programURL = programURL;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public String getBankName() {
        return BankName;
    }

    public double getAvailablePoints() {
        return AvailablePoints;
    }

    public double getPointValue() {
        return PointValue;
    }

    public double getAvailableAmount() {
        return AvailableAmount;
    }

    /**
     * Reads ProgramID, even though the getter is spelled getProgramId.
     */
    public int getProgramId() {
        return ProgramID;
    }

    public String getMemberShipNo() {
        return MemberShipNo;
    }

    public int getProgramMemberID() {
        return ProgramMemberID;
    }

    public double getAmountToRedeeem() {
        return AmountToRedeeem;
    }

    /**
     * The argument named points is stored as AmountToRedeeem; this is the only value besides the
     * URL that can change after construction.
     */
    public void setAmountToRedeeem(double points) {
        this.AmountToRedeeem = points;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }
}
