/*
 * Describes one showing: its session id, show time, screen and provider as strings, plus the list
 * of Area entries that belong to it. Values pass through unchanged, and nothing here parses the
 * time or the session id.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowTiming implements Serializable {
    private String SessionID;
    private String ShowTime;
    private String Screen;
    private String Provider;
    private ArrayList<Area> Area;

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getScreen() {
        return Screen;
    }

    public void setScreen(String screen) {
        Screen = screen;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this showing;
     * it is null until setArea runs.
     */
    public ArrayList<com.talletor.movie.model.Area> getArea() {
        return Area;
    }

    public void setArea(ArrayList<com.talletor.movie.model.Area> area) {
        Area = area;
    }
}
