/*
 * Describes one point record: its code, total and gross amounts, merchant, generation, expiry and
 * consumption dates, the member's cash and points split with fees and totals, a status and a
 * reference number. A second group carries request context (browser headers, channel, IP address,
 * member ID and a timestamp) under the same names as in the save-booking request. Every field is
 * boxed or a String, so each getter returns null until its setter runs.
 */
package mpoint.com.mpointintegration.mpoint.model;

import java.io.Serializable;

public class MPointDetailModel implements Serializable {

    /**
     * Fields are package-private with capitalised names; under default Gson settings the field
     * names, not the getter names, become the JSON keys, so renaming a field changes the wire
     * format.
     */
    String MPointCode;
    Double TotalAmount;
    Double GrossAmt;
    String MerchantName;
    /**
     * Dates are kept as raw strings with no parsing or format check here, so they must be
     * converted before any date comparison.
     */
    String MPointGenerationDate;
    String MPointExpirationDate;


    String ConsumptionDate;
    /**
     * These amount fields share their names and Double types with SaveBookingRequestModel, so each
     * can be copied across through its matching getter and setter; points and the points fee each
     * appear both as points and as an INR figure.
     */
    Double MemCash;
    Double MemCashFee;
    Double MemPts;
    Double MemPtsFee;
    Double MemPtsFeeINR;
    Double MemPtsINR;
    Double TotMemCash;
    Double TotMemPts;
    Double TotMemPtsINR;
    /**
     * The lower-case first letter gives the accessor pair getmPointAmt and setmPointAmt.
     */
    Double mPointAmt;
    String Status;
    String RefNo;

    //--------Save Booking
    String BrowserHeaders;
    /**
     * Channel is a String here but an Integer in SaveBookingRequestModel, so copying it between
     * the two needs a conversion.
     */
    String Channel;
    String IpAddress;
    /**
     * MemberId is a boxed Integer; unboxing it while it is unset throws NullPointerException.
     */
    Integer MemberId;
    /**
     * Stored as an unparsed string; nothing in this class fills it in.
     */
    String CurrentDateTime;

    public String getCurrentDateTime() {
        return CurrentDateTime;
    }

    public void setCurrentDateTime(String currentDateTime) {
        CurrentDateTime = currentDateTime;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getConsumptionDate() {
        return ConsumptionDate;
    }

    public void setConsumptionDate(String consumptionDate) {
        ConsumptionDate = consumptionDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRefNo() {
        return RefNo;
    }

    public void setRefNo(String refNo) {
        RefNo = refNo;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.TotalAmount = totalAmount;
    }

    public Double getGrossAmt() {
        return GrossAmt;
    }

    public void setGrossAmt(Double grossAmt) {
        GrossAmt = grossAmt;
    }

    public String getMPointCode() {
        return MPointCode;
    }

    public void setMPointCode(String MPointCode) {
        this.MPointCode = MPointCode;
    }

    public String getMPointExpirationDate() {
        return MPointExpirationDate;
    }

    public void setMPointExpirationDate(String MPointExpirationDate) {
        this.MPointExpirationDate = MPointExpirationDate;
    }

    public String getMPointGenerationDate() {
        return MPointGenerationDate;
    }

    public void setMPointGenerationDate(String MPointGenerationDate) {
        this.MPointGenerationDate = MPointGenerationDate;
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

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public Integer getMemberId() {
        return MemberId;
    }

    public void setMemberId(Integer memberId) {
        MemberId = memberId;
    }
}
