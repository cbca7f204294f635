package com.talletor.common.model;

import java.io.Serializable;

/**
 * A country of the server country list: {"ID","Name"}. toString gives the name shown in pick
 * lists.
 */
public class CountryDataModel implements Serializable {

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

    @Override
    public String toString() {
        return Name;
    }
}
