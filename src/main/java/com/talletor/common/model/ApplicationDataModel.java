/*
 * Serializable holder for the signed-in member's session data, such as the login flag, auth key,
 * IDs, name parts, contact details, cart count and points. It also holds two nested objects, the
 * profile detail and the points response. Some getters derive their result from those objects
 * instead of from their own field. getSalutation reads the profile, getPointRate reads the points
 * response, and getAvailablePoints clamps the stored value. Callers therefore need to set the
 * nested objects before asking for the values taken from them.
 */
package com.talletor.common.model;

import com.talletor.account.models.ProfileDetailModel;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;

import java.io.Serializable;

/**
 * Application common data model
 */

public class ApplicationDataModel implements Serializable{
    public String getCurrentDate() {
        return currentDate;
    }
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
    protected String currentDate;
    protected boolean isLogedin;
    protected String Authkey;
    protected long MemberID;
    protected String MemberID_Encrypted;
    protected String MembershipNo;
    protected String salutation;
    protected String FirstName;
    protected String LastName;
    protected String MiddleName;
    protected String Prefix;
    protected double pointRate;
    protected String PinCode;
    protected String UserName;
    protected String MemberName;
    protected String EmailID;
    protected String Mobile;
    protected String DOB;
    protected int CartCount;
    /**
     * The points default to zero, so a new model reports no points until setAvailablePoints is
     * called.
     */
    protected double AvailablePoints = 0;
    /**
     * Under Java serialization, these two non-transient fields must also be serializable once they
     * are set, or writing this model fails.
     */
    protected ProfileDetailModel memberInformation;
    protected GetMemberAvailablePointsResponse memberPointInfo;

    public ProfileDetailModel getMemberInformation() {
        return memberInformation;
    }

    public void setMemberInformation(ProfileDetailModel memberInformation) {
        this.memberInformation = memberInformation;
    }

    public GetMemberAvailablePointsResponse getMemberPointInfo() {
        return memberPointInfo;
    }

    public void setMemberPointInfo(GetMemberAvailablePointsResponse memberPointInfo) {
        this.memberPointInfo = memberPointInfo;
    }

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    /**
     * Takes the salutation from the profile's prefix. It returns an empty string while
     * setMemberInformation has not yet supplied a profile.
     */
    public String getSalutation() {
        return memberInformation != null ? memberInformation.getPrefix() : "";
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    /**
     * Reads the rate from memberPointInfo, so setMemberPointInfo must be called before this
     * getter.
     */
    public double getPointRate() {
        return memberPointInfo.getPointRate();
    }

    public void setPointRate(double pointRate) {
        this.pointRate = pointRate;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAuthkey() {
        return Authkey;
    }

    public void setAuthkey(String authkey) {
        Authkey = authkey;
    }

    public String getMembershipNo() {
        return MembershipNo;
    }

    public void setMembershipNo(String membershipNo) {
        MembershipNo = membershipNo;
    }

    public long getMemberID() {
        return MemberID;
    }

    public void setMemberID(long memberID) {
        MemberID = memberID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * Clamps the result so it is never negative. For example, a stored value of -5 is returned as
     * 0, while 120.5 is returned unchanged.
     */
    public double getAvailablePoints() {
        return AvailablePoints > 0 ? AvailablePoints : 0;
    }

    public void setAvailablePoints(double availablePoints) {
        AvailablePoints = availablePoints;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getCartCount() {
        return CartCount;
    }

    public void setCartCount(int cartCount) {
        CartCount = cartCount;
    }

    public String getPrefix() {
        return Prefix;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public boolean isLogedin() {
        return isLogedin;
    }

    public void setIsLogedin(boolean isLogedin) {
        this.isLogedin = isLogedin;
    }


}
