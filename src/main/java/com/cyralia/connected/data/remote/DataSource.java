/*
 * Declares the app's remote calls. Each call takes its request data and an IResponseListener that
 * receives the result later, in place of a return value. Most calls take a JSONObject and report
 * an IciciMainRes. The two upload calls take a RequestBody with multipart image parts and report
 * the raw String reply, and fetchOthersLogin takes a URL and token and reports an
 * OtherAppsLoginWrapper.
 */
package com.cyralia.connected.data.remote;

import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.OtherAppsLoginWrapper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public interface DataSource {
    void fetchData(JSONObject json, IResponseListener<IciciMainRes> listener);

    void login(JSONObject json, IResponseListener<IciciMainRes> listener);

    void signup(JSONObject json, IResponseListener<IciciMainRes> listener);

    void verifyOtp(JSONObject json, IResponseListener<IciciMainRes> listener);

    void fetchGrp(JSONObject json, IResponseListener<IciciMainRes> listener);

    /**
     * Two image parts travel beside the request body, and the reply is handed on as plain text
     * rather than parsed.
     */
    void addCard(RequestBody json, MultipartBody.Part image, MultipartBody.Part image2, IResponseListener<String> listener);

    void addGrp(JSONObject json, IResponseListener<IciciMainRes> listener);

    void predictName(JSONObject json, IResponseListener<IciciMainRes> listener);

    void confirmPassword(JSONObject json, IResponseListener<IciciMainRes> listener);

    void deepLink(JSONObject json, IResponseListener<IciciMainRes> listener);

    void loginUotm(JSONObject json, IResponseListener<IciciMainRes> listener);

    void addUser(RequestBody json, MultipartBody.Part image, IResponseListener<String> listener);

    void fetchUser(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void editUserInfo(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void addMpin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void validateMpin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void addFavourite(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void searchCard(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void updatedLogin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void addCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void fetchCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void deleteCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void deleteCard(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void fetchuserinfo(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    void fetchVersion(JSONObject jsonObject, IResponseListener<IciciMainRes> listener);

    /**
     * The parameters match PostDataService.loginOtherApps: a full URL and an authorization token,
     * with no JSON body.
     */
    void fetchOthersLogin(String url, String mToken, IResponseListener<OtherAppsLoginWrapper> iResponseListener);


    /**
     * A callback with three outcomes: onSuccess gets the typed reply, onError gets a message
     * string, and onAutoLogout carries no data.
     */
    interface IResponseListener<T> {

        void onSuccess(T t);

        void onError(String errorMessage);

        void onAutoLogout();

    }
}
