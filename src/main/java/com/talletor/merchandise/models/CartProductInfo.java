/*
 * Holds one cart line as the cart-details reply delivers it. The reply is parsed into a list of
 * these and handed to the cart list adapter. The fields are plain values with matching getters and
 * setters, and no accessor does any checking or conversion. Serializable lets an instance be put
 * into an Intent or Bundle.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;

public class CartProductInfo implements Serializable {

    /**
     * The capitalised field names are the JSON keys under Gson's default field naming, so renaming
     * a field, not just its accessor, changes which key fills it.
     */
    int CartID;
    int ProductID;
    int Quantity;
    int SupplierID;
    int MemberID;
    /**
     * Msrp is an int, while the point and cost values below are doubles, so a fractional MSRP in
     * the reply cannot be held here.
     */
    int Msrp;
    int CreatedById;
    int LastModifiedById;
    /**
     * The getter and setter drop the "Is" prefix (isActive/setActive), but the field, and so the
     * key, keeps it.
     */
    boolean IsActive;
    String ProductName;
    String ItemCode;
    String ThumbImage;
    String Size;
    String ShortDesc;
    String Status;
    /**
     * These four double fields default to 0.0 when their keys are absent from the reply.
     */
    double TotalPoints;
    double RPI;
    double ShippingCost;
    double PointsUsed;

    public int getCartID() {
        return CartID;
    }

    public void setCartID(int cartID) {
        CartID = cartID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(int supplierID) {
        SupplierID = supplierID;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public int getMsrp() {
        return Msrp;
    }

    public void setMsrp(int msrp) {
        Msrp = msrp;
    }

    public int getCreatedById() {
        return CreatedById;
    }

    public void setCreatedById(int createdById) {
        CreatedById = createdById;
    }

    public int getLastModifiedById() {
        return LastModifiedById;
    }

    public void setLastModifiedById(int lastModifiedById) {
        LastModifiedById = lastModifiedById;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public void setThumbImage(String thumbImage) {
        ThumbImage = thumbImage;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getShortDesc() {
        return ShortDesc;
    }

    public void setShortDesc(String shortDesc) {
        ShortDesc = shortDesc;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(double totalPoints) {
        TotalPoints = totalPoints;
    }

    public double getRPI() {
        return RPI;
    }

    /**
     * The parameter shares the field's name, so this.RPI is needed to assign the field rather than
     * the parameter.
     */
    public void setRPI(double RPI) {
        this.RPI = RPI;
    }

    public double getShippingCost() {
        return ShippingCost;
    }

    public void setShippingCost(double shippingCost) {
        ShippingCost = shippingCost;
    }

    public double getPointsUsed() {
        return PointsUsed;
    }

    public void setPointsUsed(double pointsUsed) {
        PointsUsed = pointsUsed;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }
}
