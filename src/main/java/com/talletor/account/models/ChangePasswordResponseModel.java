/*
 * Holds the reply to a password change: a flag, a message, a member ID in plain and encrypted
 * form, and a security question. Each accessor reads or writes its field directly with no checks,
 * so an unset field reads as null.
 */
package com.talletor.account.models;

public class ChangePasswordResponseModel {

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    /**
     * The fields are package-private, so code in this package can read and write them without
     * going through the accessors.
     */
    String SecurityQuesion;
    String MemberID_Encrypted;
    Integer Flag;
    Integer MemberID;
    String Message;

    public Integer getFlag() {
        return Flag;
    }

    public void setFlag(Integer flag) {
        Flag = flag;
    }

    public Integer getMemberID() {
        return MemberID;
    }

    public void setMemberID(Integer memberID) {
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
