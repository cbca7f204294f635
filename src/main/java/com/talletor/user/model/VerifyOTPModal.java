package com.talletor.user.model;

import java.io.Serializable;

/**
 * Data of the VALIDATE_OTP response. Flag 1 means the OTP was correct.
 */
public class VerifyOTPModal implements Serializable {

    private int Flag;
    private String Message;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
