/*
 * Gson model for a status reply with a Message string and a boxed Boolean Status. Status is null
 * when its key is missing, so check it before unboxing.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class FetchCards {

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("Status")
    private Boolean mStatus;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

}
