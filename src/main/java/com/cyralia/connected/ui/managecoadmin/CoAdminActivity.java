/*
 * Lets the logged-in admin view, add or remove one co-admin through three remote calls that share
 * a request shape: the session timestamp, the admin id and the stored app token, plus a co-admin
 * id for add and delete. On start the screen fetches the current co-admins, decodes the nested
 * JSON reply into coAdminList and calls updateUI, which shows either the entry form or the first
 * listed co-admin with a delete icon. Each success callback acts only when the reply's timestamp
 * matches the one sent, and sends the user to LoginActivity when the returned app token differs
 * from the stored one. Add and delete close the screen after showing the server message.
 */
package com.cyralia.connected.ui.managecoadmin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.FecthCoAdmin;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.login.LoginActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoAdminActivity extends AppCompatActivity {

    ImageView imgCoDel;
    View viewAddBG, viewListBG;
    TextView txtEnterAdid, btnAdidSubmit, txtToolBack, txtCoName, txtCoAdid;
    EditText editEnterAdid;
    ProgressBar porgCoAdmin;
    /**
     * Starts empty and is replaced as a whole by the fetch reply; only its first element is ever
     * displayed or sent for deletion.
     */
    List<FecthCoAdmin> coAdminList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_admin);
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Views must be bound first, because the listeners and the fetch callbacks below read
        // these fields.
        initVIews();
        clickToViews();
        fetchCOAdmins();
    }

    private void fetchCOAdmins() {
        // The spinner stays visible until the success callback, the error callback or a
        // request-building failure hides it.
        porgCoAdmin.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            // This request spells the admin key Adminid, while the add and delete requests send
            // AdminId.
            jsonObject.put("Timestamp", ConstantsClass.timestamp);
            jsonObject.put("Adminid", ConstantsClass.loginUserid);
            jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
            Injection.repo().remoteDataSource().fetchCoAdmin(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes response) {
                    porgCoAdmin.setVisibility(View.GONE);
                    Log.i("Fetch Coadmin Ress", response.toString());
                    // The reply is used only when its Timestamp echoes the value sent, compared
                    // ignoring case; a null or different timestamp leaves the screen as it is,
                    // with the spinner already hidden.
                    if (response.getTimestamp() != null && response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        // The reply's response field is itself JSON text; decoding it gives a
                        // second wrapper whose data field holds yet another JSON string, the
                        // co-admin list.
                        IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                        // A token mismatch clears this task's activities with finishAffinity and
                        // opens login, skipping the list update.
                        if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                            startActivity(new Intent(CoAdminActivity.this, LoginActivity.class));
                            finishAffinity();
                            return;
                        }
                        Log.i("Fetch Coadmin 2 Ress", iciciSecMainRes.getmData());
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<FecthCoAdmin>, which erasure would otherwise drop, so Gson
                        // builds FecthCoAdmin objects for each entry.
                        Type coAdminListType = new TypeToken<ArrayList<FecthCoAdmin>>() {

                        }.getType();
                        coAdminList = new Gson().fromJson(iciciSecMainRes.getmData(), coAdminListType);
                        Log.i("CoAdmin List", coAdminList.toString());
                        updateUI();
                    }
                }

                @Override
                public void onAutoLogout() {

                }

                @Override
                public void onError(String error) {
                    porgCoAdmin.setVisibility(View.GONE);
                    Log.i("CoADmin Eror", error);
                    Toast.makeText(CoAdminActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            // If building the request fails, no callback will ever run, so the spinner has to be
            // hidden here.
            porgCoAdmin.setVisibility(View.GONE);
        }
    }

    private void initVIews() {
        viewAddBG = findViewById(R.id.viewAddBG);
        txtEnterAdid = findViewById(R.id.txtEnterAdid);
        btnAdidSubmit = findViewById(R.id.btnAdidSubmit);
        editEnterAdid = findViewById(R.id.editEnterAdid);
        txtToolBack = findViewById(R.id.txtToolBack);
        viewListBG = findViewById(R.id.viewListBG);
        txtCoName = findViewById(R.id.txtCoName);
        txtCoAdid = findViewById(R.id.txtCoAdid);
        imgCoDel = findViewById(R.id.imgCoDel);
        porgCoAdmin = findViewById(R.id.porgCoAdmin);
    }

    private void clickToViews() {
        txtToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAdidSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; text made of spaces passes and is sent as
                // typed.
                if (editEnterAdid.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CoAdminActivity.this, "Please Enter ADID", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("AdminId", ConstantsClass.loginUserid);
                    jsonObject.put("CoAdminid", editEnterAdid.getText().toString());
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                    // No spinner is shown for the add call, so the screen gives no feedback until
                    // a toast appears.
                    Injection.repo().remoteDataSource().addCoAdmin(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                            Log.i("ADD Coadmin Ress", response.toString());
                            Log.i("ADD Coadmin Ress", "" + response.getTimestamp());
                            // A null timestamp shows the failure toast, while a non-null timestamp
                            // that does not match is ignored silently.
                            if (response.getTimestamp() != null) {
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);
                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(CoAdminActivity.this, LoginActivity.class));
                                        finishAffinity();
                                        return;
                                    }
                                    Log.i("ADD Coadmin 2 Ress", iciciSecMainRes.getMessage());

                                    Toast.makeText(CoAdminActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Closing the screen after success means the new co-admin is
                                    // only displayed when the screen is opened again and
                                    // refetches.
                                    finish();
                                }
                            } else {
                                Toast.makeText(CoAdminActivity.this, "Failed to create Co Admin", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onAutoLogout() {

                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(CoAdminActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {

                }
            }
        });
        imgCoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("AdminId", ConstantsClass.loginUserid);
                    // Uses the first co-admin, the same entry updateUI displays; updateUI makes
                    // the delete icon visible only when the list has at least one entry.
                    jsonObject.put("CoAdminid", coAdminList.get(0).getEmpid());
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                    Log.i("json object deletecoad", jsonObject.toString());
                    Injection.repo().remoteDataSource().deleteCoAdmin(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                            Log.i("ADD Coadmin Ress", response.toString());
                            // Unlike the add call, a null timestamp and a mismatched one are both
                            // ignored here without any message.
                            if (response.getTimestamp() != null && response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    startActivity(new Intent(CoAdminActivity.this, LoginActivity.class));
                                    finishAffinity();
                                    return;
                                }
                                Log.i("ADD Coadmin 2 Ress", iciciSecMainRes.getMessage());

                                Toast.makeText(CoAdminActivity.this, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void onAutoLogout() {

                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(CoAdminActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Switches between two groups of views: the add form when the list is empty, otherwise the
     * first co-admin's name and id with the delete icon; with two co-admins returned, only the
     * first is displayed.
     */
    private void updateUI() {
        Log.i("list size", "" + coAdminList.size());
        if (coAdminList.size() > 0) {
            viewAddBG.setVisibility(View.GONE);
            txtEnterAdid.setVisibility(View.GONE);
            btnAdidSubmit.setVisibility(View.GONE);
            editEnterAdid.setVisibility(View.GONE);
            viewListBG.setVisibility(View.VISIBLE);
            txtCoName.setVisibility(View.VISIBLE);
            txtCoName.setText(coAdminList.get(0).getEmpname());
            txtCoAdid.setVisibility(View.VISIBLE);
            txtCoAdid.setText(coAdminList.get(0).getEmpid());
            imgCoDel.setVisibility(View.VISIBLE);
        } else {
            viewAddBG.setVisibility(View.VISIBLE);
            txtEnterAdid.setVisibility(View.VISIBLE);
            btnAdidSubmit.setVisibility(View.VISIBLE);
            editEnterAdid.setVisibility(View.VISIBLE);
            viewListBG.setVisibility(View.GONE);
            txtCoName.setVisibility(View.GONE);
            txtCoAdid.setVisibility(View.GONE);
            imgCoDel.setVisibility(View.GONE);
        }
    }
}
