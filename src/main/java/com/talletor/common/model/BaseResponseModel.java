package com.talletor.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Common response model to return response from web
 */

public class BaseResponseModel<T> implements Serializable {
    /**
     * Package-private and null until setList is called.
     */
    ArrayList<T> List;

    public ArrayList<T> getList() {
        return List;
    }

    public void setList(ArrayList<T> list) {
        List = list;
    }
}
