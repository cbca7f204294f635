/*
 * Serializable set of keys for a plan lookup: recharge type id, operator id and region id. The ids
 * are boxed Integers, so an unset id stays null rather than 0.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class RechargePlanRequestModel implements Serializable {

    private Integer RechargeTypeId;
    private Integer OperatorId;
    private Integer RegionId;

    public Integer getRechargeTypeId() {
        return RechargeTypeId;
    }

    public void setRechargeTypeId(Integer rechargeTypeId) {
        RechargeTypeId = rechargeTypeId;
    }

    public Integer getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(Integer operatorId) {
        OperatorId = operatorId;
    }

    public Integer getRegionId() {
        return RegionId;
    }

    public void setRegionId(Integer regionId) {
        RegionId = regionId;
    }
}
