/*
 * Links one showing to its event and venue. It holds master IDs, show timing text, screen number
 * and name, availability and sales flags, a session ID and a price card code, plus full
 * MovieShowDetail and Venue objects. Each accessor reads or writes a single field, and no link
 * between the IDs and the nested objects is checked.
 */
package com.talletor.movie.model;

public class MovieWithDateModel {

/**
 * The ID fields end in Field, and their accessors keep that suffix.
 */
private int venueMasterIDField;
private int eventMasterIDField;
/**
 * Timing is unparsed text.
 */
private String showRealTimingsField;
/**
 * Primitive ints here read as 0 when unset.
 */
private int screenNumber;
private String ScreenName;
/**
 * Availability, sales and seat allocation flags are strings rather than booleans, so callers
 * compare text and must handle null.
 */
private String IsSeatAvailable;
/**
 * Primitive int, so an unset session ID reads as 0.
 */
private int SessionId;
private String PriceCardCode;
private String IsAllowSales;

/**
 * Nested objects are stored by reference and are null until set; nothing checks that they match
 * the master ID fields.
 */
private MovieShowDetail MovieEventObj;
private Venue MovieVenueObj;

private String HasSeatAllocation;

    public String getHasSeatAllocation() {
        return HasSeatAllocation;
    }

    public void setHasSeatAllocation(String hasSeatAllocation) {
        HasSeatAllocation = hasSeatAllocation;
    }

    public int getVenueMasterIDField() {
return venueMasterIDField;
}

public void setVenueMasterIDField(int venueMasterIDField) {
this.venueMasterIDField = venueMasterIDField;
}

public int getEventMasterIDField() {
return eventMasterIDField;
}

public void setEventMasterIDField(int eventMasterIDField) {
this.eventMasterIDField = eventMasterIDField;
}

public String getShowRealTimingsField() {
return showRealTimingsField;
}

public void setShowRealTimingsField(String showRealTimingsField) {
this.showRealTimingsField = showRealTimingsField;
}

public int getScreenNumber() {
return screenNumber;
}

public void setScreenNumber(int screenNumber) {
this.screenNumber = screenNumber;
}

public String getScreenName() {
return ScreenName;
}

public void setScreenName(String ScreenName) {
this.ScreenName = ScreenName;
}

public String getIsSeatAvailable() {
return IsSeatAvailable;
}

public void setIsSeatAvailable(String IsSeatAvailable) {
this.IsSeatAvailable = IsSeatAvailable;
}

public int getSessionId() {
return SessionId;
}

public void setSessionId(int SessionId) {
this.SessionId = SessionId;
}

public String getPriceCardCode() {
return PriceCardCode;
}

public void setPriceCardCode(String PriceCardCode) {
this.PriceCardCode = PriceCardCode;
}

public String getIsAllowSales() {
return IsAllowSales;
}

public void setIsAllowSales(String IsAllowSales) {
this.IsAllowSales = IsAllowSales;
}

public MovieShowDetail getMovieEventObj() {
return MovieEventObj;
}

public void setMovieEventObj(MovieShowDetail MovieEventObj) {
this.MovieEventObj = MovieEventObj;
}

public Venue getMovieVenueObj() {
return MovieVenueObj;
}

public void setMovieVenueObj(Venue MovieVenueObj) {
this.MovieVenueObj = MovieVenueObj;
}

}
