/*
 * Carries a cart id, product id and count for merchandise calls, as plain fields with accessors
 * and no logic.
 */
package com.talletor.merchandise.models;

import java.io.Serializable;

public class CommonMerchandiseModel implements Serializable {

    /**
     * The field is CartId while the accessors say CartID, so under default Gson naming the JSON
     * key is "CartId".
     */
    int CartId;
    int ProductID;
    int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getCartID() {
        return CartId;
    }

    public void setCartID(int cartID) {
        CartId = cartID;
    }

    public int getProductId() {
        return ProductID;
    }

    public void setProductId(int productId) {
        this.ProductID = productId;
    }
}
