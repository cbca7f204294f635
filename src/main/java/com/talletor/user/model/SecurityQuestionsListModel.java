/*
 * Serializable wrapper around a list of SecurityQuestionsModel entries; the getter returns the
 * stored list itself, which is null until setList is called.
 */
package com.talletor.user.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SecurityQuestionsListModel implements Serializable {

    private ArrayList<SecurityQuestionsModel> List;

    public ArrayList<SecurityQuestionsModel> getList() {
        return List;
    }

    public void setList(ArrayList<SecurityQuestionsModel> list) {
        List = list;
    }
}
