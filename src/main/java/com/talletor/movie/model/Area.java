/*
 * Plain holder for one area's description, price and price code, plus a seat availability flag.
 * Each getter returns exactly what the matching setter last stored, with no checks or conversion.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class Area implements Serializable
{

private String Description;
/**
 * Availability is kept as text rather than a boolean, so callers compare strings, and it is null
 * until set.
 */
private String IsSeatsAvialable;
/**
 * Primitive double, so an Area that never had its price set reports 0.0, not null.
 */
private double Price;
private String PriceCode;

public String getDescription() {
return Description;
}

public void setDescription(String Description) {
this.Description = Description;
}

public String getIsSeatsAvialable() {
return IsSeatsAvialable;
}

public void setIsSeatsAvialable(String IsSeatsAvialable) {
this.IsSeatsAvialable = IsSeatsAvialable;
}

public double getPrice() {
return Price;
}

public void setPrice(double Price) {
this.Price = Price;
}

public String getPriceCode() {
return PriceCode;
}

public void setPriceCode(String PriceCode) {
this.PriceCode = PriceCode;
}

}
