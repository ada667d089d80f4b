/*
 * Shows and edits the signed-in user's profile. onViewCreated finds the views, shows a progress
 * bar and starts LoadProfileData. That task reads the stored profile JSON and image path from
 * preferences off the main thread, then fills the fields and card image on the main thread. Save
 * checks that a name is entered; jsonPrepare then builds the profile JSON, sends it encrypted with
 * an optional image, and returns the same JSON, which ProfilePresenter stores in preferences
 * without waiting for the reply. The two image controls open ScanActivity with different "profile
 * fragment" extras.
 */
package com.cyralia.connected.ui.dash.profilefragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.UserData;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.scanner.scan.ScanActivity;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements ProfileContract.profileView {

    /**
     * Rebuilt on each save; jsonPrepare returns its text after starting the upload.
     */
    JSONObject jsonObject;
    /**
     * Written by LoadProfileData on its background thread and read in onPostExecute. It is null
     * until that load finishes, and stays null when the stored data parses to nothing.
     */
    UserData userData;
    Bundle bundle;
    private MultipartBody.Part multipartBody;
    private FirebaseAnalytics mFirebaseAnalytics;
    ProfilePresenter presenter;

    Button btnSave;
    EditText editName,editDesignation,editEmail,editNumber,editAddress,editWeb,editCompany;
    AutoCompleteTextView editCountry;
    TextView txtTakeImg;
    ImageView imgCard;

    ProgressBar progressBarPRO;





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile,container,false);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because the load task and the click handlers use the progress bar and
        // edit fields it finds.
        initViews(view);

        // Stays visible until LoadProfileData hides it in onPostExecute.
        progressBarPRO.setVisibility(View.VISIBLE);
        new LoadProfileData().execute();

        clickToViews();





    }
    void initViews(View view){

        mFirebaseAnalytics= AnalyticsInstance.getAnalyticsInstance(getContext());

        presenter=new ProfilePresenter();

        btnSave=view.findViewById(R.id.btnSave);

        editName=view.findViewById(R.id.editName);
        editDesignation=view.findViewById(R.id.editDesignation);
        editEmail=view.findViewById(R.id.editEmail);
        editNumber=view.findViewById(R.id.editNumber);
        editAddress=view.findViewById(R.id.editAddress);
        editCountry=view.findViewById(R.id.editCountry);

        // Suggests country names from ConstantsClass once one character is typed.
        ArrayAdapter countryAdapter=new ArrayAdapter(getContext(),android.R.layout.select_dialog_item,ConstantsClass.countryNames);
        editCountry.setThreshold(1);
        editCountry.setAdapter(countryAdapter);




        // The locale's country code, such as "US", fills the field as a default; onPostExecute
        // overwrites it with the saved country when user data exists.
        Locale current = getResources().getConfiguration().locale;


        Log.i("Current Country",current.getCountry());

        editCountry.setText(current.getCountry());


        editWeb=view.findViewById(R.id.editWeb);
        editCompany=view.findViewById(R.id.editCompany);
        txtTakeImg=view.findViewById(R.id.txtTakeImg);
        imgCard=view.findViewById(R.id.imgCard);


        progressBarPRO=view.findViewById(R.id.progressBarPRO);







    }

    void clickToViews(){

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(validation()){

                    // Stores the JSON returned by jsonPrepare in preferences right away, while the
                    // upload it started is still running, so the local copy changes even if the
                    // server later rejects it.
                    presenter.saveUserDatatoPref(jsonPrepare());
                }

            }
        });

        txtTakeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getContext(), ScanActivity.class);
                // Opens the scanner with 2; unlike the image tap, this leaves profileFlag
                // unchanged.
                intent.putExtra("profile fragment",2);
                startActivity(intent);

            }
        });

        imgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the scanner opens so the next load treats the stored image path as a
                // local file rather than a server path.
                ConstantsClass.profileFlag=true;

                Intent intent=new Intent(getContext(), ScanActivity.class);
                intent.putExtra("profile fragment",1);
                startActivity(intent);
            }
        });

    }

    /**
     * Only the name is required, and only a truly empty field fails: a name of a single space
     * passes.
     */
    boolean validation(){
        if(editName.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getContext(),"Please Enter Name",Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }

    }
    String jsonPrepare() {


        jsonObject=new JSONObject();

        try {

            // The initiated event is logged on every save that passes validation, before the
            // request is built.
            bundle=new Bundle();
            bundle.putString("Selected_option","Password");
            mFirebaseAnalytics.logEvent("User_Profile_Initiated",bundle);

            jsonObject.put("Timestamp",ConstantsClass.timestamp);
            jsonObject.put("Id",ConstantsClass.loginUserid);
            jsonObject.put("Name",editName.getText());
            jsonObject.put("ContactNo",editNumber.getText());
            jsonObject.put("EmailId",editEmail.getText());
            jsonObject.put("Designation",editDesignation.getText());
            jsonObject.put("Address",editAddress.getText());
            jsonObject.put("Website",editWeb.getText());
            jsonObject.put("Country",editCountry.getText());
            jsonObject.put("Organization",editCompany.getText());
            jsonObject.put("LoginMobileNumber",ConstantsClass.userNumber);
            jsonObject.put("Userid",ConstantsClass.loginUserid);
            jsonObject.put("apptoken",Injection.repo().prefDataSource().getapptoken());


            // log a copy without the app token
            JSONObject logObject=new JSONObject(jsonObject.toString());
            logObject.remove("apptoken");
            Log.i("User Data",logObject.toString());

            // The server gets the encrypted JSON as a text/plain body and answers with an
            // encrypted string, which onSuccess decrypts before parsing.
            RequestBody requestBody=RequestBody.create(MediaType.parse("text/plain"),Encryption.encryptString(jsonObject.toString()));

            File imgFile=new File(Injection.repo().prefDataSource().getprofileimg());
            Log.i("File IMg Path",Injection.repo().prefDataSource().getprofileimg());
            // Attaches the image under the form name Profile only when a file exists at the stored
            // path; otherwise addUser gets a null part.
            if(imgFile.exists()){

                RequestBody imgReq=RequestBody.create(MediaType.parse("image/*"),imgFile);

                multipartBody=MultipartBody.Part.createFormData("Profile",imgFile.getName(),imgReq);
            }else{
                multipartBody=null;
            }

            Injection.repo().remoteDataSource().addUser(requestBody, multipartBody, new DataSource.IResponseListener<String>() {
                @Override
                public void onSuccess(String res) {
                    // The user may have left this screen before the reply came back.
                    if(!isAdded()){
                        return;
                    }
                    String decData=Encryption.decryptString(res);


                    IciciMainRes mainRes=new Gson().fromJson(decData,IciciMainRes.class);
                    // log the reply's message part only, without the app token
                    Log.i("Dec DATA suc",""+mainRes.getResponse());
                    // A reply whose timestamp differs from ConstantsClass.timestamp is not parsed
                    // further and shows a "Security Issue" toast.
                    if(mainRes.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)){
                        IciciSecMainRes secMainRes=new Gson().fromJson(mainRes.getResponse(),IciciSecMainRes.class);

                        // On a token mismatch login opens and nothing below runs.
                        if(!mainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finishAffinity();
                            return;
                        }

                        Log.i("add user msg",secMainRes.getMessage());

                        // Success and failure both show the server's message; only success logs
                        // the completed event.
                        if(secMainRes.getStatus()){

                            bundle=new Bundle();
                            bundle.putString("Selected_option","Password");
                            mFirebaseAnalytics.logEvent("User_Profile_Completed",bundle);

                            Toast.makeText(getContext(),""+secMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(getContext(),""+secMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getContext(),"Security Issue", Toast.LENGTH_SHORT).show();
                    }



                }

                @Override
                public void onError(String msg) {
                    // Errors are only logged; the values already saved to preferences stay as they
                    // are.
                    Log.i("Error Add user",msg);
                }

                @Override
                public void onAutoLogout() {

                }
            });

        } catch (JSONException e) {

        }

        // Reached before the reply arrives. After a JSONException the object holds only the fields
        // put before the failure.
        return jsonObject.toString();
    }




    /**
     * Reads preferences in doInBackground and touches views only in onPostExecute on the main
     * thread. Results pass between the two through the imgpath and data fields and the fragment's
     * userData.
     */
    public class LoadProfileData extends AsyncTask<Void,Void,Void>{

        String data,imgpath;

        @Override
        protected Void doInBackground(Void... voids) {

            imgpath=Injection.repo().prefDataSource().getprofileimg();

            Log.i("Profile IMG PATH",imgpath);
            data=Injection.repo().prefDataSource().getUserData();
            Log.i("Profile DATA",data);

            userData=new Gson().fromJson(data,UserData.class);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The user may have left this screen before the load finished.
            if(getContext()==null){
                return;
            }

            progressBarPRO.setVisibility(View.GONE);

            Log.i("CONSTANT BOOL",""+ConstantsClass.profileFlag);

            // Three image cases. With no path the default card shows; with profileFlag set the
            // path is loaded as a local file; otherwise it is appended to
            // ConstantsClass.ImgBaseURl and loaded from the server. The loader drawable serves as
            // a thumbnail while the image loads.
            if(!imgpath.equalsIgnoreCase("")){

                if(ConstantsClass.profileFlag){
                    Glide.with(getContext()).load(new File(imgpath)).thumbnail(Glide.with(getContext()).load(R.drawable.iciciloader)).fitCenter().into(imgCard);
                }else{
                    Glide.with(getContext()).load(ConstantsClass.ImgBaseURl+imgpath).thumbnail(Glide.with(getContext()).load(R.drawable.iciciloader)).fitCenter().into(imgCard);
                }
            }else{
                imgCard.setImageResource(R.drawable.defaultcard);
            }


            // Fills fields only when the stored data parsed to an object; otherwise they stay
            // empty and the country keeps the locale default.
            if(userData!=null){
                editName.setText(userData.getName());
                editDesignation.setText(userData.getDesignation());
                editEmail.setText(userData.getEmailId());
                editNumber.setText(userData.getContactNo());
                editAddress.setText(userData.getAddress());
                editCountry.setText(userData.getCountry());
                editWeb.setText(userData.getWebsite());
                editCompany.setText(userData.getOrganization());
            }
        }
    }
}
