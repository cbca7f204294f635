/*
 * Bundles several lists from one movie listing result: show details, events, venues, show dates
 * and regions, plus a search mode string and a seat limit. Each list starts null, so an absent
 * list reads as null rather than empty. Getters return the stored list itself.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMovieListResponse implements Serializable {

/**
 * Null until set, like each list in this class.
 */
private ArrayList<MovieShowDetail> MovieShowDetails = null;

/**
 * Holds MovieShowDetail elements, the same element type as MovieShowDetails, even though it is
 * named Events.
 */
private ArrayList<MovieShowDetail> Events = null;
private ArrayList<Venue> Venues = null;
/**
 * Each entry is a MovieWithDateModel, which links a MovieShowDetail and a Venue for one showing.
 */
private ArrayList<MovieWithDateModel> ShowDates = null;

private String SearchBy;
private ArrayList<Regions> Regions = null;
/**
 * Primitive int, so it reads as 0 when never set, and no range is enforced.
 */
private int MaxSeatBook;

public ArrayList<MovieWithDateModel> getShowDates() {
return ShowDates;
}

public void setShowDates(ArrayList<MovieWithDateModel> ShowDates) {
this.ShowDates = ShowDates;
}

public int getMaxSeatBook() {
return MaxSeatBook;
}

public void setMaxSeatBook(int MaxSeatBook) {
this.MaxSeatBook = MaxSeatBook;
}

public ArrayList<MovieShowDetail> getMovieShowDetails() {
return MovieShowDetails;
}

public void setMovieShowDetails(ArrayList<MovieShowDetail> MovieShowDetails) {
this.MovieShowDetails = MovieShowDetails;
}

public ArrayList<MovieShowDetail> getEvents() {
return Events;
}

public void setEvents(ArrayList<MovieShowDetail> Events) {
this.Events = Events;
}

public ArrayList<Venue> getVenues() {
return Venues;
}

public void setVenues(ArrayList<Venue> Venues) {
this.Venues = Venues;
}

public String getSearchBy() {
return SearchBy;
}

public void setSearchBy(String SearchBy) {
this.SearchBy = SearchBy;
}

public ArrayList<Regions> getRegions() {
return Regions;
}

public void setRegions(ArrayList<Regions> Regions) {
this.Regions = Regions;
}
}
