package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * One group of the FetchGroup reply. Same keys as GrpMsg, but the id is an int, as GroupsTable
 * stores it; a missing "Id" reads as 0.
 */
public class GrpData {

	@SerializedName("GroupName")
	private String groupName;

	@SerializedName("Id")
	private int id;

	public String getGroupName(){
		return groupName;
	}

	public int getId(){
		return id;
	}

	@Override
 	public String toString(){
		return 
			"GrpData{" + 
			"groupName = '" + groupName + '\'' + 
			",id = '" + id + '\'' + 
			"}";
		}
}
