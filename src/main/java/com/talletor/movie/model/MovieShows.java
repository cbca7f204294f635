/*
 * Groups one event's name, its code and a show date with a list of ShowVenues.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieShows implements Serializable {
    private String EventName;
    private String EventCode;
    private String ShowDate;
    /**
     * Null until setVenues is called.
     */
    private ArrayList<ShowVenues> Venues;

    /**
     * Accessor names do not match their fields: getName and setName use EventName.
     */
    public String getName() {
        return EventName;
    }

    public void setName(String name) {
        this.EventName = name;
    }

    /**
     * getValue and setValue read and write EventCode, not any field named value.
     */
    public String getValue() {
        return EventCode;
    }

    public void setValue(String value) {
        this.EventCode = value;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public ArrayList<ShowVenues> getVenues() {
        return Venues;
    }

    public void setVenues(ArrayList<ShowVenues> venues) {
        Venues = venues;
    }
}
