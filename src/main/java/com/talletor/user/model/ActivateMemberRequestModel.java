/*
 * Serializable holder for the values of a member-activation request, reached through plain getters
 * and setters that store and return values unchanged. UserCardTabFragment fills cardNumber, BIN,
 * SHA1, SHA2 and ActivationType on the shared instance from UserConstant.getMemberRequestModel()
 * when it builds its card request. The fields are protected, so subclasses and classes in this
 * package can reach them without the accessors.
 */
package com.talletor.user.model;

import java.io.Serializable;

/**
 * <p>
 *     The model class to post the request to activate a member.
 * </p>
 *
 * <p>
 *     This class contains the parameters to be posted
 *     from the client for member activation.
 * </p>
 */
public class ActivateMemberRequestModel implements Serializable{
    /**
     * UserCardTabFragment stores the card number here with its hyphens removed, so it holds digits
     * only.
     */
    protected String cardNumber;
    protected int ETL_ProfileIDForEmail;
    protected int ETL_ProfileIDForMobile;
    protected String CardType;
    /**
     * Set by UserCardTabFragment to the first six digits of that stripped number.
     */
    protected String BIN;
    protected String Password;
    /**
     * Both hashes are computed by AeSimpleSHA from the same stripped card number that fills
     * cardNumber.
     */
    protected String SHA2;
    protected String SHA1;
    protected int LoginType;
    protected boolean AutoEnrollOnMaxGetMore;
    protected String CustomerID;
    protected String AccountNumber;
    /**
     * UserCardTabFragment sets this to its fixed value 7, the same value it sends in its JSON
     * request.
     */
    protected int ActivationType;

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public int getETL_ProfileIDForEmail() {
        return ETL_ProfileIDForEmail;
    }

    public void setETL_ProfileIDForEmail(int ETL_ProfileIDForEmail) {
        this.ETL_ProfileIDForEmail = ETL_ProfileIDForEmail;
    }

    public int getETL_ProfileIDForMobile() {
        return ETL_ProfileIDForMobile;
    }

    public void setETL_ProfileIDForMobile(int ETL_ProfileIDForMobile) {
        this.ETL_ProfileIDForMobile = ETL_ProfileIDForMobile;
    }

    public boolean isAutoEnrollOnMaxGetMore() {
        return AutoEnrollOnMaxGetMore;
    }

    public void setAutoEnrollOnMaxGetMore(boolean autoEnrollOnMaxGetMore) {
        AutoEnrollOnMaxGetMore = autoEnrollOnMaxGetMore;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getSHA1() {
        return SHA1;
    }

    public void setSHA1(String SHA1) {
        this.SHA1 = SHA1;
    }

    public String getSHA2() {
        return SHA2;
    }

    public void setSHA2(String SHA2) {
        this.SHA2 = SHA2;
    }

    public int getActivationType() {
        return ActivationType;
    }

    public void setActivationType(int activationType) {
        ActivationType = activationType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getBIN() {
        return BIN;
    }

    public void setBIN(String BIN) {
        this.BIN = BIN;
    }
}
