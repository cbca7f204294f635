/*
 * Carries the validation reply and two client-set selections between the sign-up screens, and is
 * Serializable so it fits in a Bundle. Every field has one getter and one setter that store and
 * return the value unchanged, with no checks or copies. SelectMobileNumberForOTPFragment reads the
 * profile and masked lists and writes the selected contacts.
 */
package com.talletor.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the VALIDATE_FOR_ACTIVATION response, handed on through the sign-up screens as
 * MEMBER_DATA. Flag: 1 valid, 2 invalid BIN, 3 already activated, 4 missing queue, 5 missing
 * queue already exists. The ETL profile lists run in step with the masked mobile / email lists.
 * LoginType carries the OTP flow type to the OTP screen, and the selected masked contacts are
 * the ones the user picked to receive the OTP.
 */
public class ValidateMemberModal implements Serializable {

    private int Flag;
    private String Message;
    private String CardType;
    /**
     * Gives one OTP picker row per entry; a null or empty list hides the mobile list, and profile
     * ID 0 is sent instead.
     */
    private List<Integer> ETL_ProfileIDForMobile;
    private List<Integer> ETL_ProfileIDForEmail;
    /**
     * May be shorter than the profile list or hold nulls; such rows show their 1-based position
     * instead.
     */
    private List<String> MaskedMobileNo;
    private List<String> MaskedEmailID;
    private long MemberID;
    /**
     * Sent as MemberID_Encrypted in the OTP request built by the picker.
     */
    private String MemberID_Encrypted;
    private long MemberShipNo;
    private String MissingQueueID;
    private String UserName;
    private int LoginType;
    /**
     * Set by the picker before sending: empty when no mobile list was shown, otherwise the text of
     * the picked row.
     */
    private String SelectedMaskedMobileNumber;
    private String SelectedMaskedEmailID;

    /**
     * Fields start as 0 or null, and lists left null give the picker no rows.
     */
    public ValidateMemberModal() {
    }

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

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this model. The picker
     * indexes it by the checked row position.
     */
    public List<Integer> getETL_ProfileIDForMobile() {
        return ETL_ProfileIDForMobile;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setETL_ProfileIDForMobile(List<Integer> ETL_ProfileIDForMobile) {
        this.ETL_ProfileIDForMobile = ETL_ProfileIDForMobile;
    }

    /**
     * Follows the same rules as the mobile list, for the e-mail rows.
     */
    public List<Integer> getETL_ProfileIDForEmail() {
        return ETL_ProfileIDForEmail;
    }

    public void setETL_ProfileIDForEmail(List<Integer> ETL_ProfileIDForEmail) {
        this.ETL_ProfileIDForEmail = ETL_ProfileIDForEmail;
    }

    public List<String> getMaskedMobileNo() {
        return MaskedMobileNo;
    }

    public void setMaskedMobileNo(List<String> maskedMobileNo) {
        MaskedMobileNo = maskedMobileNo;
    }

    public List<String> getMaskedEmailID() {
        return MaskedEmailID;
    }

    public void setMaskedEmailID(List<String> maskedEmailID) {
        MaskedEmailID = maskedEmailID;
    }

    public long getMemberID() {
        return MemberID;
    }

    public void setMemberID(long memberID) {
        MemberID = memberID;
    }

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    public long getMemberShipNo() {
        return MemberShipNo;
    }

    public void setMemberShipNo(long memberShipNo) {
        MemberShipNo = memberShipNo;
    }

    public String getMissingQueueID() {
        return MissingQueueID;
    }

    public void setMissingQueueID(String missingQueueID) {
        MissingQueueID = missingQueueID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getSelectedMaskedMobileNumber() {
        return SelectedMaskedMobileNumber;
    }

    public void setSelectedMaskedMobileNumber(String selectedMaskedMobileNumber) {
        SelectedMaskedMobileNumber = selectedMaskedMobileNumber;
    }

    public String getSelectedMaskedEmailID() {
        return SelectedMaskedEmailID;
    }

    public void setSelectedMaskedEmailID(String selectedMaskedEmailID) {
        SelectedMaskedEmailID = selectedMaskedEmailID;
    }
}
