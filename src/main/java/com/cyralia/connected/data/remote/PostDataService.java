/*
 * Declares the Retrofit endpoints of the app's server, each path resolved against the base URL of
 * the Retrofit instance that builds it. Form-encoded calls send the JSONObject's string form as
 * the single field data, which EncryptionInterceptor then encrypts. The multipart uploads send a
 * data part plus image parts, which that interceptor leaves unchanged. The GET call targets a full
 * URL. Replies are turned into IciciMainRes, String or OtherAppsLoginWrapper by the converters
 * registered on that Retrofit instance.
 */
package com.cyralia.connected.data.remote;

import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.OtherAppsLoginWrapper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface PostDataService {

    /**
     * The interceptor strips a leading data= before encrypting, so a different field name would
     * end up inside the encrypted text.
     */
    @FormUrlEncoded
    @POST("FetchGroup.aspx")
    Call<IciciMainRes> fetchGrp(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Fetchcard.aspx")
    Call<IciciMainRes> fetchCards(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Login.aspx")
    Call<IciciMainRes> login(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Login_uotm.aspx")
    Call<IciciMainRes> loginUotm(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Signup.aspx")
    Call<IciciMainRes> signup(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("OtpVerification.aspx")
    Call<IciciMainRes> verifyOtp(@Field("data") JSONObject jsonObject);

    @Multipart
    @POST("AddCard.aspx")
    Call<String> addCard(@Part("data") RequestBody request, @Part MultipartBody.Part image, @Part MultipartBody.Part image2);

    @FormUrlEncoded
    @POST("AddGroup1.aspx")
    Call<IciciMainRes> addGrp(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("predict_Name.aspx")
    Call<IciciMainRes> predictName(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("SetPassword.aspx")
    Call<IciciMainRes> confirmPassword(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Deeplinkcard.aspx")
    Call<IciciMainRes> deepLink(@Field("data") JSONObject jsonObject);

    /**
     * The same multipart form as addCard, but with one image part only.
     */
    @Multipart
    @POST("AddUser.aspx")
    Call<String> addUser(@Part("data") RequestBody request, @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("FetchUser.aspx")
    Call<IciciMainRes> fetchUser(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("EditUserInfo.aspx")
    Call<IciciMainRes> editUserInfo(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddMpin.aspx")
    Call<IciciMainRes> addMpin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("ValidateMpin.aspx")
    Call<IciciMainRes> validateMpin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddFavourite.aspx")
    Call<IciciMainRes> addFavourite(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("SearchCard2.aspx")
    Call<IciciMainRes> searchCard(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("UpdatedLogin.aspx")
    Call<IciciMainRes> updatedLogin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddCoAdmin.aspx")
    Call<IciciMainRes> addCoAdmin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("FetchCoAdmin.aspx")
    Call<IciciMainRes> fetchCoAdmin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("DeleteCoAdmin.aspx")
    Call<IciciMainRes> deleteCoAdmin(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Deletecard.aspx")
    Call<IciciMainRes> deleteCard(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Fetchuserinfo.aspx")
    Call<IciciMainRes> fetchuserinfo(@Field("data") JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Version_new.aspx")
    Call<IciciMainRes> fetchVersion(@Field("data") JSONObject jsonObject);

    @GET
    Call<OtherAppsLoginWrapper> loginOtherApps(@Url String url, @Header("authorization") String mToken);

}
