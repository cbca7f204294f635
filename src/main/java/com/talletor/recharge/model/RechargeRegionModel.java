package com.talletor.recharge.model;

import java.io.Serializable;

/**
 * One row of the bundled recharge_region table (telecom circle).
 */
public class RechargeRegionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int region_id;
    private String name;
    private int code;

    public RechargeRegionModel(int regionId, String name, int code) {
        this.region_id = regionId;
        this.name = name;
        this.code = code;
    }

    public int getRegion_id() {
        return region_id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    /**
     * Shown by list adapters and dialogs, so it is the circle name.
     */
    @Override
    public String toString() {
        return name;
    }
}
