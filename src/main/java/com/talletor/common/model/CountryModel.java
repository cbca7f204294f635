/*
 * A country row from the local table. The two-argument constructor builds one from a row's id and
 * name, the empty constructor allows reflective filling, and toString returns the name so list
 * adapters can show the object directly.
 */
package com.talletor.common.model;

import java.io.Serializable;

/**
 * A country row of the local database (table country: id, name).
 */
public class CountryModel implements Serializable {

    private int ID;
    private String Name;

    public CountryModel() {
    }

    public CountryModel(int id, String name) {
        ID = id;
        Name = name;
    }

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
