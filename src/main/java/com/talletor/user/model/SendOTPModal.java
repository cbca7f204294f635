/*
 * Adds a flag, a member ID, a message and an encrypted member ID to what it inherits from
 * OTPModal, each exposed through plain accessors that store values unchanged.
 */
package com.talletor.user.model;

import java.io.Serializable;

public class SendOTPModal extends OTPModal implements Serializable {

    private int Flag;
    private String MemberID;
    private String Message;
    /**
     * Only stored as a string; nothing here encrypts or decrypts it.
     */
    private String MemberID_Encrypted;

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
