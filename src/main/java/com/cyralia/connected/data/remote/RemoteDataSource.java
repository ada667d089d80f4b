/*
 * Turns each DataSource operation into an asynchronous HTTP call and passes the outcome to the
 * caller's IResponseListener, using one shared instance obtained from init. Every method takes the
 * same steps: create a service proxy from one of two Retrofit instances, build the call, enqueue
 * it, then map the callback to onSuccess or onError. As a result, each enqueued call reaches
 * exactly one listener method. Every method that takes a JSONObject uses the first Retrofit
 * instance, while the two multipart uploads and fetchOthersLogin use the second. All methods
 * return before any result arrives. On Android, Retrofit runs these callbacks on the main thread
 * unless the instance was built with another callback executor.
 */
package com.cyralia.connected.data.remote;

import android.util.Log;

import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.OtherAppsLoginWrapper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DataSource over Retrofit. Each method builds a service proxy, enqueues one
 * asynchronous call and reports through IResponseListener. A response with a body goes to
 * onSuccess and a response without one goes to onError("null response"). Retrofit leaves body()
 * null for non-2xx statuses and puts that payload in errorBody(), so HTTP errors also arrive as
 * "null response" everywhere except addCoAdmin. A transport or conversion failure goes to onError
 * with the failure's text.
 */
public class RemoteDataSource implements DataSource {

    /**
     * Holds the single instance that init creates lazily. The class has no other fields, so the
     * instance carries no per-request state.
     */
    private static RemoteDataSource INSTANCE;

    /**
     * Private, so init is the only way to get an instance.
     */
    private RemoteDataSource() {

    }

