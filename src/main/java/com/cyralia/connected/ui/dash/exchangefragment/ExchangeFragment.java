/*
 * Shows the logged-in user's stored profile next to a QR code for their share link. onViewCreated
 * first reads the saved user JSON from preferences, then binds the views, shows the progress bar
 * and starts the Qrcodeimg task. That task builds the QR bitmap off the main thread through
 * ExchangePresenter. Back on the main thread it hides the progress bar and calls setBarcode, which
 * parses the JSON with Gson and fills the text views, or shows the no-data message when nothing is
 * stored.
 */
package com.cyralia.connected.ui.dash.exchangefragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.wrapper.UserData;

public class ExchangeFragment extends Fragment implements ExchangeContract.ExView {

    TextView txtName, txtEmail, txtNumber, txtWeb, txtAddress, txtOffice, txtCountry, txtNoData;
    ImageView imgQR, imgMsg;
    ExchangePresenter presenter;
    ProgressBar progressBarEX;
    Bitmap qrBitmap;
    UserData userData;
    String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchange, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prepareData runs before the task starts, so data is already set when setBarcode reads
        // it.
        prepareData();
        init(view);
        progressBarEX.setVisibility(View.VISIBLE);
        new Qrcodeimg().execute();
    }

    private void prepareData() {
        data = Injection.repo().prefDataSource().getUserData();
    }

    void init(View view) {

        // The presenter receives the context here, before the task that uses it for pixel colours
        // is started.
        presenter = new ExchangePresenter();
        presenter.setContext(getContext());
        imgQR = view.findViewById(R.id.imgQR);
        txtName = view.findViewById(R.id.txtName);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtNumber = view.findViewById(R.id.txtNumber);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtCountry = view.findViewById(R.id.txtCountry);
        txtWeb = view.findViewById(R.id.txtWeb);
        txtOffice = view.findViewById(R.id.txtOffice);
        progressBarEX = view.findViewById(R.id.progressBarEX);
        imgMsg = view.findViewById(R.id.imgMsg);
        txtNoData = view.findViewById(R.id.txtNoData);
    }

    void setBarcode() {
        // An empty stored string means no profile was saved. Only the no-data text is shown, every
        // detail field and imgMsg are hidden, and the QR image is left as the layout defines it.
        if (data.equalsIgnoreCase("")) {
            txtNoData.setVisibility(View.VISIBLE);

            txtName.setVisibility(View.GONE);
            txtEmail.setVisibility(View.GONE);
            txtNumber.setVisibility(View.GONE);
            txtAddress.setVisibility(View.GONE);
            txtWeb.setVisibility(View.GONE);
            txtCountry.setVisibility(View.GONE);
            txtOffice.setVisibility(View.GONE);
            imgMsg.setVisibility(View.GONE);
        } else {

            try {
                // If Gson returns null, no view changes. A parse error is caught below and has the
                // same result, so the progress bar simply goes away and the layout stays as it
                // was.
                userData = new Gson().fromJson(data, UserData.class);
                if (userData != null) {

                    txtNoData.setVisibility(View.GONE);

                    txtName.setVisibility(View.VISIBLE);
                    txtEmail.setVisibility(View.VISIBLE);
                    txtNumber.setVisibility(View.VISIBLE);
                    txtAddress.setVisibility(View.VISIBLE);
                    txtCountry.setVisibility(View.VISIBLE);
                    txtWeb.setVisibility(View.VISIBLE);
                    txtOffice.setVisibility(View.VISIBLE);
                    imgMsg.setVisibility(View.GONE);

                    txtName.setText(userData.getName());
                    txtEmail.setText(userData.getEmailId());
                    txtNumber.setText(userData.getContactNo());
                    txtAddress.setText(userData.getAddress());
                    txtCountry.setText(userData.getCountry());
                    txtWeb.setText(userData.getWebsite());
                    txtOffice.setText(userData.getOrganization());
                    // When the encode failed, qrBitmap is still null and the bundled placeholder
                    // image is shown instead.
                    if (qrBitmap != null) {
                        imgQR.setImageBitmap(qrBitmap);
                    } else {
                        imgQR.setImageResource(R.drawable.nodataqr);
                    }
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * qrBitmap is written in doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute on the main thread after the background work ends, so the UI only ever sees
     * the finished bitmap.
     */
    public class Qrcodeimg extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // The encoded text is the share-page link with ConstantsClass.userNumber as its
                // mob parameter. A WriterException is swallowed here and leaves qrBitmap null.
                qrBitmap = presenter.TextToImageEncode("https://vcard-uat.example/Vcard/Connected_Stage/ShareCard.html?mob=" + ConstantsClass.userNumber + "&Id=");

            } catch (WriterException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBarEX.setVisibility(View.GONE);
            setBarcode();
        }
    }

}
