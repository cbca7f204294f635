/*
 * Serializable holder for a password reset request: member ID, OTP, new password and encrypted
 * member ID, all kept as strings behind plain accessors.
 */
package com.talletor.user.model;

import java.io.Serializable;

public class ResetPasswordRequestModel implements Serializable {

    private String MemberID;
    /**
     * As a string the OTP keeps any leading zeros, which a numeric type would drop.
     */
    private String OTP;
    private String NewPassword;
    private String MemberID_Encrypted;

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }
}
