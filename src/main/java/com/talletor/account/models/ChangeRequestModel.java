/*
 * A Serializable holder of the three password strings and the member id, each with a plain getter
 * and setter. Nothing here checks that ConfirmPassword matches NewPassword.
 */
package com.talletor.account.models;

import java.io.Serializable;

/**
 * Change-password request of a signed-in member. The passwords are plain or already hashed,
 * depending on the password_encrypt setting.
 */
public class ChangeRequestModel implements Serializable {
    String NewPassword;
    String OldPassword;
    String ConfirmPassword;
    /**
     * A primitive long, so a request whose id was never set carries 0 rather than null.
     */
    long MemberId;

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }

    public long getMemberId() {
        return MemberId;
    }

    public void setMemberId(long memberId) {
        MemberId = memberId;
    }
}
