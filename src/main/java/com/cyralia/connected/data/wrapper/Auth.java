/*
 * Gson model for a reply carrying two strings under the keys auth and csrf. It has setters and
 * getters for both, and a toString that prints both values.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class Auth {

	@SerializedName("auth")
	private String auth;

	@SerializedName("csrf")
	private String csrf;


	public void setAuth(String auth){
		this.auth = auth;
	}

	public String getAuth(){
		return auth;
	}

	public void setCsrf(String csrf){
		this.csrf = csrf;
	}

	public String getCsrf(){
		return csrf;
	}

	@Override
 	public String toString(){
		return 
			"Auth{" + 
			"auth = '" + auth + '\'' + 
			",csrf = '" + csrf + '\'' + 
			"}";
		}
}
