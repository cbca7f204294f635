/*
 * Holds one row of a seat map area: a key, grid and physical row IDs, and a list of
 * SeatsFieldModel seats.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RowsFieldModel implements Serializable {

private String Key;
/**
 * The grid row ID and physical row ID are kept as separate strings, with no link between them
 * enforced here.
 */
private String GridRowId;
private String PhyRowId;
/**
 * Null until setSeats is called, so a row with no list reads as null.
 */
private ArrayList<SeatsFieldModel> Seats = null;

public String getKey() {
return Key;
}

public void setKey(String Key) {
this.Key = Key;
}

public String getGridRowId() {
return GridRowId;
}

public void setGridRowId(String GridRowId) {
this.GridRowId = GridRowId;
}

public String getPhyRowId() {
return PhyRowId;
}

public void setPhyRowId(String PhyRowId) {
this.PhyRowId = PhyRowId;
}

public ArrayList<SeatsFieldModel> getSeats() {
return Seats;
}

public void setSeats(ArrayList<SeatsFieldModel> Seats) {
this.Seats = Seats;
}

}
