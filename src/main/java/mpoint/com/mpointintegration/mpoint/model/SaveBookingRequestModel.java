/*
 * Request body for saving a point booking: the client context (browser headers, a numeric channel,
 * IP address and member ID) plus the total, gross and member cash and points amounts with their
 * fees and totals. Fields are boxed, so unset values stay null, and the getters and setters pass
 * values through untouched.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class SaveBookingRequestModel implements Serializable{
     String BrowserHeaders;
     /**
      * Channel is an Integer here, unlike the String Channel in MPointDetailModel, so setChannel
      * accepts only the numeric form.
      */
     Integer Channel;
     String IpAddress;
     Integer MemberId;
     /**
      * Amounts are boxed Doubles, so any left unset stays null and, under Gson's default settings,
      * is left out of the serialized JSON rather than sent as zero.
      */
     Double TotalAmount;
     Double GrossAmt;
     Double MemCash;
     Double MemCashFee;
     Double MemPts;
     Double MemPtsFee;
     /**
      * Each points figure has an INR counterpart (MemPts and MemPtsINR, MemPtsFee and
      * MemPtsFeeINR, TotMemPts and TotMemPtsINR); no conversion between them happens here, so
      * callers set both.
      */
     Double MemPtsFeeINR;
     Double MemPtsINR;
     Double TotMemCash;
     Double TotMemPts;
     Double TotMemPtsINR;
     /**
      * The lower-case first letter gives getmPointAmt and setmPointAmt, which match
      * MPointDetailModel's accessors for the same field.
      */
     Double mPointAmt;


    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Integer getMemberId() {
        return MemberId;
    }

    public void setMemberId(Integer memberId) {
        MemberId = memberId;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public Double getGrossAmt() {
        return GrossAmt;
    }

    public void setGrossAmt(Double grossAmt) {
        GrossAmt = grossAmt;
    }

    public Double getMemCash() {
        return MemCash;
    }

    public void setMemCash(Double memCash) {
        MemCash = memCash;
    }

    public Double getMemCashFee() {
        return MemCashFee;
    }

    public void setMemCashFee(Double memCashFee) {
        MemCashFee = memCashFee;
    }

    public Double getMemPts() {
        return MemPts;
    }

    public void setMemPts(Double memPts) {
        MemPts = memPts;
    }

    public Double getMemPtsFee() {
        return MemPtsFee;
    }

    public void setMemPtsFee(Double memPtsFee) {
        MemPtsFee = memPtsFee;
    }

    public Double getMemPtsFeeINR() {
        return MemPtsFeeINR;
    }

    public void setMemPtsFeeINR(Double memPtsFeeINR) {
        MemPtsFeeINR = memPtsFeeINR;
    }

    public Double getMemPtsINR() {
        return MemPtsINR;
    }

    public void setMemPtsINR(Double memPtsINR) {
        MemPtsINR = memPtsINR;
    }

    public Double getTotMemCash() {
        return TotMemCash;
    }

    public void setTotMemCash(Double totMemCash) {
        TotMemCash = totMemCash;
    }

    public Double getTotMemPts() {
        return TotMemPts;
    }

    public void setTotMemPts(Double totMemPts) {
        TotMemPts = totMemPts;
    }

    public Double getTotMemPtsINR() {
        return TotMemPtsINR;
    }

    public void setTotMemPtsINR(Double totMemPtsINR) {
        TotMemPtsINR = totMemPtsINR;
    }

    public Double getmPointAmt() {
        return mPointAmt;
    }

    public void setmPointAmt(Double mPointAmt) {
        this.mPointAmt = mPointAmt;
    }

    public String getBrowserHeaders() {
        return BrowserHeaders;
    }

    public void setBrowserHeaders(String browserHeaders) {
        BrowserHeaders = browserHeaders;
    }

    public Integer getChannel() {
        return Channel;
    }

    public void setChannel(Integer channel) {
        this.Channel = channel;
    }
}
