/*
 * Holds one business card as plain fields that Room maps to columns through the getter and setter
 * pairs, and that Android's Parcel copies between screens. writeToParcel writes all 17 fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together. The no-argument constructor is the one Room uses; the others are marked
 * @Ignore.
 */
package com.cyralia.connected.data.local.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in UserCardData: one business card. Also passed between screens as a
 * Parcelable under "userData". Server cards keep the server id as their primary key.
 */
@Entity
public class UserCardData implements Parcelable {

    /**
     * Zero means not yet saved; the table assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Every text field may be null, whether left unset by the constructor, read from a NULL column
     * or read back from a Parcel.
     */
    private String cusName;
    private String comanyName;
    private String designation;
    private String phoneNo;
    private String address;
    private String email;
    private String website;
    private String imgPath;
    /**
     * Stored and passed as text; nothing in this class interprets it.
     */
    private String grpNamePosition;
    private String backImgPath;
    private String city;
    private String country;
    private String addNote;
    private String createdbyName;
    private String alumini;
    /**
     * 1 marks a favourite card, 0 any other.
     */
    private int fav;

    /**
     * Room builds rows with this constructor and then fills each column through its setter.
     */
    public UserCardData() {
    }

    /**
     * Every column except id and createdbyName, which callers set afterwards.
     */
    @Ignore
    public UserCardData(String cusName, String comanyName, String designation, String phoneNo, String address, String email, String website, String imgPath, String grpNamePosition, String backImgPath, int fav, String city, String country, String addNote, String alumini) {
        // The parameter order differs from the field order: fav comes right after backImgPath,
        // before city, so positional callers must follow the signature, not the field list.
        this.cusName = cusName;
        this.comanyName = comanyName;
        this.designation = designation;
        this.phoneNo = phoneNo;
        this.address = address;
        this.email = email;
        this.website = website;
        this.imgPath = imgPath;
        this.grpNamePosition = grpNamePosition;
        this.backImgPath = backImgPath;
        this.fav = fav;
        this.city = city;
        this.country = country;
        this.addNote = addNote;
        this.alumini = alumini;
    }

    /**
     * Room pairs these getters and setters with the private fields by name, so renaming one breaks
     * the column mapping.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getComanyName() {
        return comanyName;
    }

    public void setComanyName(String comanyName) {
        this.comanyName = comanyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getGrpNamePosition() {
        return grpNamePosition;
    }

    public void setGrpNamePosition(String grpNamePosition) {
        this.grpNamePosition = grpNamePosition;
    }

    public String getBackImgPath() {
        return backImgPath;
    }

    public void setBackImgPath(String backImgPath) {
        this.backImgPath = backImgPath;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddNote() {
        return addNote;
    }

    public void setAddNote(String addNote) {
        this.addNote = addNote;
    }

    public String getCreatedbyName() {
        return createdbyName;
    }

    public void setCreatedbyName(String createdbyName) {
        this.createdbyName = createdbyName;
    }

    public String getAlumini() {
        return alumini;
    }

    public void setAlumini(String alumini) {
        this.alumini = alumini;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    /**
     * Android looks up this exact public static field, named CREATOR, to rebuild the object from a
     * Parcel.
     */
    public static final Creator<UserCardData> CREATOR = new Creator<UserCardData>() {
        @Override
        public UserCardData createFromParcel(Parcel source) {
            return new UserCardData(source);
        }

        @Override
        public UserCardData[] newArray(int size) {
            // The array is returned full of nulls; Android fills it as it reads each element.
            return new UserCardData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: the table's column order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and fav go in as ints, and the 15 strings in between as strings; the reader must use
        // the same types at the same positions.
        dest.writeInt(this.id);
        dest.writeString(this.cusName);
        dest.writeString(this.comanyName);
        dest.writeString(this.designation);
        dest.writeString(this.phoneNo);
        dest.writeString(this.address);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.imgPath);
        dest.writeString(this.grpNamePosition);
        dest.writeString(this.backImgPath);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.addNote);
        dest.writeString(this.createdbyName);
        dest.writeString(this.alumini);
        dest.writeInt(this.fav);
    }

    @Ignore
    protected UserCardData(Parcel in) {
        // Reads must follow writeToParcel exactly: one field out of place shifts every later
        // field, e.g. swapping city and country here would show each value in the other's place.
        this.id = in.readInt();
        this.cusName = in.readString();
        this.comanyName = in.readString();
        this.designation = in.readString();
        this.phoneNo = in.readString();
        this.address = in.readString();
        this.email = in.readString();
        this.website = in.readString();
        this.imgPath = in.readString();
        this.grpNamePosition = in.readString();
        this.backImgPath = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.addNote = in.readString();
        this.createdbyName = in.readString();
        this.alumini = in.readString();
        // fav is the last value, matching the final writeInt.
        this.fav = in.readInt();
    }

    @Override
    public String toString() {
        // Prints every field, including phone, email and address, on one line.
        return "UserCardData{" +
                "id=" + id +
                ", cusName='" + cusName + '\'' +
                ", comanyName='" + comanyName + '\'' +
                ", designation='" + designation + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", grpNamePosition='" + grpNamePosition + '\'' +
                ", backImgPath='" + backImgPath + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", addNote='" + addNote + '\'' +
                ", createdbyName='" + createdbyName + '\'' +
                ", alumini='" + alumini + '\'' +
                ", fav=" + fav +
                '}';
    }
}
