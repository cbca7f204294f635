/*
 * Serializable request for a recharge: amount, mobile number, operator, region, recharge type and
 * account number. Every field uses a boxed type, so any field that is never set stays null.
 * Unboxing a null amount or id into a primitive throws NullPointerException.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class ProceedToRechargeRequestModel implements Serializable {

    /**
     * A Double, so an unset amount is null rather than 0.0.
     */
    private Double Amount;
    private String MobileNo;
    private Integer OperatorId;
    private Integer RegionId;
    private Integer RechargeTypeId;
    private String AccountNo;

    public Integer getRegionId() {
        return RegionId;
    }

    public void setRegionId(Integer regionId) {
        RegionId = regionId;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public Integer getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(Integer operatorId) {
        OperatorId = operatorId;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public Integer getRechargeTypeId() {
        return RechargeTypeId;
    }

    public void setRechargeTypeId(Integer rechargeTypeId) {
        RechargeTypeId = rechargeTypeId;
    }
}
