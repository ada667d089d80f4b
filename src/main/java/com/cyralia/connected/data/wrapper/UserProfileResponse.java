/*
 * Carries the user's own profile as Gson fills it from the reply: each field takes the value under
 * its SerializedName key, and a key absent from the reply leaves the field null. Callers only read
 * it, since the class has getters but no setters.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * The user's own profile from the Fetchuserinfo reply. "Cardtemplateid" ("0" to "3") names the
 * card layout to show; "Phone_number", "ContactNo" and "Fax_no" are the keys EditUserInfo sends.
 */
public class UserProfileResponse {

	/**
	 * Kept as the server's text, so the layout choice is matched against "0" to "3" as strings; a
	 * missing key gives null.
	 */
	@SerializedName("Cardtemplateid")
	private String cardtemplateid;

	@SerializedName("Name")
	private String name;

	@SerializedName("Designation")
	private String designation;

	@SerializedName("Department")
	private String department;

	@SerializedName("Address")
	private String address;

	/**
	 * The three numbers are separate keys and are never merged, so each getter returns only its
	 * own key's value.
	 */
	@SerializedName("Phone_number")
	private String phoneNumber;

	@SerializedName("ContactNo")
	private String contactNo;

	@SerializedName("Fax_no")
	private String faxNo;

	@SerializedName("EmailId")
	private String emailId;

	@SerializedName("Website")
	private String website;

	public String getCardtemplateid(){
		return cardtemplateid;
	}

	public String getName(){
		return name;
	}

	public String getDesignation(){
		return designation;
	}

	public String getDepartment(){
		return department;
	}

	public String getAddress(){
		return address;
	}

	public String getPhoneNumber(){
		return phoneNumber;
	}

	public String getContactNo(){
		return contactNo;
	}

	public String getFaxNo(){
		return faxNo;
	}

	public String getEmailId(){
		return emailId;
	}

	public String getWebsite(){
		return website;
	}

	/**
	 * Lists all ten fields in declaration order.
	 */
	@Override
 	public String toString(){
		return 
			"UserProfileResponse{" + 
			"cardtemplateid = '" + cardtemplateid + '\'' + 
			",name = '" + name + '\'' + 
			",designation = '" + designation + '\'' + 
			",department = '" + department + '\'' + 
			",address = '" + address + '\'' + 
			",phoneNumber = '" + phoneNumber + '\'' + 
			",contactNo = '" + contactNo + '\'' + 
			",faxNo = '" + faxNo + '\'' + 
			",emailId = '" + emailId + '\'' + 
			",website = '" + website + '\'' + 
			"}";
		}
}
