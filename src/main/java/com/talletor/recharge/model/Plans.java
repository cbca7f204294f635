/*
 * Serializable description of one recharge plan: its value, validity, talk time, and full and
 * short descriptions. Every field is held as a String.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class Plans implements Serializable {

    /**
     * Stored as text, so it has to be parsed before it can be used in arithmetic.
     */
    private String Value;
    private String Validity;
    private String TalkTime;
    private String FullDescription;

    public String getValue() {
        return Value;
    }

    /**
     * The parameter is named amount, but it sets Value.
     */
    public void setValue(String amount) {
        this.Value = amount;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        this.Validity = validity;
    }

    public String getTalkTime() {
        return TalkTime;
    }

    public void setTalkTime(String talkTime) {
        this.TalkTime = talkTime;
    }

    public String getFullDescription() {
        return FullDescription;
    }

    public void setFullDescription(String description) {
        this.FullDescription = description;
    }

    /**
     * Declared after the other fields, but it is a normal field with its own accessors.
     */
    private String ShortDescription;

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }
}
