/*
 * Serializable holder for a flag, a member ID, a message, an encrypted member ID and a security
 * question, with plain accessors that store and return values unchanged.
 */
package com.talletor.user.model;

import java.io.Serializable;

public class ForgotUserIDAndPasswordModel implements Serializable {

    private int Flag;
    private String MemberID;
    private String Message;
    /**
     * Only stored as a string; nothing in this class encrypts or decrypts it.
     */
    private String MemberID_Encrypted;
    private String SecurityQuesion;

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

    public String getSecurityQuesion() {
        return SecurityQuesion;
    }

    public void setSecurityQuesion(String securityQuesion) {
        SecurityQuesion = securityQuesion;
    }
}
