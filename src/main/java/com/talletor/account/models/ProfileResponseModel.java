/*
 * Holds a reply made of a flag, a member ID, a message and a security question. Each field sits
 * behind a plain getter and setter that store or return the value unchanged, so unset fields read
 * as null.
 */
package com.talletor.account.models;

public class ProfileResponseModel {
    Integer Flag;
    Integer MemberID;
    String Message;
    String SecurituQuesion;

    public String getSecurituQuesion() {
        return SecurituQuesion;
    }

    public void setSecurituQuesion(String securituQuesion) {
        SecurituQuesion = securituQuesion;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Integer getMemberID() {
        return MemberID;
    }

    public void setMemberID(Integer memberID) {
        MemberID = memberID;
    }

    public Integer getFlag() {
        return Flag;
    }

    public void setFlag(Integer flag) {
        Flag = flag;
    }
}
