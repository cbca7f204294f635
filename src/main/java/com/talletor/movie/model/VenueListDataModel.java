/*
 * Wraps a venue list reply: the maximum number of seats that may be booked, a show details string
 * and the list of VenueDetailsDataModel entries.
 */
package com.talletor.movie.model;

import java.util.ArrayList;

public class VenueListDataModel {
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int MaxSeatBook;
    private String MovieShowDetails;
    private ArrayList<VenueDetailsDataModel> Venues;

    public ArrayList<VenueDetailsDataModel> getVenues() {
        return Venues;
    }

    public void setVenues(ArrayList<VenueDetailsDataModel> venues) {
        Venues = venues;
    }

    public int getMaxSeatBook() {
        return MaxSeatBook;
    }

    public void setMaxSeatBook(int maxSeatBook) {
        MaxSeatBook = maxSeatBook;
    }

    public String getMovieShowDetails() {
        return MovieShowDetails;
    }

    public void setMovieShowDetails(String movieShowDetails) {
        MovieShowDetails = movieShowDetails;
    }
}
