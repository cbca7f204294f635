/*
 * Wraps a list of products together with the search text they relate to, as a plain holder with
 * accessors.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterProductListModel implements Serializable {
    /**
     * The field is named List, so its key is "List", while searchText keeps a lower-case key.
     */
    private ArrayList<Products> List;
    private String searchText;

    public ArrayList<Products> getList() {
        return List;
    }

    public void setList(ArrayList<Products> list) {
        List = list;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
