/*
 * Holds one top-level catalogue group as an ID, a name and its list of categories, with plain
 * getters and setters; being Serializable lets it be put whole into a Bundle.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level group of the merchandise catalogue tree, holding its categories.
 */
public class Group implements Serializable {

    private int GroupID;
    private String GroupName;
    private List<Category> Category;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Returns null when no list was set, so callers need their own check before iterating.
     */
    public List<Category> getCategory() {
        return Category;
    }

    public void setCategory(List<Category> category) {
        Category = category;
    }
}
