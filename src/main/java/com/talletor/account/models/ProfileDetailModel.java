/*
 * Holds a member's profile on top of the fields inherited from ActivateMemberRequestModel. It
 * covers names, phone numbers, two email fields, several address forms, location names and IDs,
 * dates, a security question and answer, points and login details. Most String getters replace a
 * null field with an empty string and store that back, so after one read the field stays non-null
 * until a setter passes null again. Setters store exactly what they receive, including null.
 * getUserName, getMemberID_Encrypted, getAuthKey and all numeric and Boolean getters return their
 * field unchanged, so callers must handle null for those.
 */
package com.talletor.account.models;

import com.talletor.user.model.ActivateMemberRequestModel;

import java.io.Serializable;

public class ProfileDetailModel extends ActivateMemberRequestModel implements Serializable {
    /**
     * Most String fields start as empty strings, so a new instance reads as blank. Email, LoginID,
     * ShiptoName, AddrLine1, AddrLine2, userName, MemberID_Encrypted and Title have no initializer
     * and start null. The fields are protected, so subclasses and same-package code can read them
     * directly and skip the getters' null-to-empty step.
     */
    protected String EmailID = "";
    protected String Address = "";
    protected String AddressLine1 ="";
    protected String AddressLine2 = "";
    protected String AddressLine3 = "";
    protected String AddressLine4 = "";
    protected String Anniversarydate = "";
    protected String AuthKey = "";
    /**
     * AvailablePoints starts at 0.0 and IsLive at false, but both are wrapper types, so a setter
     * can still make them null and their getters pass that on.
     */
    protected Double AvailablePoints = 0.0;
    protected String City = "";
    /**
     * The ID defaults differ: CityID and StateID start at -1 while CountryID and
     * SecurityQuestionID start at 0, so no single value marks every ID as unset.
     */
    protected Integer CityID = -1;
    protected String Company = "";
    protected String Country = "";
    protected Integer CountryID = 0;
    protected String DateOfBirth = "";
    protected String Designation = "";
    protected String Zip = "";
    /**
     * Email and EmailID are separate fields with separate accessors, and setting one leaves the
     * other unchanged.
     */
    protected String Email;
    protected String FirstName = "";
    protected String Gender = "";
    protected String HomeNumber = "";
    protected Boolean IsLive = false;
    protected String LastName = "";
    protected String LoginID;
    /**
     * MembershipNo is a primitive long, so it can never be null and reads 0 until set.
     */
    protected long MembershipNo = 0;
    protected String MiddleName = "";
    protected String Mobile = "";
    protected String Phone = "";
    protected String Name = "";
    protected String PinCode = "";
    protected String PreferredCategory = "";
    protected String Prefix = "";
    protected String SecurityAnswer = "";
    protected Integer SecurityQuestionID = 0;
    protected String Spousename = "";
    protected String State = "";
    protected Integer StateID = -1;
    /**
     * ShiptoName, AddrLine1 and AddrLine2 form a separate name and two-line address group,
     * independent of Address and AddressLine1 to AddressLine4. Their getters also turn null into
     * an empty string.
     */
    protected String ShiptoName;
    protected String AddrLine1;
    protected String AddrLine2;
    protected String userName;
    /**
     * MemberID_Encrypted and userName start null, and their getters return null unchanged.
     */
    protected String MemberID_Encrypted;
    protected String WorkPhone = "";
    protected String Title;

    public String getMemberID_Encrypted() {
        return MemberID_Encrypted;
    }

