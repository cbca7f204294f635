package com.talletor.sliders.model;

/**
 * A feedback category of the Contact Us screen: {"SubCategoryID":int,"SubCategoryName":"..."}.
 * toString gives the name shown in the pick list.
 */
public class SubCategoryModel {

    private int SubCategoryID;
    private String SubCategoryName;

    public int getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        SubCategoryID = subCategoryID;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    @Override
    public String toString() {
        return SubCategoryName;
    }
}
