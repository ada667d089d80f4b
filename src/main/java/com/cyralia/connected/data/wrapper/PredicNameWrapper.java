package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion of the predict_Name reply. Whichever field was asked for (name, organization,
 * designation or city), the suggested text comes back under "Name".
 */
public class PredicNameWrapper {

	@SerializedName("Name")
	private String name;

	public String getName(){
		return name;
	}

	@Override
 	public String toString(){
		return 
			"PredicNameWrapper{" + 
			"name = '" + name + '\'' + 
			"}";
		}
}
