/*
 * Holds the contact details of a recharge for serialization, with no checks or derived values:
 * callers fill it through the setters and read it back through the getters. Whatever is set,
 * including null or empty strings, is kept exactly as given.
 */
package com.talletor.recharge.model;

import java.io.Serializable;

/**
 * Body of RECHARGE_SaveRechargeDetails: the contact details attached to the pending recharge
 * RequestNo returned by RECHARGE_ProceedToRecharge. Unset boxed fields stay null and are left out
 * of the JSON.
 */
public class SaveRechargeRequest implements Serializable {

    /**
     * Fixed at 1 so that Java serialization keeps accepting stored or passed instances while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ContactMobileNumber;
    private String Email;
    private String FirstName;
    private String LastName;
    private String Phone;
    private String Title;
    private String RequestNo;
    /**
     * MemberId is the only boxed number here. Its setter takes a primitive long that is autoboxed
     * on assignment, so once it has been set this class offers no way back to null.
     */
    private Long MemberId;

    public String getContactMobileNumber() {
        return ContactMobileNumber;
    }

    public void setContactMobileNumber(String contactMobileNumber) {
        ContactMobileNumber = contactMobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstname() {
        return FirstName;
    }

    public void setFirstname(String firstname) {
        FirstName = firstname;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getRequestNo() {
        return RequestNo;
    }

    public void setRequestNo(String requestNo) {
        RequestNo = requestNo;
    }

    public Long getMemberId() {
        return MemberId;
    }

    public void setMemberId(long memberId) {
        MemberId = memberId;
    }
}
