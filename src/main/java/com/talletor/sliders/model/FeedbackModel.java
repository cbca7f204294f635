/*
 * Holds four values, an int flag, an int member id, a message and a security question, each
 * exposed through a getter and setter that read or write the field directly with no checks.
 */
package com.talletor.sliders.model;

public class FeedbackModel {

    private int Flag;
    private int MemberID;
    private String Message;
    private String SecurityQuesion;

    public int getFlag() {
        return Flag;
    }

    /**
     * The parameter named result is stored as the flag.
     */
    public void setFlag(int result) {
        Flag = result;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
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
