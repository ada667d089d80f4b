/*
 * Gson model for a reply with a Message string, a boxed Boolean Status and a string read from the
 * key data.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class IciciSecMainRes {

    @SerializedName("Message")
    private String mMessage;

    /**
     * Boxed, so it is null when Status is absent; unboxing it in a condition without a null check
     * throws NullPointerException.
     */
    @SerializedName("Status")
    private Boolean mStatus;

    /**
     * Kept as a raw string, so the caller must parse any structure it contains.
     */
    @SerializedName("data")
    private String mData;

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

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        return "IciciSecMainRes{" +
                "mMessage='" + mMessage + '\'' +
                ", mStatus=" + mStatus +
                ", mData='" + mData + '\'' +
                '}';
    }
}
