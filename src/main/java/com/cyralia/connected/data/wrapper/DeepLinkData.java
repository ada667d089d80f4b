/*
 * Gson model for a contact record: address, company, country, name, designation, email, numeric
 * id, image path, login number, phone and website, each read from the key in its SerializedName.
 * Accessor names drop the m prefix, and the key comanyName must match the payload exactly for that
 * field to fill.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class DeepLinkData {

    @SerializedName("address")
    private String mAddress;

    /**
     * Gson reads only the exact key comanyName; a payload spelled any other way leaves this field
     * null.
     */
    @SerializedName("comanyName")
    private String mComanyName;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("cusName")
    private String mCusName;

    @SerializedName("designation")
    private String mDesignation;

    @SerializedName("email")
    private String mEmail;

    /**
     * Boxed Long, so it stays null when the key is absent instead of defaulting to zero.
     */
    @SerializedName("id")
    private Long mId;

    @SerializedName("imgPath")
    private String mImgPath;

    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives: a String for a string, a
     * Double for a number, a map for an object, or null.
     */
    @SerializedName("LoginMobileNumber")
    private Object mLoginMobileNumber;

    @SerializedName("phoneNo")
    private String mPhoneNo;

    @SerializedName("website")
    private String mWebsite;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getComanyName() {
        return mComanyName;
    }

    public void setComanyName(String comanyName) {
        mComanyName = comanyName;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCusName() {
        return mCusName;
    }

    public void setCusName(String cusName) {
        mCusName = cusName;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String designation) {
        mDesignation = designation;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getImgPath() {
        return mImgPath;
    }

    public void setImgPath(String imgPath) {
        mImgPath = imgPath;
    }

    /**
     * Callers must check the runtime type before casting, because it depends on the JSON that was
     * received.
     */
    public Object getLoginMobileNumber() {
        return mLoginMobileNumber;
    }

    public void setLoginMobileNumber(Object loginMobileNumber) {
        mLoginMobileNumber = loginMobileNumber;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        mPhoneNo = phoneNo;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

}
