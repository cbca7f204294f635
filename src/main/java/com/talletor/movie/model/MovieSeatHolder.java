/*
 * Tracks one seat cell on the client: whether it is selected, its area index, its status code and
 * the CheckBox widget drawn for it.
 */
package com.talletor.movie.model;

import android.widget.CheckBox;

import java.io.Serializable;

public class MovieSeatHolder implements Serializable{

    private boolean isSelected;

    /**
     * Primitive int, so it reads as 0 until set.
     */
    private int areaIndex;

    /**
     * Holds a reference to a live CheckBox view, so the widget's state and isSelected are separate
     * values that callers must keep in step.
     */
    private CheckBox seat;

    /**
     * Plain int code whose meanings are not defined in this class.
     */
    private int seatStatus;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public CheckBox getSeat() {
        return seat;
    }

    public void setSeat(CheckBox seat) {
        this.seat = seat;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }
}
