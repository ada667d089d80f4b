/*
 * Gson model for a user profile returned together with its list of admins, also carried between
 * Android components as a Parcelable. writeToParcel writes the thirteen string fields and then the
 * admins list in one fixed order, and the Parcel constructor reads them back in the same order.
 * The list travels through AdminsItem's own Parcelable code. A new field must be added to both
 * methods at the same position, or every value after it shifts into the wrong field.
 */
package com.cyralia.connected.data.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchAdmins implements Parcelable {

	@SerializedName("EmailId")
	private String emailId;

	@SerializedName("website")
	private String website;

	@SerializedName("address")
	private String address;

	@SerializedName("Organization")
	private String organization;

	@SerializedName("LoginMobileNumber")
	private String loginMobileNumber;

	@SerializedName("Cardimage")
	private String cardimage;

	@SerializedName("Name")
	private String name;

	/**
	 * Kept as a raw string; no date parsing happens in this class.
	 */
	@SerializedName("Lastlogindate")
	private String Lastlogindate;

	@SerializedName("ContactNo")
	private String contactNo;

	@SerializedName("Userid")
	private String userid;

	@SerializedName("Country")
	private String country;

	@SerializedName("designation")
	private String designation;

	@SerializedName("Empid")
	private String empid;

	/**
	 * Null when the key is absent. Otherwise Gson builds each element as an AdminsItem through
	 * that class's no-arg constructor.
	 */
	@SerializedName("admins")
	private List<AdminsItem> admins;

	/**
	 * Reads the thirteen strings first and the admins list last, mirroring writeToParcel.
	 */
	protected FetchAdmins(Parcel in) {
		emailId = in.readString();
		website = in.readString();
		address = in.readString();
		organization = in.readString();
		loginMobileNumber = in.readString();
		cardimage = in.readString();
		name = in.readString();
		Lastlogindate = in.readString();
		contactNo = in.readString();
		userid = in.readString();
		country = in.readString();
		designation = in.readString();
		empid = in.readString();
		// createTypedArrayList builds an ArrayList using AdminsItem.CREATOR. It returns null when
		// a null list was written, because writeTypedList records a null list as a size of -1.
		admins = in.createTypedArrayList(AdminsItem.CREATOR);
	}

	/**
	 * Lets Android rebuild FetchAdmins objects and arrays from a Parcel, which it needs whenever
	 * one is put in an Intent or Bundle.
	 */
	public static final Creator<FetchAdmins> CREATOR = new Creator<FetchAdmins>() {
		@Override
		public FetchAdmins createFromParcel(Parcel in) {
			return new FetchAdmins(in);
		}

		@Override
		public FetchAdmins[] newArray(int size) {
			return new FetchAdmins[size];
		}
	};

	public void setEmailId(String emailId){
		this.emailId = emailId;
	}

	public String getEmailId(){
		return emailId;
	}

	public void setWebsite(String website){
		this.website = website;
	}

	public String getWebsite(){
		return website;
	}

	public void setAddress(String address){
		this.address = address;
	}

	public String getAddress(){
		return address;
	}

	public void setOrganization(String organization){
		this.organization = organization;
	}

	public String getOrganization(){
		return organization;
	}

	public void setLoginMobileNumber(String loginMobileNumber){
		this.loginMobileNumber = loginMobileNumber;
	}

	public String getLoginMobileNumber(){
		return loginMobileNumber;
	}

	public void setCardimage(String cardimage){
		this.cardimage = cardimage;
	}

	public String getCardimage(){
		return cardimage;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setLastlogindate(String Lastlogindate){
		this.Lastlogindate = Lastlogindate;
	}

	public String getLastlogindate(){
		return Lastlogindate;
	}

	public void setContactNo(String contactNo){
		this.contactNo = contactNo;
	}

	public String getContactNo(){
		return contactNo;
	}

	public void setUserid(String userid){
		this.userid = userid;
	}

	public String getUserid(){
		return userid;
	}

	public void setCountry(String country){
		this.country = country;
	}

	public String getCountry(){
		return country;
	}

	public void setDesignation(String designation){
		this.designation = designation;
	}

	public String getDesignation(){
		return designation;
	}

	public void setEmpid(String empid){
		this.empid = empid;
	}

	public String getEmpid(){
		return empid;
	}

	/**
	 * Stores the given list reference as is, so later changes to the caller's list also show up
	 * here.
	 */
	public void setAdmins(List<AdminsItem> admins){
		this.admins = admins;
	}

	public List<AdminsItem> getAdmins(){
		return admins;
	}

	/**
	 * The admins list is printed through List.toString, which calls each AdminsItem.toString, so
	 * each admin's apptoken also appears in this text.
	 */
	@Override
 	public String toString(){
		return 
			"FetchAdmins{" + 
			"emailId = '" + emailId + '\'' + 
			",website = '" + website + '\'' + 
			",address = '" + address + '\'' + 
			",organization = '" + organization + '\'' + 
			",loginMobileNumber = '" + loginMobileNumber + '\'' + 
			",cardimage = '" + cardimage + '\'' + 
			",name = '" + name + '\'' + 
			",Lastlogindate = '" + Lastlogindate + '\'' + 
			",contactNo = '" + contactNo + '\'' + 
			",userid = '" + userid + '\'' + 
			",country = '" + country + '\'' + 
			",designation = '" + designation + '\'' + 
			",empid = '" + empid + '\'' + 
			",admins = '" + admins + '\'' + 
			"}";
		}

	/**
	 * Returns zero because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(emailId);
		parcel.writeString(website);
		parcel.writeString(address);
		parcel.writeString(organization);
		parcel.writeString(loginMobileNumber);
		parcel.writeString(cardimage);
		parcel.writeString(name);
		parcel.writeString(Lastlogindate);
		parcel.writeString(contactNo);
		parcel.writeString(userid);
		parcel.writeString(country);
		parcel.writeString(designation);
		parcel.writeString(empid);
		// Must stay last to match the read order. writeTypedList writes the size followed by each
		// item's writeToParcel output, or -1 for a null list.
		parcel.writeTypedList(admins);
	}
}
