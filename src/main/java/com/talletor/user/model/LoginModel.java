/*
 * Holds the fields of a login response, adding login status flags, session data, tier and regional
 * values to those inherited from ApplicationDataModel. Every method is a plain getter or setter
 * with no checks or conversion. The overridden accessors use fields not declared in this class, so
 * they act on ApplicationDataModel's own fields. Some yes/no values are booleans while others,
 * such as IsDelinquent and PasswordExpired, are ints passed through unchanged.
 */
package com.talletor.user.model;

import com.talletor.common.model.ApplicationDataModel;

/**
 * <p>
 *     The pojo class to maintain the response of login
 *     request from client.
 * </p>
 */
public class LoginModel extends ApplicationDataModel {

    /**
     * Declared without an access modifier, so classes in the same package can read and write these
     * directly, bypassing the accessors; the fields from IsDelinquent on are private.
     */
    String UUID;
    int Flag;
    int TierId;
    boolean IsLoginSuccess;
    boolean IsLogoutSuccess;
    boolean IsForgetPassword;
    boolean IsGroupOwner;
    String ActivationChannel;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    String LastLoginDateTime;
    boolean IsFirstTimeLogin;
    String MemberShipTierName;
    String MemberStatus;
    int RegionalCountry;
    int RegionalLanguage;
    int Code;
    /**
     * Kept as ints rather than booleans; nothing here maps their values, so callers compare the
     * raw numbers.
     */
    private int IsDelinquent;
    private int ConcurrentLogin;
    private String Message;
    private int PasswordExpired;
    private int ThresholdReached;
    private boolean OTPVerified;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getConcurrentLogin() {
        return ConcurrentLogin;
    }

    public void setConcurrentLogin(int concurrentLogin) {
        ConcurrentLogin = concurrentLogin;
    }

    public int getIsDelinquent() {
        return IsDelinquent;
    }

    public void setIsDelinquent(int isDelinquent) {
        IsDelinquent = isDelinquent;
    }

    public boolean isOTPVerified() {
        return OTPVerified;
    }

    public void setOTPVerified(boolean OTPVerified) {
        this.OTPVerified = OTPVerified;
    }

    public int getPasswordExpired() {
        return PasswordExpired;
    }

    public void setPasswordExpired(int passwordExpired) {
        PasswordExpired = passwordExpired;
    }

    public int getThresholdReached() {
        return ThresholdReached;
    }

    public void setThresholdReached(int thresholdReached) {
        ThresholdReached = thresholdReached;
    }

    /**
     * Getter names keep the field's own "Is" prefix, giving isIsForgetPassword and similar names.
     */
    public boolean isIsForgetPassword() {
        return IsForgetPassword;
    }

    public void setIsForgetPassword(boolean isForgetPassword) {
        IsForgetPassword = isForgetPassword;
    }

    /**
     * Prefix is not declared here, so this is the field inherited from ApplicationDataModel; the
     * override only returns it.
     */
    @Override
    public String getPrefix() {
        return Prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    @Override
    public String getFirstName() {
        return FirstName;
    }

    @Override
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    @Override
    public String getLastName() {
        return LastName;
    }

    @Override
    public void setLastName(String lastName) {
        LastName = lastName;
    }

    @Override
    public int getCartCount() {
        return CartCount;
    }

    @Override
    public void setCartCount(int cartCount) {
        CartCount = cartCount;
    }

    @Override
    public String getMobile() {
        return Mobile;
    }

    @Override
    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    @Override
    public String getAuthkey() {
        return Authkey;
    }

    @Override
    public void setAuthkey(String authkey) {
        Authkey = authkey;
    }

    public boolean isIsLogoutSuccess() {
        return IsLogoutSuccess;
    }

    public void setIsLogoutSuccess(boolean isLogoutSuccess) {
        IsLogoutSuccess = isLogoutSuccess;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getActivationChannel() {
        return ActivationChannel;
    }

    public void setActivationChannel(String activationChannel) {
        ActivationChannel = activationChannel;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * DOB is stored as given in a string, with no date parsing.
     */
    @Override
    public String getDOB() {
        return DOB;
    }

    @Override
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    @Override
    public String getEmailID() {
        return EmailID;
    }

    @Override
    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public boolean isIsFirstTimeLogin() {
        return IsFirstTimeLogin;
    }

    public void setIsFirstTimeLogin(boolean isFirstTimeLogin) {
        IsFirstTimeLogin = isFirstTimeLogin;
    }

    public boolean isIsGroupOwner() {
        return IsGroupOwner;
    }

    public void setIsGroupOwner(boolean isGroupOwner) {
        IsGroupOwner = isGroupOwner;
    }

    public boolean isIsLoginSuccess() {
        return IsLoginSuccess;
    }

    public void setIsLoginSuccess(boolean isLoginSuccess) {
        IsLoginSuccess = isLoginSuccess;
    }

    public String getLastLoginDateTime() {
        return LastLoginDateTime;
    }

    public void setLastLoginDateTime(String lastLoginDateTime) {
        LastLoginDateTime = lastLoginDateTime;
    }

    /**
     * MemberID is a long inherited from ApplicationDataModel, unlike the String MemberID fields in
     * this package's other models.
     */
    @Override
    public long getMemberID() {
        return MemberID;
    }

    @Override
    public void setMemberID(long memberID) {
        MemberID = memberID;
    }

    @Override
    public String getMemberName() {
        return MemberName;
    }

    @Override
    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    @Override
    public String getMembershipNo() {
        return MembershipNo;
    }

    @Override
    public void setMembershipNo(String membershipNo) {
        MembershipNo = membershipNo;
    }

    public String getMemberShipTierName() {
        return MemberShipTierName;
    }

    public void setMemberShipTierName(String memberShipTierName) {
        MemberShipTierName = memberShipTierName;
    }

    public String getMemberStatus() {
        return MemberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        MemberStatus = memberStatus;
    }

    @Override
    public String getPinCode() {
        return PinCode;
    }

    @Override
    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    /**
     * Points are held as a double, so fractional values pass through unchanged.
     */
    @Override
    public double getAvailablePoints() {
        return AvailablePoints;
    }

    @Override
    public void setAvailablePoints(double availablePoints) {
        AvailablePoints = availablePoints;
    }

    /**
     * RegionalCountry and RegionalLanguage are stored as ints; no lookup to names happens here.
     */
    public int getRegionalCountry() {
        return RegionalCountry;
    }

    public void setRegionalCountry(int regionalCountry) {
        RegionalCountry = regionalCountry;
    }

    public int getRegionalLanguage() {
        return RegionalLanguage;
    }

    public void setRegionalLanguage(int regionalLanguage) {
        RegionalLanguage = regionalLanguage;
    }

    public int getTierId() {
        return TierId;
    }

    public void setTierId(int tierId) {
        TierId = tierId;
    }
}
