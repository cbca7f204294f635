package com.talletor.movie.model;

import java.io.Serializable;

/**
 * One city/region a movie can be booked in. Name is shown to the user, Code is sent to the
 * server as "RegionCode".
 */
public class Regions implements Serializable {

    private String Name;
    private String Code;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
