/*
 * Holds one product in a listing and offers three comparators for sorting products. OrderByPrice
 * sorts by RPI ascending, ReverseOrderByPrice by RPI descending, and OrderByPoints by RPI_Points
 * ascending. The natural ordering from compareTo treats every pair as equal. The rest are plain
 * fields with accessors.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Products implements Comparable<Products>, Serializable
{

    /**
     * Private fields are still filled by Gson through reflection, with keys equal to the field
     * names, so "ImageURL" and "RPI_Points" must keep their case.
     */
    private String Color;
    private String DeliveryType;
    private double Discount;
    private String FullDescription;
    private String ImagePath;
    private String ImageThumbnail;
    private String ImageURL;
    private boolean IsExternal;
    private boolean IsFeatured;
    private String ItemID;
    private double MSRP;
    private double Off;
    private double Points;
    private String ProductName;
    private String ShortDescription;
    private String Size;
    private int SupplierId;
    private boolean IsSale;
    private int ProductID;
    private double NPI;
    private double RPI;
    private double RPI_Points;
    private double RetailPrice;
    /**
     * Package-private, unlike the others, and returned by reference from getSizesAvailable. A
     * caller that changes the returned list changes this product's sizes.
     */
    List<SizeAvailable>SizesAvailable;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public double getRPI_Points() {
        return RPI_Points;
    }

    public void setRPI_Points(double RPI_Points) {
        this.RPI_Points = RPI_Points;
    }

    public boolean isIsSale() {
        return IsSale;
    }

    public void setIsSale(boolean isSale) {
        IsSale = isSale;
    }

    public double getNPI() {
        return NPI;
    }

    public void setNPI(double NPI) {
        this.NPI = NPI;
    }

    public double getRPI() {
        return RPI;
    }

    public void setRPI(double RPI) {
        this.RPI = RPI;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        RetailPrice = retailPrice;
    }


    public List<SizeAvailable> getSizesAvailable() {
        return SizesAvailable;
    }

    public void setSizesAvailable(List<SizeAvailable> sizesAvailable) {
        SizesAvailable = sizesAvailable;
    }

    public int getProductId() {
        return ProductID;
    }

    public void setProductId(int productId) {
        this.ProductID = productId;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }


    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getImageThumbnail() {
        return ImageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        ImageThumbnail = imageThumbnail;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public void setShortDescription(String shortDescription) {
        ShortDescription = shortDescription;
    }


    public String getFullDescription() {
        return FullDescription;
    }

    public void setFullDescription(String fullDescription) {
        FullDescription = fullDescription;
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

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public boolean isIsExternal() {
        return IsExternal;
    }

    public void setIsExternal(boolean isExternal) {
        IsExternal = isExternal;
    }

    public String getDeliveryType() {
        return DeliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        DeliveryType = deliveryType;
    }


    public boolean isIsFeatured() {
        return IsFeatured;
    }

    public void setIsFeatured(boolean isFeatured) {
        IsFeatured = isFeatured;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int supplierId) {
        SupplierId = supplierId;
    }



    public double getDiscount() {
        return Discount;
    }

    public void setDiscount(double discount) {
        Discount = discount;
    }

    public double getOff() {
        return Off;
    }

    public void setOff(double off) {
        Off = off;
    }


    /**
     * Every pair compares as equal. Collections.sort on natural order is stable, so it leaves the
     * list in its existing order, and a TreeSet would keep only one product.
     */
    @Override
    public int compareTo(Products another) {
        return 0;
    }

    /**
     * An inner (non-static) class, so an instance needs an enclosing Products, as in product.new
     * OrderByPrice(). Example: RPI 10 against 25 gives -1, so the 10 comes first. A null argument
     * throws NullPointerException from getRPI.
     */
    public class OrderByPrice implements Comparator<Products> {

        @Override
        public int compare(Products lhs, Products rhs) throws NullPointerException {
            double a = lhs.getRPI();
            double b = rhs.getRPI();
            // A NaN on either side makes both tests false, so it compares equal to everything.
            return a < b ? -1 : a > b ? 1 : 0;
        }

    }
    /**
     * The tests are mirrored: RPI 10 against 25 gives 1, so the higher RPI sorts first.
     */
    public class ReverseOrderByPrice implements Comparator<Products> {

        @Override
        public int compare(Products lhs, Products rhs) throws NullPointerException {
            double a = lhs.getRPI();
            double b = rhs.getRPI();
            return a > b ? -1 : a < b ? 1 : 0;
        }

    }
    /**
     * Uses RPI_Points rather than Points. Example: 300 against 120 gives 1, so 120 sorts first.
     */
    public class OrderByPoints implements Comparator<Products> {

        @Override
        public int compare(Products lhs, Products rhs) throws NullPointerException {
            double a = lhs.getRPI_Points();
            double b = rhs.getRPI_Points();
            return a < b ? -1 : a > b ? 1 : 0;
        }

    }

}
