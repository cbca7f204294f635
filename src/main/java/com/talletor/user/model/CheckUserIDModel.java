/*
 * Serializable holder of the user-ID check reply: Flag, LoginID and Message. Each getter and
 * setter stores and returns its value unchanged, with no checks, and Flag stays 0 until it is set.
 */
package com.talletor.user.model;

import java.io.Serializable;

/**
 * Data of the CHECK_USER_ID response. Flag 1 means LoginID is free.
 */
public class CheckUserIDModel implements Serializable {

    private int Flag;
    private String LoginID;
    private String Message;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
