package com.talletor.movie.model;

import java.io.Serializable;

/**
 * One cinema of a region, as listed by the venue list call. Distance is from the point sent with
 * the request (0.0 when unknown).
 */
public class VenueDetailsDataModel implements Serializable {

    private String VenueName;
    private String VenueCode;
    private double Distance;
    private double Latitude;
    private double Longitude;

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public String getVenueCode() {
        return VenueCode;
    }

    public void setVenueCode(String venueCode) {
        VenueCode = venueCode;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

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
