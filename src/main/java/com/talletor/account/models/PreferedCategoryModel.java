package com.talletor.account.models;

import com.talletor.common.interfaces.OptionList;

import java.io.Serializable;

/**
 * A preferred shopping category: its ID (sent as the profile's PreferredCategory) and its name.
 * List dialogs show toString, which is the name.
 */
public class PreferedCategoryModel implements Serializable, OptionList {
    int ID;
    String Type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        return Type != null ? Type : "";
    }
}
