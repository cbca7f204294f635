/*
 * Groups a provider name and a show date with a list of Events, and adds no logic of its own.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EventData implements Serializable {

    private String Provider;
    /**
     * Starts null, so getEvents returns null rather than an empty list until setEvents is called.
     */
    private ArrayList<Events> Events = null;
    /**
     * Kept as an unparsed string, with no format check.
     */
    private String ShowDate;


    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public ArrayList<com.talletor.movie.model.Events> getEvents() {
        return Events;
    }

    public void setEvents(ArrayList<com.talletor.movie.model.Events> events) {
        Events = events;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }


}
