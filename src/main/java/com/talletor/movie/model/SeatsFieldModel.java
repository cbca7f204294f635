/*
 * Holds one seat within a row: a key, grid seat number, code and status.
 */
package com.talletor.movie.model;

import java.io.Serializable;

public class SeatsFieldModel implements Serializable {

private String Key;
/**
 * Boxed Integer, so it stays null until set.
 */
private Integer GridSeatNum;
private String Code;
/**
 * Boxed Integer status whose codes are not defined here; it is null until set, and unboxing it
 * then throws NullPointerException.
 */
private Integer SeatStatus;

public String getKey() {
return Key;
}

public void setKey(String Key) {
this.Key = Key;
}

public Integer getGridSeatNum() {
return GridSeatNum;
}

public void setGridSeatNum(Integer GridSeatNum) {
this.GridSeatNum = GridSeatNum;
}

public String getCode() {
return Code;
}

public void setCode(String Code) {
this.Code = Code;
}

public Integer getSeatStatus() {
return SeatStatus;
}

public void setSeatStatus(Integer SeatStatus) {
this.SeatStatus = SeatStatus;
}

}
