/*
 * Holds a receipt result as an integer flag plus string content; the flag is boxed and null until
 * set.
 */
package com.talletor.payment.model;

public class GetPaymentReceiptResponse {
    Integer Flag;
    String Content;

    public Integer getFlag() {
        return Flag;
    }

    public void setFlag(Integer flag) {
        Flag = flag;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
