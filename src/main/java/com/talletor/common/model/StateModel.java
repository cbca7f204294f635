package com.talletor.common.model;

import java.io.Serializable;

/**
 * A state: server JSON {"ID","Name"} (State of StateCityResponseModel) or a row of the local
 * table state (id, name, country_id).
 */
public class StateModel implements Serializable {

    private int ID;
    private String Name;
    private int CountryID;

    public StateModel() {
    }

    public StateModel(int id, String name, int countryId) {
        ID = id;
        Name = name;
        CountryID = countryId;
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

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }

    @Override
    public String toString() {
        return Name;
    }
}
