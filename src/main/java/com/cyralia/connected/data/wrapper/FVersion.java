/*
 * Gson model for a version reply holding the Version string and the DownloadLink string, each null
 * when its key is missing. Neither value is parsed or compared here.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class FVersion {

	@SerializedName("DownloadLink")
	private String downloadLink;

	@SerializedName("Version")
	private String version;

	public void setDownloadLink(String downloadLink){
		this.downloadLink = downloadLink;
	}

	public String getDownloadLink(){
		return downloadLink;
	}

	public void setVersion(String version){
		this.version = version;
	}

	public String getVersion(){
		return version;
	}

	@Override
 	public String toString(){
		return 
			"FVersion{" + 
			"downloadLink = '" + downloadLink + '\'' + 
			",version = '" + version + '\'' + 
			"}";
		}
}
