/*
 * Gson-mapped user profile whose JSON keys all start with a capital letter (Id, Name, ContactNo,
 * EmailId and so on), while the fields carry an m prefix that the accessors drop. Every accessor
 * just reads or writes one field with no validation. Id is a boxed Long, so a missing Id stays
 * null and can be told apart from 0; a caller unboxing it to long must check for null first.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * Long rather than int, so ids above 2147483647 still decode without overflow.
     */
    @SerializedName("Id")
    private Long mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("ContactNo")
    private String mContactNo;
    @SerializedName("EmailId")
    private String mEmailId;
    @SerializedName("Organization")
    private String mOrganization;
    @SerializedName("Designation")
    private String mDesignation;
    @SerializedName("Address")
    private String mAddress;
    @SerializedName("Country")
    private String mCountry;
    @SerializedName("Website")
    private String mWebsite;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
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
