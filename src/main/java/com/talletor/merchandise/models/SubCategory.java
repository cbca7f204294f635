package com.talletor.merchandise.models;

import java.io.Serializable;

/**
 * A sub-category of the catalogue; its ID selects the product list.
 */
public class SubCategory implements Serializable {

    private int ID;
    private String Name;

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
}
