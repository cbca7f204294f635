/*
 * Shared static string keys and a cart counter; none are final, so any code can reassign them.
 */
package com.talletor.merchandise.utility;

public class MerchandiseConstant {
    public static String PRODUCT = "Product";
    public static String PRODUCT_LIST = "ProductList";
    public static String CartData = "CartData";
    public static Integer CART_COUNT=0;
}
