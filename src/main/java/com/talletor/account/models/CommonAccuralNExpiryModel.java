package com.talletor.account.models;

import java.io.Serializable;

/**
 * One row of the member's point history: an accrual (Date, Points, Details) on the earned tab or a
 * scheduled expiry (Date, Points) on the expired tab. Date comes as "yyyy-MM-dd'T'HH:mm:ss".
 */
public class CommonAccuralNExpiryModel implements Serializable {
    String Date;
    Double Points;
    String Details;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * A missing value reads as 0, so sums and formatting never meet a null.
     */
    public Double getPoints() {
        return Points != null ? Points : 0.0;
    }

    public void setPoints(Double points) {
        Points = points;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }
}
