/*
 * Holds one admin entry that Gson maps from JSON keys such as EmpEmail and Userid, and that
 * Android components pass as a Parcelable. writeToParcel and the Parcel constructor handle the six
 * string fields in the same fixed order, so a round trip restores every field, including null
 * ones.
 */
package com.cyralia.connected.data.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdminsItem implements Parcelable {

	@SerializedName("EmpEmail")
	private String empEmail;

	@SerializedName("Userid")
	private String userid;

	@SerializedName("Empname")
	private String empname;

	@SerializedName("Empid")
	private String empid;

	@SerializedName("EmpMobileNumber")
	private String empMobileNumber;

	/**
	 * Mapped from the lowercase key apptoken, unlike the capitalised keys above; Gson matches keys
	 * case-sensitively.
	 */
	@SerializedName("apptoken")
	private String apptoken;

	/**
	 * Must read the fields in exactly the order writeToParcel writes them. Reordering either side
	 * would shift every later value into the wrong field.
	 */
	protected AdminsItem(Parcel in) {
		empEmail = in.readString();
		userid = in.readString();
		empname = in.readString();
		empid = in.readString();
		empMobileNumber = in.readString();
		apptoken = in.readString();
	}

	/**
	 * Android uses this to rebuild single instances and arrays from a Parcel. FetchAdmins also
	 * passes it to createTypedArrayList.
	 */
	public static final Creator<AdminsItem> CREATOR = new Creator<AdminsItem>() {
		@Override
		public AdminsItem createFromParcel(Parcel in) {
			return new AdminsItem(in);
		}

		@Override
		public AdminsItem[] newArray(int size) {
			return new AdminsItem[size];
		}
	};

	/**
	 * Leaves every field null until a setter runs or Gson fills it.
	 */
	public AdminsItem() {

	}

	public void setEmpEmail(String empEmail){
		this.empEmail = empEmail;
	}

	public String getEmpEmail(){
		return empEmail;
	}

	public void setUserid(String userid){
		this.userid = userid;
	}

	public String getUserid(){
		return userid;
	}

	public void setEmpname(String empname){
		this.empname = empname;
	}

	public String getEmpname(){
		return empname;
	}

	public void setEmpid(String empid){
		this.empid = empid;
	}

	public String getEmpid(){
		return empid;
	}

	public void setEmpMobileNumber(String empMobileNumber){
		this.empMobileNumber = empMobileNumber;
	}

	public String getEmpMobileNumber(){
		return empMobileNumber;
	}

	public void setapptoken(String apptoken){
		this.apptoken = apptoken;
	}

	public String getapptoken(){
		return apptoken;
	}

	@Override
 	public String toString(){
		return 
			"AdminsItem{" + 
			"empEmail = '" + empEmail + '\'' + 
			",userid = '" + userid + '\'' + 
			",empname = '" + empname + '\'' + 
			",empid = '" + empid + '\'' + 
			",empMobileNumber = '" + empMobileNumber + '\'' + 
			",apptoken = '" + apptoken + '\'' + 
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
		parcel.writeString(empEmail);
		parcel.writeString(userid);
		parcel.writeString(empname);
		parcel.writeString(empid);
		parcel.writeString(empMobileNumber);
		parcel.writeString(apptoken);
	}
}