    public void setMemberID_Encrypted(String memberID_Encrypted) {
        MemberID_Encrypted = memberID_Encrypted;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Replaces a null Address with "" and keeps it. For example, after setAddress(null) the next
     * getAddress() returns "" and the field itself now holds "" too.
     */
    public String getAddress() {

        if(Address==null)
        {
            Address = "";
        }

        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Both paths return AddressLine1. When it is null the field is first set to "" and the last
     * return gives that; otherwise the else returns it at once. Either way the result is never
     * null.
     */
    public String getAddressLine1() {
        if(AddressLine1==null)
            AddressLine1="";
        else
            return AddressLine1;
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    /**
     * getAddressLine2, getAddressLine3 and getAddressLine4 follow the same two-path pattern, so
     * none of them returns null.
     */
    public String getAddressLine2() {
        if(AddressLine2==null)
            AddressLine2="";
        else
            return AddressLine2;
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        if(AddressLine3==null)
            AddressLine3="";
        else
            return AddressLine3;
        return AddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }

    public String getAddressLine4() {
        if(AddressLine4==null)
            AddressLine4="";
        else
            return AddressLine4;
        return AddressLine4;
    }

    public void setAddressLine4(String addressLine4) {
        AddressLine4 = addressLine4;
    }

    public String getAnniversarydate() {
        if(Anniversarydate == null)
        {
            Anniversarydate = "";
        }

        return Anniversarydate;
    }

    public void setAnniversarydate(String anniversarydate) {
        Anniversarydate = anniversarydate;
    }

    /**
     * AuthKey is returned as stored, so it is null after setAuthKey(null), unlike the getters that
     * fill in blanks.
     */
    public String getAuthKey() {
        return AuthKey;
    }

    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    public Double getAvailablePoints() {
        return AvailablePoints;
    }

    public void setAvailablePoints(Double availablePoints) {
        AvailablePoints = availablePoints;
    }

    public String getCity() {

        if(City == null)
        {
            City = "";
        }
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * CityID is returned as stored: it reads -1 until set and can be null after setCityID(null).
     */
    public Integer getCityID() {
        return CityID;
    }

    public void setCityID(Integer cityID) {
        CityID = cityID;
    }

    public String getCompany() {

        if(Company == null)
        {
            Company = "";
        }
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getCountry() {
        if(Country == null)
        {
            Country = "";
        }
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public Integer getCountryID() {
        return CountryID;
    }

    public void setCountryID(Integer countryID) {
        CountryID = countryID;
    }

    public String getDateOfBirth() {

        if(DateOfBirth == null)
        {
            DateOfBirth = "";
        }
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getDesignation() {
        if(Designation == null)
        {
            Designation = "";
        }
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getEmailID() {
        if(EmailID == null)
        {
            EmailID = "";
        }
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getFirstName() {
        if(FirstName == null)
        {
            FirstName = "";
        }
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getGender() {
        if(Gender == null)
        {
            Gender = "";
        }
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getHomeNumber() {
        if(HomeNumber == null)
        {
            HomeNumber = "";
        }
        return HomeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        HomeNumber = homeNumber;
    }

    /**
     * IsLive is a Boolean wrapper behind getIsLive and setIsLive, so it can hold true, false or
     * null.
     */
    public Boolean getIsLive() {
        return IsLive;
    }

    public void setIsLive(Boolean isLive) {
        IsLive = isLive;
    }

    public String getLastName() {

        if(LastName == null)
        {
            LastName = "";
        }
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * LoginID has no initializer, so the first call here turns its initial null into "".
     */
    public String getLoginID() {
        if(LoginID == null)
        {
            LoginID = "";
        }
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public long getMembershipNo() {
        return MembershipNo;
    }

    public void setMembershipNo(long membershipNo) {
        MembershipNo = membershipNo;
    }

    public String getMiddleName() {
        if(MiddleName == null)
        {
            MiddleName = "";
        }
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    /**
     * getMobile and getPhone both normalize and return the Mobile field, so at any moment they
     * give the same value.
     */
    public String getMobile() {
        if(Mobile == null)
        {
            Mobile = "";
        }
        return Mobile;
    }

    /**
     * setPhone writes Mobile, not the Phone field, so setPhone and setMobile overwrite each other
     * and the last call wins. For example, setMobile("1") then setPhone("2") makes getMobile()
     * return "2".
     */
    public void setPhone(String mobile) {
        Mobile = mobile;
    }

    public String getPhone() {
        if(Mobile == null)
        {
            Mobile = "";
        }
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {

        if(Name == null)
        {
            Name = "";
        }

        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPinCode() {

        if(PinCode == null)
        {
            PinCode = "";
        }
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getZip() {

        if(Zip == null)
        {
            Zip = "";
        }
        return Zip;
    }

    /**
     * setZip stores into Zip only; PinCode is a separate field with its own accessors.
     */
    public void setZip(String pinCode) {
        Zip = pinCode;
    }

    public String getPreferredCategory() {
        if(PreferredCategory == null)
        {
            PreferredCategory = "";
        }
        return PreferredCategory;
    }

    public void setPreferredCategory(String preferredCategory) {
        PreferredCategory = preferredCategory;
    }

    public String getPrefix() {
        if(Prefix == null)
        {
            Prefix = "";
        }
        return Prefix;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public String getSecurityAnswer() {
        if(SecurityAnswer == null)
        {
            SecurityAnswer = "";
        }
        return SecurityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        SecurityAnswer = securityAnswer;
    }

    /**
     * SecurityQuestionID reads 0 until set and is returned without any null handling.
     */
    public Integer getSecurityQuestionID() {
        return SecurityQuestionID;
    }

    public void setSecurityQuestionID(Integer securityQuestionID) {
        SecurityQuestionID = securityQuestionID;
    }

    public String getSpousename() {
        if(Spousename == null)
        {
            Spousename = "";
        }
        return Spousename;
    }

    public void setSpousename(String spousename) {
        Spousename = spousename;
    }

    public String getState() {
        if(State == null)
        {
            State = "";
        }
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public Integer getStateID() {
        return StateID;
    }

    public void setStateID(Integer stateID) {
        StateID = stateID;
    }

    public String getWorkPhone() {

        if(WorkPhone == null)
        {
            WorkPhone = "";
        }
        return WorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        WorkPhone = workPhone;
    }

    public void setShiptoName(String shiptoName){
        ShiptoName = shiptoName;
    }

    public String getShiptoName(){
        if(ShiptoName == null)
        {
            ShiptoName = "";
        }
        return ShiptoName;
    }

    public void setAddrLine1(String address){
        AddrLine1 = address;
    }

    public String getAddrLine1(){
        if(AddrLine1 == null)
        {
            AddrLine1 = "";
        }
        return AddrLine1;
    }

    public String getAddrLine2() {
        if(AddrLine2 == null)
        {
            AddrLine2 = "";
        }
        return AddrLine2;
    }

    public void setAddrLine2(String addrLine2) {
        AddrLine2 = addrLine2;
    }

    /**
     * Email has no initializer, so unlike EmailID it starts null, and this getter turns that into
     * "" on the first read.
     */
    public String getEmail() {

        if(Email == null)
        {
            Email = "";
        }

        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Title also starts null and becomes "" on the first read.
     */
    public String getTitle() {
        if(Title == null)
        {
            Title = "";
        }
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
