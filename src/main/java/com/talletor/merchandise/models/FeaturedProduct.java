/*
 * Holds one featured product as the server sends it: pricing, points, images, descriptions and
 * flags. The fields are plain values, and each getter or setter returns or assigns a single field
 * without checks.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;

public class FeaturedProduct implements Serializable {

    /**
     * Field names are the JSON keys under Gson's default naming, so "MSRP" and "RPI" must keep
     * this exact case.
     */
    double MSRP;
    double Points;
    String Brand;
    String Color;
    String DeliveryType;
    /**
     * Discount has no getter or setter, so it is reachable only from inside this class or through
     * reflection.
     */
    double Discount;
    String FullDescription;
    String ImageThumbnail;
    String ImageUrl;
    /**
     * The boolean getters are named isIsExternal, isIsFeatured and isIsSale, keeping the field's
     * "Is" prefix after "is".
     */
    boolean IsExternal;
    boolean IsFeatured;
    String ItemId;
    /**
     * Exposed as getProductId/setProductId, while the field and its key are "ProductID".
     */
    int ProductID;
    String ProductName;
    String ShortDescription;
    String Size;
    int SupplierId;
    boolean IsSale;
    /**
     * Both are doubles and default to 0.0 when the key is absent.
     */
    double RetailPrice;
    double RPI;
    String SubCategoryName;

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(double RetailPrice) {
        this.RetailPrice = RetailPrice;
    }

    public double getRPI() {
        return RPI;
    }

    public void setRPI(double RPI) {
        this.RPI = RPI;
    }

    public boolean isIsSale() {
        return IsSale;
    }

    public void setIsSale(boolean IsSale) {
        this.IsSale = IsSale;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        DeliveryType = deliveryType;
    }

    public String getFullDescription() {
        return FullDescription;
    }

    public void setFullDescription(String fullDescription) {
        FullDescription = fullDescription;
    }

    public String getImageThumbnail() {
        return ImageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        ImageThumbnail = imageThumbnail;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public boolean isIsExternal() {
        return IsExternal;
    }

    public void setIsExternal(boolean isExternal) {
        IsExternal = isExternal;
    }

    public boolean isIsFeatured() {
        return IsFeatured;
    }

    public void setIsFeatured(boolean isFeatured) {
        IsFeatured = isFeatured;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public double getMSRP() {
        return MSRP;
    }

    public void setMSRP(double MSRP) {
        this.MSRP = MSRP;
    }

    public double getPoints() {
        return Points;
    }

    public void setPoints(double points) {
        Points = points;
    }

    public int getProductId() {
        return ProductID;
    }

    /**
     * this. is used here even though the parameter name differs from the field, so either form
     * assigns the field.
     */
    public void setProductId(int productId) {
        this.ProductID = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }


}
