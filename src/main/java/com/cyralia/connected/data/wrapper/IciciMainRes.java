/*
 * Gson model for a wrapped reply holding a Response string, a SecurityStatus flag, a Timestamp
 * string and an apptoken string, each read from the key in its SerializedName.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class IciciMainRes {

	@SerializedName(value = "Response")
	private String response;

	/**
	 * A primitive boolean, so when the SecurityStatus key is missing the field keeps its default
	 * of false rather than becoming null.
	 */
	@SerializedName(value = "SecurityStatus")
	private boolean securityStatus;

	@SerializedName(value = "Timestamp")
	private String timestamp;

	@SerializedName(value = "apptoken")
	private String mApptoken;

	public void setResponse(String response){
		this.response = response;
	}

	public String getResponse(){
		return response;
	}

	public void setSecurityStatus(boolean securityStatus){
		this.securityStatus = securityStatus;
	}

	public boolean isSecurityStatus(){
		return securityStatus;
	}

	public void setTimestamp(String timestamp){
		this.timestamp = timestamp;
	}

	public String getTimestamp(){
		return timestamp;
	}

	public String getmApptoken() {
		return mApptoken;
	}

	public void setmApptoken(String mApptoken) {
		this.mApptoken = mApptoken;
	}

	/**
	 * The text includes the apptoken value, so the token appears wherever this string is printed
	 * or logged.
	 */
	@Override
 	public String toString(){
		return 
			"IciciMainRes{" +
			"response='" + response + '\'' +
			", securityStatus=" + securityStatus +
			", timestamp='" + timestamp + '\'' +
			", mApptoken='" + mApptoken + '\'' +
			'}';
		}
}
