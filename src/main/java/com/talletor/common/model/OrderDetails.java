package com.talletor.common.model;

import java.io.Serializable;

/**
 * One title/value row of an order summary, e.g. "Operator" / "Airtel". Rows travel in a
 * Vector under the bundle key "vector" to the payment screens.
 */
public class OrderDetails implements Serializable {

    private String Title;
    private String Value;

    public OrderDetails(String title, String value) {
        Title = title;
        Value = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
