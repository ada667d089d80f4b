/*
 * Gson model for a group entry: a GroupName string and a boxed Long read from the key Id, which is
 * null rather than zero when the key is missing.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class GrpMsg {

    @SerializedName("GroupName")
    private String mGroupName;

    @SerializedName("Id")
    private Long mId;

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

}
