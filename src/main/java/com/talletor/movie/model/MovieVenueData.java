/*
 * Wraps a list of EventData entries.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieVenueData implements Serializable {

    /**
     * Null until setData is called.
     */
    private ArrayList<EventData> Data = null;


    public ArrayList<EventData> getData() {
        return Data;
    }

    public void setData(ArrayList<EventData> data) {
        Data = data;
    }



}
