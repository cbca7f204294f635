/*
 * Wraps one two-dimensional grid of MovieSeatHolder cells and adds no logic of its own.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class ArrayOfMovieArea implements Serializable {

    /**
     * The getter returns this same array reference, so edits to its cells are seen by every holder
     * of it.
     */
    private MovieSeatHolder[][] seatArray;

    public MovieSeatHolder[][] getSeatArray() {
        return seatArray;
    }

    public void setSeatArray(MovieSeatHolder[][] seatArray) {
        this.seatArray = seatArray;
    }

}
