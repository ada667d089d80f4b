/*
 * Gson-mapped response holding an Auth object under the key auth and a String under employee_id;
 * both stay null when absent, and toString writes each as name = 'value', using Auth's own
 * toString for the first.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class UatmResponse {
    @SerializedName("auth")
    private Auth auth;

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public Auth getAuth() {
        return auth;
    }

    @SerializedName("employee_id")
    private String employeeId;

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    @Override
    public String toString() {
        return "UatmResponse{" +
                "auth = '" + auth + '\'' +
                ",employee_id = '" + employeeId + '\'' +
                "}";
    }
}
