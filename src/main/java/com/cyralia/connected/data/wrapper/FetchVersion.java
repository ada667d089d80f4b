/*
 * Gson model for version information for Android and iOS in two environments, live and UAT, each
 * with a version string and an app link. All eight fields are plain strings matched by their
 * SerializedName keys. None is parsed, compared or checked here, so choosing the value that
 * applies and deciding whether an update is needed is left to the caller.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class FetchVersion {

	/**
	 * Gson matches fields by key name, so the order in which the fields are declared has no effect
	 * on parsing.
	 */
	@SerializedName("androidAppLinkLive")
	private String androidAppLinkLive;

	@SerializedName("iosVersionUAT")
	private String iosVersionUAT;

	@SerializedName("iosAppLinkLive")
	private String iosAppLinkLive;

	@SerializedName("androidAppLinkUAT")
	private String androidAppLinkUAT;

	@SerializedName("iosVersionLive")
	private String iosVersionLive;

	@SerializedName("iosAppLinkUAT")
	private String iosAppLinkUAT;

	/**
	 * Versions stay strings, so a plain text comparison would put 1.10 before 1.9; comparing them
	 * as numbers needs parsing first.
	 */
	@SerializedName("androidVersionLive")
	private String androidVersionLive;

	@SerializedName("androidVersionUAT")
	private String androidVersionUAT;

	public void setAndroidAppLinkLive(String androidAppLinkLive){
		this.androidAppLinkLive = androidAppLinkLive;
	}

	public String getAndroidAppLinkLive(){
		return androidAppLinkLive;
	}

	public void setIosVersionUAT(String iosVersionUAT){
		this.iosVersionUAT = iosVersionUAT;
	}

	public String getIosVersionUAT(){
		return iosVersionUAT;
	}

	public void setIosAppLinkLive(String iosAppLinkLive){
		this.iosAppLinkLive = iosAppLinkLive;
	}

	public String getIosAppLinkLive(){
		return iosAppLinkLive;
	}

	public void setAndroidAppLinkUAT(String androidAppLinkUAT){
		this.androidAppLinkUAT = androidAppLinkUAT;
	}

	public String getAndroidAppLinkUAT(){
		return androidAppLinkUAT;
	}

	public void setIosVersionLive(String iosVersionLive){
		this.iosVersionLive = iosVersionLive;
	}

	public String getIosVersionLive(){
		return iosVersionLive;
	}

	public void setIosAppLinkUAT(String iosAppLinkUAT){
		this.iosAppLinkUAT = iosAppLinkUAT;
	}

	public String getIosAppLinkUAT(){
		return iosAppLinkUAT;
	}

	public void setAndroidVersionLive(String androidVersionLive){
		this.androidVersionLive = androidVersionLive;
	}

	public String getAndroidVersionLive(){
		return androidVersionLive;
	}

	public void setAndroidVersionUAT(String androidVersionUAT){
		this.androidVersionUAT = androidVersionUAT;
	}

	public String getAndroidVersionUAT(){
		return androidVersionUAT;
	}

	/**
	 * Prints all eight values in declaration order, showing a missing value as the text null.
	 */
	@Override
 	public String toString(){
		return 
			"FetchVersion{" + 
			"androidAppLinkLive = '" + androidAppLinkLive + '\'' + 
			",iosVersionUAT = '" + iosVersionUAT + '\'' + 
			",iosAppLinkLive = '" + iosAppLinkLive + '\'' + 
			",androidAppLinkUAT = '" + androidAppLinkUAT + '\'' + 
			",iosVersionLive = '" + iosVersionLive + '\'' + 
			",iosAppLinkUAT = '" + iosAppLinkUAT + '\'' + 
			",androidVersionLive = '" + androidVersionLive + '\'' + 
			",androidVersionUAT = '" + androidVersionUAT + '\'' + 
			"}";
		}
}
