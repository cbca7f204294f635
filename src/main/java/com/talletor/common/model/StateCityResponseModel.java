package com.talletor.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of the state/city list: {"State":{"ID","Name"},"City":[{"ID","Name"},...]}.
 * toString gives the state name, which pick lists show.
 */
public class StateCityResponseModel implements Serializable {

    private StateModel State;
    private ArrayList<CityModel> City;

    public StateModel getState() {
        return State;
    }

    public void setState(StateModel state) {
        State = state;
    }

    /**
     * Never null: a state sent without cities gives an empty list.
     */
    public ArrayList<CityModel> getCity() {
        if (City == null) {
            City = new ArrayList<>();
        }
        return City;
    }

    public void setCity(ArrayList<CityModel> city) {
        City = city;
    }

    @Override
    public String toString() {
        return State != null ? State.getName() : "";
    }
}
