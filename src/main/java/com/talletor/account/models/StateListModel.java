/*
 * Wraps a list of StateModel entries in a Serializable holder.
 */
package com.talletor.account.models;

import com.talletor.common.model.StateModel;

import java.io.Serializable;
import java.util.ArrayList;

public class StateListModel implements Serializable {


    /**
     * Starts null, and getList returns the stored list itself, so changes made through that
     * reference show up here.
     */
    private ArrayList<StateModel> List;

    public ArrayList<StateModel> getList() {
        return List;
    }

    public void setList(ArrayList<StateModel> list) {
        List = list;
    }
}
