/*
 * Holds the descriptive record of one event: identifiers, type, synopsis, language, cast,
 * director, music, release date, censor rating, duration, short code and name, a sequence number
 * and image and trailer URLs. Each accessor reads or writes one field directly, with no
 * validation. String fields start null and int fields start 0, so callers cannot tell an unset int
 * from a real 0. MovieWithDateModel refers to one of these for each show it describes.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class MovieShowDetail implements Serializable {

/**
 * Primitive int, so a missing ID reads as 0.
 */
private int EventMasterID;
private String EventCode;
private String EventTitle;
/**
 * Type is held twice, as a numeric EventTypeID and as a separate EventType string, and nothing
 * here keeps the two consistent.
 */
private int EventTypeID;
private String EventType;
private String EventSynopsis;
private String EventLanguage;
/**
 * Cast, director and music are free-form strings, not lists.
 */
private String EventStarCast;
private String EventDirector;
private String EventMusic;
/**
 * Kept as an unparsed string, so ordering or comparing by date needs parsing elsewhere.
 */
private String EventReleaseDate;
private String EventCensorRating;
/**
 * Plain int with no unit or range given here; it reads as 0 when unset.
 */
private int EventDuration;
private String EventShortCode;
private String EventShortName;
/**
 * The name is used as it stands; primitive int, so it defaults to 0.
 */
private int EventBytSequence;
/**
 * Image and trailer URLs are plain strings with no format check, and either may be null.
 */
private String EventImageURL;
private String EventTrailerURL;

/**
 * Director accessors come before the others, but they behave the same way as the rest.
 */
public String getEventDirector() {
return EventDirector;
}

public void setEventDirector(String EventDirector) {
this.EventDirector = EventDirector;
}

public int getEventMasterID() {
return EventMasterID;
}

public void setEventMasterID(int EventMasterID) {
this.EventMasterID = EventMasterID;
}

public String getEventCode() {
return EventCode;
}

public void setEventCode(String EventCode) {
this.EventCode = EventCode;
}

public String getEventTitle() {
return EventTitle;
}

public void setEventTitle(String EventTitle) {
this.EventTitle = EventTitle;
}

public int getEventTypeID() {
return EventTypeID;
}

public void setEventTypeID(int EventTypeID) {
this.EventTypeID = EventTypeID;
}

public String getEventType() {
return EventType;
}

public void setEventType(String EventType) {
this.EventType = EventType;
}

public String getEventSynopsis() {
return EventSynopsis;
}

public void setEventSynopsis(String EventSynopsis) {
this.EventSynopsis = EventSynopsis;
}

public String getEventLanguage() {
return EventLanguage;
}

public void setEventLanguage(String EventLanguage) {
this.EventLanguage = EventLanguage;
}

public String getEventStarCast() {
return EventStarCast;
}

public void setEventStarCast(String EventStarCast) {
this.EventStarCast = EventStarCast;
}

public String getEventMusic() {
return EventMusic;
}

public void setEventMusic(String EventMusic) {
this.EventMusic = EventMusic;
}

public String getEventReleaseDate() {
return EventReleaseDate;
}

public void setEventReleaseDate(String EventReleaseDate) {
this.EventReleaseDate = EventReleaseDate;
}

public String getEventCensorRating() {
return EventCensorRating;
}

public void setEventCensorRating(String EventCensorRating) {
this.EventCensorRating = EventCensorRating;
}

public int getEventDuration() {
return EventDuration;
}

public void setEventDuration(int EventDuration) {
this.EventDuration = EventDuration;
}

public String getEventShortCode() {
return EventShortCode;
}

public void setEventShortCode(String EventShortCode) {
this.EventShortCode = EventShortCode;
}

public String getEventShortName() {
return EventShortName;
}

public void setEventShortName(String EventShortName) {
this.EventShortName = EventShortName;
}

public int getEventBytSequence() {
return EventBytSequence;
}

public void setEventBytSequence(int EventBytSequence) {
this.EventBytSequence = EventBytSequence;
}

public String getEventImageURL() {
return EventImageURL;
}

public void setEventImageURL(String EventImageURL) {
this.EventImageURL = EventImageURL;
}

public String getEventTrailerURL() {
return EventTrailerURL;
}

public void setEventTrailerURL(String EventTrailerURL) {
this.EventTrailerURL = EventTrailerURL;
}


}
