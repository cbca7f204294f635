/*
 * Describes one area of a seat map: a key, description, code, number, an order flag and a list of
 * RowsFieldModel rows. Together with RowsFieldModel and SeatsFieldModel it forms an area, row and
 * seat tree.
 */
package com.talletor.movie.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatMapAreasFieldModel implements Serializable {

private String Key;
private String AreaDesc;
private String AreaCode;
/**
 * Boxed Integer, so it is null until set, and unboxing it to int then throws NullPointerException.
 */
private Integer AreaNum;
/**
 * Boxed Boolean, so it has three states: null, true and false.
 */
private Boolean HasCurrentOrder;
/**
 * Null until setRows is called.
 */
private ArrayList<RowsFieldModel> Rows = null;

public String getKey() {
return Key;
}

public void setKey(String Key) {
this.Key = Key;
}

public String getAreaDesc() {
return AreaDesc;
}

public void setAreaDesc(String AreaDesc) {
this.AreaDesc = AreaDesc;
}

public String getAreaCode() {
return AreaCode;
}

public void setAreaCode(String AreaCode) {
this.AreaCode = AreaCode;
}

public Integer getAreaNum() {
return AreaNum;
}

public void setAreaNum(Integer AreaNum) {
this.AreaNum = AreaNum;
}

public Boolean getHasCurrentOrder() {
return HasCurrentOrder;
}

public void setHasCurrentOrder(Boolean HasCurrentOrder) {
this.HasCurrentOrder = HasCurrentOrder;
}

public ArrayList<RowsFieldModel> getRows() {
return Rows;
}

public void setRows(ArrayList<RowsFieldModel> Rows) {
this.Rows = Rows;
}

}
