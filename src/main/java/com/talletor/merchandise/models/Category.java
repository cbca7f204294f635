/*
 * Holds one catalogue category as an ID, a name and its list of sub-categories, with plain getters
 * and setters; being Serializable lets it be put whole into a Bundle.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;
import java.util.List;

/**
 * A category inside a catalogue group, holding its sub-categories.
 */
public class Category implements Serializable {

    private int ID;
    private String Name;
    private List<SubCategory> SubCategory;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns null when no list was set; unlike StateCityResponseModel.getCity, no empty list is
     * made.
     */
    public List<SubCategory> getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(List<SubCategory> subCategory) {
        SubCategory = subCategory;
    }
}
