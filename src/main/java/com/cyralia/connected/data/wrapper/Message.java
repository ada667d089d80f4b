/*
 * Holds one record decoded by Gson, where each @SerializedName key must match the JSON key
 * exactly, including case: Groupid, CreatedbyName, the ContactNo family, AddNote, City and Alumni
 * start with a capital letter while the rest are lower case. Every field is a String except id,
 * and each accessor just reads or writes its field with no checks or conversion. No field has an
 * initializer, so a key absent from the JSON leaves its String null and id at 0. toString renders
 * all fields on one line for logging.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("grpNamePosition")
    private String grpNamePosition;
    @SerializedName("country")
    private String country;
    @SerializedName("website")
    private String website;
    @SerializedName("address")
    private String address;
    @SerializedName("comanyName")
    private String comanyName;
    @SerializedName("cusName")
    private String cusName;
    @SerializedName("backImgPath")
    private String backImgPath;
    /**
     * Read from the key Groupid; the capital G is part of the key, so a payload sending groupid
     * would leave this field null.
     */
    @SerializedName("Groupid")
    private String groupid;
    @SerializedName("CreatedbyName")
    private String createdbyName;
    @SerializedName("ContactNo")
    private String contactNo;
    /**
     * The extra contact slots, keyed ContactNo2 to ContactNo5, are declared in reverse order; that
     * order has no effect on decoding, since Gson matches each field by its key name.
     */
    @SerializedName("ContactNo5")
    private String contactNo5;
    @SerializedName("ContactNo4")
    private String contactNo4;
    @SerializedName("ContactNo3")
    private String contactNo3;
    @SerializedName("ContactNo2")
    private String contactNo2;
    @SerializedName("imgPath")
    private String imgPath;
    /**
     * fav is kept as a String exactly as sent; nothing here turns it into a boolean or a number.
     */
    @SerializedName("fav")
    private String fav;
    /**
     * A primitive int, so an absent id reads back as 0 rather than null, and a JSON number beyond
     * the int range makes Gson's decoding fail rather than being clipped.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("designation")
    private String designation;
    @SerializedName("email")
    private String email;
    @SerializedName("AddNote")
    private String addNote;
    @SerializedName("City")
    private String city;
    /**
     * The JSON key Alumni feeds the field alumini through getAlumini and setAlumini; the
     * annotation, not the field name, fixes the key, so renaming the field does not change which
     * JSON value it reads.
     */
    @SerializedName("Alumni")
    private String alumini;


    public void setGrpNamePosition(String grpNamePosition) {
        this.grpNamePosition = grpNamePosition;
    }

    public String getGrpNamePosition() {
        return grpNamePosition;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setComanyName(String comanyName) {
        this.comanyName = comanyName;
    }

    public String getComanyName() {
        return comanyName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusName() {
        return cusName;
    }

    public void setBackImgPath(String backImgPath) {
        this.backImgPath = backImgPath;
    }

    public String getBackImgPath() {
        return backImgPath;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setCreatedbyName(String createdbyName) {
        this.createdbyName = createdbyName;
    }

    public String getCreatedbyName() {
        return createdbyName;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo5(String contactNo5) {
        this.contactNo5 = contactNo5;
    }

    public String getContactNo5() {
        return contactNo5;
    }

    public void setContactNo4(String contactNo4) {
        this.contactNo4 = contactNo4;
    }

    public String getContactNo4() {
        return contactNo4;
    }

    public void setContactNo3(String contactNo3) {
        this.contactNo3 = contactNo3;
    }

    public String getContactNo3() {
        return contactNo3;
    }

    public void setContactNo2(String contactNo2) {
        this.contactNo2 = contactNo2;
    }

    public String getContactNo2() {
        return contactNo2;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getFav() {
        return fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDesignation() {
        return designation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getAddNote() {
        return addNote;
    }

    public void setAddNote(String addNote) {
        this.addNote = addNote;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAlumini() {
        return alumini;
    }

    public void setAlumini(String alumini) {
        this.alumini = alumini;
    }

    @Override
    public String toString() {
        // Built by concatenation, so a null field prints as the word null; String fields are
        // wrapped in single quotes while id is not, and city comes before addNote, unlike the
        // declaration order. For example, an object with only id 7 set starts
        // Message{grpNamePosition='null' and contains , id=7, further on.
        return "Message{" +
                "grpNamePosition='" + grpNamePosition + '\'' +
                ", country='" + country + '\'' +
                ", website='" + website + '\'' +
                ", address='" + address + '\'' +
                ", comanyName='" + comanyName + '\'' +
                ", cusName='" + cusName + '\'' +
                ", backImgPath='" + backImgPath + '\'' +
                ", groupid='" + groupid + '\'' +
                ", createdbyName='" + createdbyName + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", contactNo5='" + contactNo5 + '\'' +
                ", contactNo4='" + contactNo4 + '\'' +
                ", contactNo3='" + contactNo3 + '\'' +
                ", contactNo2='" + contactNo2 + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", fav='" + fav + '\'' +
                ", id=" + id +
                ", designation='" + designation + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", addNote='" + addNote + '\'' +
                ", alumini='" + alumini + '\'' +
                '}';
    }
}
