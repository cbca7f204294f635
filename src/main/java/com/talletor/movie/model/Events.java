/*
 * Holds one event's descriptive text, its duration, a list of ShowTiming entries and three boolean
 * flags. Every accessor reads or writes a single field directly, with no validation or derived
 * values. The three flags are not tied to any other field here, so they change only through their
 * own setters.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Events implements Serializable
{

private String EventTitle;
private String EventCode;
private String ImageURL;
private String StarRating;
private String CensorRating;
private String Language;
private String Category;
/**
 * Primitive int, so an unset duration reads as 0.
 */
private int Duration;
private String Cast;
private String Genre;
/**
 * Null until setShowTiming is called, so callers iterating it must handle null.
 */
private ArrayList<ShowTiming> ShowTiming = null;

/**
 * These flags start false on a new object, since nothing here sets them otherwise.
 */
private boolean isSeen;
    private boolean hasAnimation;
    private boolean isAdapterChange;

/**
 * The getter is named isAdapterChange and the setter setAdapterChange, while the backing field
 * keeps the is prefix.
 */
public boolean isAdapterChange() {
    return isAdapterChange;
}

public void setAdapterChange(boolean adapterChange) {
    isAdapterChange = adapterChange;
}

/**
 * The getter is named isHasAnimation because the is prefix is added to a field already named
 * hasAnimation.
 */
public boolean isHasAnimation() {
    return hasAnimation;
}

public void setHasAnimation(boolean hasAnimation) {
    this.hasAnimation = hasAnimation;
}

/**
 * Reads the isSeen flag; setSeen is its only writer.
 */
public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public String getEventTitle() {
return EventTitle;
}

public void setEventTitle(String EventTitle) {
this.EventTitle = EventTitle;
}

public String getEventCode() {
return EventCode;
}

public void setEventCode(String EventCode) {
this.EventCode = EventCode;
}

public String getImageURL() {
return ImageURL;
}

public void setImageURL(String ImageURL) {
this.ImageURL = ImageURL;
}

public String getStarRating() {
return StarRating;
}

public void setStarRating(String StarRating) {
this.StarRating = StarRating;
}

public String getCensorRating() {
return CensorRating;
}

public void setCensorRating(String CensorRating) {
this.CensorRating = CensorRating;
}

public String getLanguage() {
return Language;
}

public void setLanguage(String Language) {
this.Language = Language;
}

public String getCategory() {
return Category;
}

public void setCategory(String Category) {
this.Category = Category;
}

public int getDuration() {
return Duration;
}

public void setDuration(int Duration) {
this.Duration = Duration;
}

public String getCast() {
return Cast;
}

public void setCast(String Cast) {
this.Cast = Cast;
}

public String getGenre() {
return Genre;
}

public void setGenre(String Genre) {
this.Genre = Genre;
}

public ArrayList<com.talletor.movie.model.ShowTiming> getShowTiming() {
return ShowTiming;
}

public void setShowTiming(ArrayList<com.talletor.movie.model.ShowTiming> ShowTiming) {
this.ShowTiming = ShowTiming;
}

}
