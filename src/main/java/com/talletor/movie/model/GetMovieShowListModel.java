/*
 * Wraps a single list of MovieShows entries.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMovieShowListModel implements Serializable {
    /**
     * Package-private and null until setList is called.
     */
    ArrayList<MovieShows> List;

    public ArrayList<MovieShows> getList() {
        return List;
    }

    public void setList(ArrayList<MovieShows> list) {
        List = list;
    }
}
