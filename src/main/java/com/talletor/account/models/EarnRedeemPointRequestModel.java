package com.talletor.account.models;

import java.io.Serializable;

/**
 * Paging request for the earned and redeemed history lists. PageNo is 1-based.
 */
public class EarnRedeemPointRequestModel implements Serializable {
    String PageNo;
    String PageSize;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String pageSize) {
        PageSize = pageSize;
    }
}
