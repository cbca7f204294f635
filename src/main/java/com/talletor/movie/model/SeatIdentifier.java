/*
 * Identifies one chosen seat by row ID and name, seat keys, area description, number and code, and
 * a seat index. All of these come from the constructor. Only areaIndex and seatIndex can be
 * changed afterward, so the other values stay fixed for the object's lifetime.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class SeatIdentifier implements Serializable {

    /**
     * Not set by the constructor, so it holds 0 until setAreaIndex is called.
     */
    int areaIndex;

    String seatIndex;

    String seatByRowName;

    String seatByRowId;

    String seatKeys;

    String AreaDesc;

    int AreaNum;

    String AreaCode;

    /**
     * Parameter order differs from field order, with seatIndex last, so callers must pass
     * arguments in this exact sequence.
     */
    public SeatIdentifier(String seatByRowId, String seatByRowName, String seatKeys, String AreaDesc, int AreaNum, String AreaCode, String seatIndex) {
        this.seatByRowId=seatByRowId;
        this.seatByRowName=seatByRowName;
        this.seatKeys=seatKeys;
        this.AreaDesc=AreaDesc;
        this.AreaNum=AreaNum;
        this.AreaCode=AreaCode;
        this.seatIndex=seatIndex;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    /**
     * One of only two setters; the other fields have getters only.
     */
    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(String seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getSeatByRowName() {
        return seatByRowName;
    }

    public String getSeatByRowId() {
        return seatByRowId;
    }

    public String getAreaDesc() {
        return AreaDesc;
    }

    public int getAreaNum() {
        return AreaNum;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public String getSeatKeys() {
        return seatKeys;
    }
}
