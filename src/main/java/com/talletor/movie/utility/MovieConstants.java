/*
 * Shared static state for the movie flow: intent key strings, location fields, a region object and
 * a reusable list of areas, plus a shortcut to the MovieRequestModel singleton.
 */
package com.talletor.movie.utility;

import com.talletor.movie.model.Area;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.Regions;

import java.io.Serializable;
import java.util.ArrayList;

public class MovieConstants implements Serializable{

    public static ArrayList<Area> movieRefrenceList;
    public static String lat,lon;
    public static Regions regions;
    public static final String MOVIE_SELECTED_OBJECT = "Movie_Sected_Object";
    public static final String SEAT_LAYOUT = "SeatLayout";
    public static final String MOVIE_DATA = "MovieData";

    public static MovieRequestModel getMovieRequestModel() {
        return MovieRequestModel.getInstance();
    }

    public static ArrayList<Area> getMovieArea() {
        return movieRefrenceList;
    }

    /**
     * Reuses one list: it is created on the first call, then cleared and refilled, so callers
     * holding getMovieArea's result see the new contents; a null argument throws in addAll.
     */
    public static void setMovieArea(ArrayList<Area> movieArea) {
        if(movieRefrenceList==null) {
            movieRefrenceList = new ArrayList<>();
        }
        movieRefrenceList.clear();
        movieRefrenceList.addAll(movieArea);
    }
}
