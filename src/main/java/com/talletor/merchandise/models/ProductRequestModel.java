/*
 * Describes a product-list query: a paging window (StartIndex, Count), group, category and
 * sub-category ids, a point range, a keyword and a featured flag. The fields are plain values with
 * accessors and no validation, so callers must set consistent values themselves.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;

public class ProductRequestModel implements Serializable {

    /**
     * StartIndex and Count default to 0 when unset, which is what the object carries if they are
     * never assigned.
     */
    int StartIndex;
    int Count;
    int GroupId;
    int CategoryId;
    int SubCategoryId;
    /**
     * Boxed Doubles stay null when unset. With Gson's default settings null fields are left out of
     * the JSON, whereas unset int fields are sent as 0.
     */
    Double MinPoint;
    Double MaxPoint;
    String KeyWord;
    /**
     * Lower-case unlike the other fields, so its key is "isFeatured". The accessors are
     * getFeatured/setFeatured.
     */
    boolean isFeatured;

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Named getSubCategory/setSubCategory, but they read and write SubCategoryId.
     */
    public int getSubCategory() {
        return SubCategoryId;
    }

    public void setSubCategory(int subCategory) {
        SubCategoryId = subCategory;
    }

    public Double getMinPoint() {
        return MinPoint;
    }

    public void setMinPoint(Double minPoint) {
        MinPoint = minPoint;
    }

    public Double getMaxPoint() {
        return MaxPoint;
    }

    public void setMaxPoint(Double maxPoint) {
        MaxPoint = maxPoint;
    }

    public boolean getFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public int getStartIndex() {
        return StartIndex;
    }

    public void setStartIndex(int startIndex) {
        StartIndex = startIndex;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }




}
