/*
 * Serializable holder for a flag, a member ID, a message and a security question, read and written
 * through plain accessors that store values unchanged.
 */
package com.talletor.user.model;

import java.io.Serializable;

public class ChangeUserIDModel implements Serializable{

    /**
     * An int with no range check; it stays 0 until setFlag is called.
     */
    private int Flag;
    private String MemberID;
    private String Message;
    private String SecurityQuesion;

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
