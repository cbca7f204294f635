/*
 * Carries the master record for one venue: its ids, code and name, three address lines, contact
 * number, a set of feature and sales flags, the region it belongs to, a web timeout value, the
 * company code, its coordinates and its provider. Each accessor pair only stores and returns one
 * field, so no value is checked or converted on the way in or out. Every setter but two writes
 * through this because its parameter shares the field's name.
 */
package com.talletor.movie.model;

import java.io.Serializable;

/**
 * Numeric fields are primitives, so an unset value reads as 0 and cannot be told apart from a
 * real 0. Renaming any field, including the capitalized VenueHasSeatLayOutField and
 * VenueAllowSalesField, changes the serialized form.
 */
public class Venue implements Serializable {

    private int venueMasterIDField;
    private String venueCodeField;
    private String venueNameField;
    /**
     * The address is split over three separate fields with no combined form here, so any one-line
     * address is built by the caller from them.
     */
    private String venueAddress1;
    private String venueAddress2;
    private String venueAddress3;
    /**
     * Held as text, so leading zeros such as in "0221234567" are kept.
     */
    private String venueContactNumberField;
    /**
     * The parking, food sales, seat layout and allow-sales flags are Strings rather than booleans,
     * so their meaning depends on the text stored. Comparisons need equals, and a null flag is
     * possible because these fields have no initializer.
     */
    private String venueHasParkingField;
    private String venueIsFoodSalesField;
    private String VenueHasSeatLayOutField;
    private String VenueAllowSalesField;
    private int regionMasterIDField;
    /**
     * venueWebTimeOutField is a bare int with no unit recorded in this class.
     */
    private int venueWebTimeOutField;
    private String companyCodeField;
    /**
     * Latitude and longitude default to 0.0, which is a real point on the map, so a distance
     * worked out from a venue whose coordinates were never set is the distance to 0,0.
     */
    private double latitudeField;
    private double longitudeField;
    private String providerField;


    public int getVenueMasterIDField() {
        return venueMasterIDField;
    }

    public void setVenueMasterIDField(int venueMasterIDField) {
        this.venueMasterIDField = venueMasterIDField;
    }

    public String getVenueCodeField() {
        return venueCodeField;
    }

    public void setVenueCodeField(String venueCodeField) {
        this.venueCodeField = venueCodeField;
    }

    public String getVenueNameField() {
        return venueNameField;
    }

    public void setVenueNameField(String venueNameField) {
        this.venueNameField = venueNameField;
    }

    public String getVenueAddress1() {
        return venueAddress1;
    }

    public void setVenueAddress1(String venueAddress1) {
        this.venueAddress1 = venueAddress1;
    }

    public String getVenueAddress2() {
        return venueAddress2;
    }

    public void setVenueAddress2(String venueAddress2) {
        this.venueAddress2 = venueAddress2;
    }

    public String getVenueAddress3() {
        return venueAddress3;
    }

    public void setVenueAddress3(String venueAddress3) {
        this.venueAddress3 = venueAddress3;
    }

    public String getVenueContactNumberField() {
        return venueContactNumberField;
    }

    public void setVenueContactNumberField(String venueContactNumberField) {
        this.venueContactNumberField = venueContactNumberField;
    }

    public String getVenueHasParkingField() {
        return venueHasParkingField;
    }

    public void setVenueHasParkingField(String venueHasParkingField) {
        this.venueHasParkingField = venueHasParkingField;
    }

    public String getVenueIsFoodSalesField() {
        return venueIsFoodSalesField;
    }

    public void setVenueIsFoodSalesField(String venueIsFoodSalesField) {
        this.venueIsFoodSalesField = venueIsFoodSalesField;
    }

    public String getVenueHasSeatLayOutField() {
        return VenueHasSeatLayOutField;
    }

    public void setVenueHasSeatLayOutField(String venueHasSeatLayOutField) {
        // The field name starts with a capital letter and so differs from the parameter, which is
        // why this setter and setVenueAllowSalesField assign without this.
        VenueHasSeatLayOutField = venueHasSeatLayOutField;
    }

    public String getVenueAllowSalesField() {
        return VenueAllowSalesField;
    }

    public void setVenueAllowSalesField(String venueAllowSalesField) {
        VenueAllowSalesField = venueAllowSalesField;
    }

    public int getRegionMasterIDField() {
        return regionMasterIDField;
    }

    public void setRegionMasterIDField(int regionMasterIDField) {
        this.regionMasterIDField = regionMasterIDField;
    }

    public int getVenueWebTimeOutField() {
        return venueWebTimeOutField;
    }

    public void setVenueWebTimeOutField(int venueWebTimeOutField) {
        this.venueWebTimeOutField = venueWebTimeOutField;
    }

    public String getCompanyCodeField() {
        return companyCodeField;
    }

    public void setCompanyCodeField(String companyCodeField) {
        this.companyCodeField = companyCodeField;
    }

    public double getLatitudeField() {
        return latitudeField;
    }

    public void setLatitudeField(double latitudeField) {
        this.latitudeField = latitudeField;
    }

    public double getLongitudeField() {
        return longitudeField;
    }

    public void setLongitudeField(double longitudeField) {
        this.longitudeField = longitudeField;
    }

    public String getProviderField() {
        return providerField;
    }

    public void setProviderField(String providerField) {
        this.providerField = providerField;
    }


}
