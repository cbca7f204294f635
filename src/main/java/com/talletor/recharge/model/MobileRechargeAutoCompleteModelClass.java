/*
 * Serializable record of a mobile number with its region and operator, each given both by name and
 * by numeric id. The accessors use names that differ from the fields they read; for example,
 * getMobileNumber reads MobileNo and getMobileOperaterID reads OperatorId.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class MobileRechargeAutoCompleteModelClass implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across changes that keep the same
     * fields.
     */
    private static final long serialVersionUID = 1L;

    String MobileNo;
    String RegionName;
    String OperatorName;
    /**
     * The ids are primitive ints, so an id that was never set reads as 0.
     */
    int RegionId;
    int OperatorId;

    public String getMobileNumber() {
        return MobileNo;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNo = mobileNumber;
    }

    public String getMobileRegion() {
        return RegionName;
    }

    public void setMobileRegion(String mobileRegion) {
        RegionName = mobileRegion;
    }

    public String getMobileOperator() {
        return OperatorName;
    }

    public void setMobileOperator(String mobileOperator) {
        OperatorName = mobileOperator;
    }

    public int getRegionID() {
        return RegionId;
    }

    public void setRegionID(int regionID) {
        RegionId = regionID;
    }

    public int getMobileOperaterID() {
        return OperatorId;
    }

    public void setMobileOperaterID(int mobileOperaterID) {
        OperatorId = mobileOperaterID;
    }
}
