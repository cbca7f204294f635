/*
 * Holds the movie booking being built, as one process-wide object that getInstance creates on
 * first use. Each booking step writes its fields through the setters, and later steps read the
 * same object back through the getters, so values pass between screens without being handed along.
 * Setters store what they are given, with no check or conversion, and a field keeps its value
 * until a later setter overwrites it.
 */
package com.talletor.movie.model;

import java.io.Serializable;

/**
 * The booking in progress, shared by all movie screens through MovieConstants.getMovieRequestModel().
 * Each screen fills its step (region, venue, movie, show, seat class) and later steps read it back.
 */
public class MovieRequestModel implements Serializable {

    /**
     * Static, so it is not part of Java serialization: a deserialized copy is a separate object,
     * and getInstance never returns it.
     */
    private static MovieRequestModel instance;

    private String RegionCode;
    private String RegionName;
    /**
     * The location and distance doubles read 0.0 until set, which cannot be told apart from a real
     * 0.0 value.
     */
    private double VenueLongitude;
    private double VenuLatitude;
    private double VenueDistance;
    private String VenueName;
    private String VenueCode;
    private String MovieName;
    private String MovieCode;
    private String Language;
    /**
     * Reads 0 until a duration is set.
     */
    private int Duration;
    private String MovieCensorRating;
    private String MovieType;
    private String MovieImageURL;
    private String ShowDate;
    private String ShowTime;
    private String SessionID;
    private String Provider;
    private String PriceCardCode;
    /**
     * Reads 0 until set, like the other int fields.
     */
    private int SeatCount;
    private String SeatType;
    /**
     * Kept as the text it was given; this class does no arithmetic on it.
     */
    private String TotalAmount;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance. Every
     * later call returns that same object, so all callers share its fields.
     */
    public static synchronized MovieRequestModel getInstance() {
        // Created lazily on the first call; there is no other way to create or replace the
        // instance.
        if (instance == null) {
            instance = new MovieRequestModel();
        }
        return instance;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        RegionCode = regionCode;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public void setVenueLongitude(double venueLongitude) {
        VenueLongitude = venueLongitude;
    }

    public void setVenuLatitude(double venuLatitude) {
        VenuLatitude = venuLatitude;
    }

    public void setVenueDistance(double venueDistance) {
        VenueDistance = venueDistance;
    }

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

    public String getMovieName() {
        return MovieName;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public String getMovieCode() {
        return MovieCode;
    }

    public void setMovieCode(String movieCode) {
        MovieCode = movieCode;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getMovieCensorRating() {
        return MovieCensorRating;
    }

    public void setMovieCensorRating(String movieCensorRating) {
        MovieCensorRating = movieCensorRating;
    }

    public String getMovieType() {
        return MovieType;
    }

    public void setMovieType(String movieType) {
        MovieType = movieType;
    }

    public String getMovieImageURL() {
        return MovieImageURL;
    }

    public void setMovieImageURL(String movieImageURL) {
        MovieImageURL = movieImageURL;
    }

    public String getShowDate() {
        return ShowDate;
    }

    public void setShowDate(String showDate) {
        ShowDate = showDate;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public String getPriceCardCode() {
        return PriceCardCode;
    }

    public void setPriceCardCode(String priceCardCode) {
        PriceCardCode = priceCardCode;
    }

    public int getSeatCount() {
        return SeatCount;
    }

    /**
     * Any int is stored as given, including zero or a negative count.
     */
    public void setSeatCount(int seatCount) {
        SeatCount = seatCount;
    }

    public String getSeatType() {
        return SeatType;
    }

    public void setSeatType(String seatType) {
        SeatType = seatType;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }
}
