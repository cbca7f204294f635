package com.talletor.user.model;

import java.io.Serializable;

/**
 * Base of the OTP models: the OTP type (1 sign up, 2 forgot password, 3 forgot user ID, 4 sign in).
 */
public class OTPModal implements Serializable {

    private int Type;

    public OTPModal() {
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
