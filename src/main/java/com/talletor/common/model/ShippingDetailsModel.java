/*
 * Adds a ship-to name and an edit flag to the profile detail fields. It keeps one shared instance
 * behind a private constructor, and every caller of getInstance reads and writes that same object.
 */
package com.talletor.common.model;

import com.talletor.account.models.ProfileDetailModel;

import java.io.Serializable;

public class ShippingDetailsModel extends ProfileDetailModel implements Serializable {

    /**
     * Created lazily on the first getInstance call, then reused for the rest of the process.
     */
    private static ShippingDetailsModel shippingDetailsModel;

    private ShippingDetailsModel() {
    }

    public static ShippingDetailsModel getInstance() {
        if (shippingDetailsModel == null) {
            shippingDetailsModel = new ShippingDetailsModel();
        }
        return shippingDetailsModel;
    }

    private String shipToName;
    private boolean isEdit;

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
