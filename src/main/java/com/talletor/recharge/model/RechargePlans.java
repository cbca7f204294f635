/*
 * Serializable group of plans under one category name. getPlans returns the stored list itself, so
 * changes made through it change this object.
 */
package com.talletor.recharge.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargePlans implements Serializable {

    private Integer CategoryId;
    private String CategoryName;
    private ArrayList<Plans> Plans;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public ArrayList<Plans> getPlans() {
        return Plans;
    }

    public void setPlans(ArrayList<Plans> plans) {
        Plans = plans;
    }
}
