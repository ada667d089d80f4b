/*
 * Gson-mapped user record that adds a card image reference, a login mobile number and insert and
 * modify timestamps to the usual profile fields. The keys mix case exactly as the JSON must:
 * address, designation and website are lower case while the rest start with a capital letter, so a
 * payload using Address or Website would leave those fields null. The m-prefixed fields are
 * reached only through accessors that read or write them unchanged.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class UserMsg {

    @SerializedName("address")
    private String mAddress;
    /**
     * Cardimage is stored as a String holding whatever the server sends for the card image;
     * nothing here loads or decodes it.
     */
    @SerializedName("Cardimage")
    private String mCardimage;
    @SerializedName("ContactNo")
    private String mContactNo;
    @SerializedName("Country")
    private String mCountry;
    @SerializedName("designation")
    private String mDesignation;
    @SerializedName("EmailId")
    private String mEmailId;
    /**
     * Boxed Long: a missing Id reads back as null instead of 0, and values past the int range
     * still fit.
     */
    @SerializedName("Id")
    private Long mId;
    /**
     * Both timestamps stay Strings exactly as sent; nothing here parses or validates them, so
     * whatever format the server uses is stored as is.
     */
    @SerializedName("InsertDateTime")
    private String mInsertDateTime;
    @SerializedName("LoginMobileNumber")
    private String mLoginMobileNumber;
    @SerializedName("ModifyDateTime")
    private String mModifyDateTime;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Organization")
    private String mOrganization;
    @SerializedName("website")
    private String mWebsite;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCardimage() {
        return mCardimage;
    }

    public void setCardimage(String cardimage) {
        mCardimage = cardimage;
    }

    public String getContactNo() {
        return mContactNo;
    }

    public void setContactNo(String contactNo) {
        mContactNo = contactNo;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String designation) {
        mDesignation = designation;
    }

    public String getEmailId() {
        return mEmailId;
    }

    public void setEmailId(String emailId) {
        mEmailId = emailId;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getInsertDateTime() {
        return mInsertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        mInsertDateTime = insertDateTime;
    }

    public String getLoginMobileNumber() {
        return mLoginMobileNumber;
    }

    public void setLoginMobileNumber(String loginMobileNumber) {
        mLoginMobileNumber = loginMobileNumber;
    }

    public String getModifyDateTime() {
        return mModifyDateTime;
    }

    public void setModifyDateTime(String modifyDateTime) {
        mModifyDateTime = modifyDateTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOrganization() {
        return mOrganization;
    }

    public void setOrganization(String organization) {
        mOrganization = organization;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

}
