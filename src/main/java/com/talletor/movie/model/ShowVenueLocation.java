package com.talletor.movie.model;

import java.io.Serializable;

/**
 * Map position of a venue in a show list. Primitive doubles, so an unset position reads 0.0.
 */
public class ShowVenueLocation implements Serializable {

    private double Latitude;
    private double Longitude;

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
