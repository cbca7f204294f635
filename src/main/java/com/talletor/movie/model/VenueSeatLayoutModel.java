/*
 * Holds the seat map of a venue as a list of SeatMapAreasFieldModel entries, returned and stored
 * as the same list without copying.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueSeatLayoutModel implements Serializable {
    private ArrayList<SeatMapAreasFieldModel> SeatMapAreas;

    public ArrayList<SeatMapAreasFieldModel> getSeatMapAreas() {
        return SeatMapAreas;
    }

    public void setSeatMapAreas(ArrayList<SeatMapAreasFieldModel> seatMapAreas) {
        SeatMapAreas = seatMapAreas;
    }
}
