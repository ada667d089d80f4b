/*
 * Carries an employee id and a nested auth and csrf pair, mapped by Gson to the keys employee_id
 * and auth. Every String starts as an empty string and auth as a fresh AuthBean, so a new object,
 * or one decoded from JSON lacking those keys, holds no null there unless a setter or an explicit
 * JSON null puts one in.
 */
package com.cyralia.connected.data.wrapper;

import com.google.gson.annotations.SerializedName;

public class OtherAppsLoginWrapper {

    /**
     * employee_id :
     * auth : {"auth":"","csrf":""}
     */

    @SerializedName("employee_id")
    private String employee_id = "";
    @SerializedName("auth")
    private AuthBean auth = new AuthBean();

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public AuthBean getAuth() {
        return auth;
    }

    public void setAuth(AuthBean auth) {
        this.auth = auth;
    }

    public static class AuthBean {
        /**
         * auth :
         * csrf :
         */

        private String auth = "";
        private String csrf = "";

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getCsrf() {
            return csrf;
        }

        public void setCsrf(String csrf) {
            this.csrf = csrf;
        }

        @Override
        public String toString() {
            return "AuthBean{" +
                    "auth='" + auth + '\'' +
                    ", csrf='" + csrf + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "OtherAppsLoginWrapper{" +
                "employee_id='" + employee_id + '\'' +
                ", auth=" + auth +
                '}';
    }
}
