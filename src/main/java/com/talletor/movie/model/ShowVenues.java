/*
 * Describes one venue in a listing, with its name, code, provider, distance, location and the list
 * of ShowTiming entries held there. A venue's showings and their areas are reached by walking from
 * ShowVenues to ShowTiming to Area. Two primitive flags, hasAnimation and isSeen, sit beside the
 * data and start false.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowVenues implements Serializable {
    /**
     * Distance is a primitive double, so an unset distance reads as 0.0, the same as a venue at
     * zero distance.
     */
    private double Distance;
    private String VenueName;
    private String Provider;
    private String VenueCode;
    private com.talletor.movie.model.ShowVenueLocation VenueLocation;
    private ArrayList<com.talletor.movie.model.ShowTiming> ShowTiming;

    private boolean hasAnimation;
    private boolean isSeen;

    public boolean isHasAnimation() {
        return hasAnimation;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * The boolean accessor pair is isSeen() and setSeen(), which JavaBeans naming reads as a
     * property called seen.
     */
    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public String getVenueCode() {
        return VenueCode;
    }

    public void setVenueCode(String venueCode) {
        VenueCode = venueCode;
    }

    public com.talletor.movie.model.ShowVenueLocation getVenueLocation() {
        return VenueLocation;
    }

    public void setVenueLocation(com.talletor.movie.model.ShowVenueLocation venueLocation) {
        VenueLocation = venueLocation;
    }

    public ArrayList<com.talletor.movie.model.ShowTiming> getShowTiming() {
        return ShowTiming;
    }

    public void setShowTiming(ArrayList<com.talletor.movie.model.ShowTiming> showTiming) {
        ShowTiming = showTiming;
    }
}
