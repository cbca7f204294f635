/*
 * Wraps a list of SubCategoryModel entries; the setter stores the given list reference and the
 * getter returns it, null until set.
 */
package com.talletor.sliders.model;

import java.util.ArrayList;

public class GetSubCategoryModel {

    ArrayList<SubCategoryModel> List;

    public ArrayList<SubCategoryModel> getList() {
        return List;
    }

    public void setList(ArrayList<SubCategoryModel> list) {
        List = list;
    }
}
