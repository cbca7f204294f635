/*
 * Serializable holder for a single request number string, with plain accessors.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

public class ProceedRechargeResponse implements Serializable {

    String RequestNo;

    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }
}
