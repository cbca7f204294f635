package com.talletor.common.model;

import java.io.Serializable;

/**
 * A city: server JSON {"ID","Name"} (City list of StateCityResponseModel) or a row of the local
 * table city (id, name, state_id). toString gives the name shown in pick lists.
 */
public class CityModel implements Serializable {

    private int ID;
    private String Name;
    private int StateID;

    public CityModel() {
    }

    public CityModel(int id, String name, int stateId) {
        ID = id;
        Name = name;
        StateID = stateId;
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

    public int getStateID() {
        return StateID;
    }

    public void setStateID(int stateID) {
        StateID = stateID;
    }

    @Override
    public String toString() {
        return Name;
    }
}
