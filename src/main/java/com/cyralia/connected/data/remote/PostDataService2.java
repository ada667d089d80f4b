/*
 * Declares the remote endpoints as a Retrofit service, relative to the base URL of whichever
 * Retrofit instance creates the proxy. Most methods send one form-encoded POST whose single field,
 * data, carries a JSON object, and they expect the common response wrapper back. The two upload
 * methods send multipart bodies and read the reply as a String. One method issues a GET to a URL
 * the caller supplies, with an authorization header. Nothing here runs a request: each returned
 * Call goes out only when the caller enqueues or executes it.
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

/**
 * Retrofit turns each JSONObject argument into the data field's value through its string
 * conversion, which is toString() by default. The server therefore receives compact JSON text,
 * URL-encoded inside the form body.
 */
public interface PostDataService2 {

    /**
     * login and updatedLogin map to the same UpdatedLogin_V1.aspx path with the same field, so
     * their requests are identical on the wire.
     */
    @FormUrlEncoded
    @POST("UpdatedLogin_V1.aspx")
    Call<IciciMainRes> login(@Field("data")
                                     JSONObject jsonObject);

    @FormUrlEncoded
    @POST("UpdatedLogin_V1.aspx")
    Call<IciciMainRes> updatedLogin(@Field("data")
                                            JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Fetchcard_V1.aspx")
    Call<IciciMainRes> fetchCards(@Field("data")
                                          JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Signup.aspx")
    Call<IciciMainRes> signup(@Field("data")
                                      JSONObject jsonObject);

    @FormUrlEncoded
    @POST("OtpVerification.aspx")
    Call<IciciMainRes> verifyOtp(@Field("data")
                                         JSONObject jsonObject);

    @FormUrlEncoded
    @POST("SetPassword.aspx")
    Call<IciciMainRes> confirmPassword(@Field("data")
                                               JSONObject jsonObject);

    /**
     * The caller's RequestBody goes out as a part named data. front_pic is an unnamed
     * MultipartBody.Part, so its own headers must supply the part name and file name.
     */
    @Multipart
    @POST("AddUser_V1.aspx")
    Call<String> addUser(@Part("data")
                                 RequestBody requestBody,  @Part MultipartBody.Part front_pic);

    @FormUrlEncoded
    @POST("Deletecard_V1.aspx")
    Call<IciciMainRes> deleteCard(@Field("data")
                                          JSONObject jsonObject);

    @FormUrlEncoded
    @POST("FetchGroup_V1.aspx")
    Call<IciciMainRes> fetchGrp(@Field("data")
                                          JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddGroup1_V1.aspx")
    Call<IciciMainRes> addGrp(@Field("data")
                                        JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Fetchuser_V1.aspx")
    Call<IciciMainRes> fetchUser(@Field("data")
                                        JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Fetchuserinfo_V1.aspx")
    Call<IciciMainRes> fetchuserinfo(@Field("data")
                                         JSONObject jsonObject);

    @FormUrlEncoded
    @POST("EditUserInfo_V1.aspx")
    Call<IciciMainRes> editUserInfo(@Field("data")
                                            JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddFavourite_V1.aspx")
    Call<IciciMainRes> addFavourite(@Field("data")
                                            JSONObject jsonObject);

    @FormUrlEncoded
    @POST("FetchCoAdmin_V1.aspx")
    Call<IciciMainRes> fetchCoAdmin(@Field("data")
                                               JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddCoAdmin_V1.aspx")
    Call<IciciMainRes> addCoAdmin(@Field("data")
                                            JSONObject jsonObject);

    @FormUrlEncoded
    @POST("DeleteCoAdmin_V1.aspx")
    Call<IciciMainRes> deleteCoAdmin(@Field("data")
                                               JSONObject jsonObject);

    @FormUrlEncoded
    @POST("SearchCard2_V1.aspx")
    Call<IciciMainRes> searchCard(@Field("data")
                                               JSONObject jsonObject);

    @FormUrlEncoded
    @POST("AddMpin_V1.aspx")
    Call<IciciMainRes> addMpin(@Field("data")
                                   JSONObject jsonObject);

    @FormUrlEncoded
    @POST("ValidateMpin_V1.aspx")
    Call<IciciMainRes> validateMpin(@Field("data")
                                    JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Login_uotm_V1.aspx")
    Call<IciciMainRes> loginUotm(@Field("data")
                                         JSONObject jsonObject);

    @FormUrlEncoded
    @POST("predict_Name_V1.aspx")
    Call<IciciMainRes> predictName(@Field("data")
                                         JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Version_V1.aspx")
    Call<IciciMainRes> fetchVersion(@Field("data")
                                         JSONObject jsonObject);

    @FormUrlEncoded
    @POST("Deeplinkcard.aspx")
    Call<IciciMainRes> deepLink(@Field("data") JSONObject jsonObject);

    /**
     * Same shape as addUser with one extra part. Parts are written in parameter order: data, then
     * prop, then front_pic, and both file parts carry their own names.
     */
    @Multipart
    @POST("AddCard_V1.aspx")
    Call<String> addCard(@Part("data")
            RequestBody requestBody, @Part MultipartBody.Part prop, @Part MultipartBody.Part front_pic);

    @GET
    Call<OtherAppsLoginWrapper> loginOtherApps(@Url String url, @Header("authorization") String header);

}