    /**
     * Check-then-create: the first call builds the instance, and every later call returns that
     * same object.
     */
    public static RemoteDataSource init() {
        if (INSTANCE == null) {
            INSTANCE = new RemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void addCard(RequestBody data, MultipartBody.Part prop, MultipartBody.Part front_pic, IResponseListener<String> iResponseListener) {
        // Uploads use the second Retrofit instance, not the first one the JSON endpoints use.
        // create() builds a fresh proxy on each call, and the proxy holds nothing between calls.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance2().create(PostDataService2.class);
        Call<String> call = service.addCard(data, prop, front_pic);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Logs the Response's toString, which shows protocol, status code, message and
                // URL. This runs for every reply, including error statuses, before the body is
                // checked.
                Log.i("add card encr", "success " + response);
                // Example: a 200 reply whose body converts to a String reaches onSuccess with that
                // text. A 500 reply reaches onError with the fixed text "null response".
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Failure", "Fail" + t);
                // Concatenating with "" uses t.toString(), the exception class name followed by
                // its message. A timeout therefore arrives as text such as
                // "java.net.SocketTimeoutException: timeout", and the listener never receives the
                // Throwable itself.
                iResponseListener.onError("" + t);
            }
        });
    }

    /**
     * Same path as addCard: second Retrofit instance, String reply, and failures go to onError.
     */
    @Override
    public void addUser(RequestBody data,  MultipartBody.Part front_pic, IResponseListener<String> iResponseListener) {
        // addUser sends a single file part, front_pic, where addCard also sends prop.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance2().create(PostDataService2.class);
        Call<String> call = service.addUser(data, front_pic);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("Add userFailure", "Fail" + t);
                iResponseListener.onError("" + t);
            }
        });
    }

    /**
     * Uses PostDataService on the first Retrofit instance, as do signup, verifyOtp, confirmPassword
     * and deepLink. Those endpoint paths come from that interface, not from PostDataService2.
     */
    @Override
    public void login(JSONObject object, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService.class);
        // The JSONObject goes to the service unchanged, so building it, including every key the
        // server expects, is up to the caller.
        Call<IciciMainRes> call = service.login(object);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                // Retrofit gives 204 and 205 replies no body. Those statuses therefore also end in
                // onError("null response"), even though they count as 2xx.
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void loginUotm(JSONObject object, IResponseListener<IciciMainRes> iResponseListener) {
        // Uses PostDataService2 on the first Retrofit instance, so this posts to
        // Login_uotm_V1.aspx under the base URL shared by the JSON endpoints.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.loginUotm(object);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void updatedLogin(JSONObject object, IResponseListener<IciciMainRes> iResponseListener) {
        // Posts to UpdatedLogin_V1.aspx through PostDataService2 on the first instance. The login
        // method above reaches its endpoint through PostDataService instead.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.updatedLogin(object);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchData(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // fetchData is backed by the fetchCards endpoint, Fetchcard_V1.aspx, even though the
        // DataSource method has a different name.
        Call<IciciMainRes> call = service.fetchCards(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                    // Logged only in the null-body branch, and only after the listener has been
                    // told.
                    Log.i("On Error", "Error:");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("On failure", "Fail :" + t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void signup(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService.class);
        Call<IciciMainRes> call = service.signup(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                if (response.body() != null) {
                    // The log calls the wrapper's own toString, so what appears depends on that
                    // class. It runs only when the body is non-null, so toString is never called
                    // on null.
                    Log.i("SignUp", "" + response.body().toString());

                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("SignUp", "Fail " + t);
                iResponseListener.onError("" + t);
            }
        });
    }


    /**
     * Calls verifyOtp on PostDataService.
     */
    @Override
    public void verifyOtp(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService.class);
        // As with login, the verification outcome has to be read from the wrapper: a rejected code
        // that still comes back with a body counts as a success at this level.
        Call<IciciMainRes> call = service.verifyOtp(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void confirmPassword(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService.class);
        // Handled like verifyOtp: only a missing body or a transport or conversion failure ends in
        // onError.
        Call<IciciMainRes> call = service.confirmPassword(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {

                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void deleteCard(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        // Posts to Deletecard_V1.aspx on the first instance. Any 2xx reply with a body reaches
        // onSuccess, so a deletion the server refuses but still answers with a body must be judged
        // from the wrapper's contents.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.deleteCard(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Delete","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchGrp(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to FetchGroup_V1.aspx. The reply body is logged through its toString before
        // onSuccess is called.
        Call<IciciMainRes> call = service.fetchGrp(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    Log.i("Fetch Grp",""+response.body().toString());
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Fetch Grp","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void addGrp(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to AddGroup1_V1.aspx. Only failures are logged here; successful replies are not.
        Call<IciciMainRes> call = service.addGrp(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add Grp","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchUser(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to Fetchuser_V1.aspx. It logs under the tag "Add Grp", which addGrp, fetchuserinfo
        // and editUserInfo also use, so separate their lines by message text.
        Call<IciciMainRes> call = service.fetchUser(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    Log.i("Add Grp",""+response.body().toString());
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add Grp","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchuserinfo(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to Fetchuserinfo_V1.aspx, a separate path from fetchUser's Fetchuser_V1.aspx.
        Call<IciciMainRes> call = service.fetchuserinfo(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    Log.i("Add Grp",""+response.body().toString());
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add Grp","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void editUserInfo(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to EditUserInfo_V1.aspx. Whether the edit took effect is known only from the
        // returned wrapper, since any reply with a body reaches onSuccess.
        Call<IciciMainRes> call = service.editUserInfo(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    Log.i("Add Grp",""+response.body().toString());
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add Grp","Error "+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void addFavourite(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to AddFavourite_V1.aspx and logs failure text under its own tag before reporting
        // it.
        Call<IciciMainRes> call = service.addFavourite(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add Fav Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void deepLink(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService.class);
        Call<IciciMainRes> call = service.deepLink(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to FetchCoAdmin_V1.aspx on the first instance.
        Call<IciciMainRes> call = service.fetchCoAdmin(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Fetch Co ADMIN Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void addCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.addCoAdmin(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                // This is the only method that checks the status. isSuccessful() already means 200
                // to 299, and code() == 200 narrows that to exactly 200. Example: 201 gives
                // onError("not successful"), 404 also gives "not successful" rather than "null
                // response", and 200 with a body gives onSuccess.
                if (response.isSuccessful() && response.code() == 200) {
                    Log.i("addCoAdmin",""+response.code());
                    if (response.body() != null) {
                        iResponseListener.onSuccess(response.body());
                    } else {
                        // Reached only for a 200 whose converted body is null.
                        iResponseListener.onError("null response");
                    }
                } else {
                    iResponseListener.onError("not successful");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Fetch Co ADMIN Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void deleteCoAdmin(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to DeleteCoAdmin_V1.aspx. Unlike addCoAdmin, any null body, including one from an
        // error status, is reported as "null response".
        Call<IciciMainRes> call = service.deleteCoAdmin(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Fetch Co ADMIN Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void searchCard(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to SearchCard2_V1.aspx.
        Call<IciciMainRes> call = service.searchCard(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                // searchCard logs under the same "Fetch Co ADMIN Error" tag as the three co-admin
                // methods.
                Log.i("Fetch Co ADMIN Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    /**
     * Failure is logged under its own tag and passed to onError.
     */
    @Override
    public void addMpin(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to AddMpin_V1.aspx on the first instance.
        Call<IciciMainRes> call = service.addMpin(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Add mpin Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void validateMpin(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        // Posts to ValidateMpin_V1.aspx. A reply with a body reaches onSuccess whatever the server
        // decided, so the caller reads the validation result from the wrapper.
        Call<IciciMainRes> call = service.validateMpin(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("validate mpin Error",""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    /**
     * Posts to the predict_Name path.
     */
    @Override
    public void predictName(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.predictName(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                Log.i("Predictname", ""+t);
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchVersion(JSONObject jsonObject, IResponseListener<IciciMainRes> iResponseListener) {
        // Posts to Version_V1.aspx. As in login, loginUotm and deepLink, failures go to onError
        // with no log line.
        PostDataService2 service = RetrofitClientInstance.getRetrofitInstance().create(PostDataService2.class);
        Call<IciciMainRes> call = service.fetchVersion(jsonObject);
        call.enqueue(new Callback<IciciMainRes>() {
            @Override
            public void onResponse(Call<IciciMainRes> call, Response<IciciMainRes> response) {
                if (response.body() != null) {
                    iResponseListener.onSuccess(response.body());
                } else {
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<IciciMainRes> call, Throwable t) {
                iResponseListener.onError("" + t);
            }
        });
    }

    @Override
    public void fetchOthersLogin(String url, String auth, IResponseListener<OtherAppsLoginWrapper> iResponseListener) {
        // Uses PostDataService on the second Retrofit instance, the one the uploads use. url and
        // auth go to loginOtherApps unchanged, and the reply converts to the other-apps login
        // wrapper, not the common response type.
        PostDataService service = RetrofitClientInstance.getRetrofitInstance2().create(PostDataService.class);
        Call<OtherAppsLoginWrapper> call = service.loginOtherApps(url,auth);
        call.enqueue(new Callback<OtherAppsLoginWrapper>() {
            @Override
            public void onResponse(Call<OtherAppsLoginWrapper> call, Response<OtherAppsLoginWrapper> response) {
                if (response.body() != null) {
                    Log.i("Add fav", "in response");
                    // getEmployee_id is read only inside the non-null branch, so this log line
                    // never dereferences a null body.
                    Log.i("Add fav", "" + response.body().getEmployee_id());
                    iResponseListener.onSuccess(response.body());
                } else {
                    Log.i("Add fav", "in Error");
                    iResponseListener.onError("null response");
                }
            }

            @Override
            public void onFailure(Call<OtherAppsLoginWrapper> call, Throwable t) {
                // This failure path logs nothing, so the exception text handed to onError is the
                // only record of it.
                iResponseListener.onError("" + t);
            }
        });
    }


}
