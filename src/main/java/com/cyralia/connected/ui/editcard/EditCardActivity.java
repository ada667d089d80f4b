/*
 * Edits one existing contact card and sends the change to the server. onCreate reads the card from
 * the intent, then binds the views, fills the group spinner from the local database, wires the
 * buttons and copies the card into the form. That order matters: setDatatoViews matches group
 * names against the list that intiSpinner builds. On save, the form becomes a new UserCardData,
 * and a JSON copy is encrypted and posted through addCard. The decrypted reply must echo the sent
 * timestamp and the stored app token. Only then is the local row updated and the card list opened.
 * The grpNamePosition field, set by the spinner listener and read on save, links the two steps.
 */
package com.cyralia.connected.ui.editcard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCardActivity extends AppCompatActivity {
    private Bundle bundle;
    /**
     * The phone inputs hold up to five numbers. Inputs 2 to 5 and their layouts below only become
     * visible when a loaded card already has that many numbers.
     */
    TextInputEditText editName, editNumber, editNumber2, editNumber3, editNumber4, editNumber5, editDesignation, editAddNote;
    TextInputEditText editAddress, editCity, editEmail,editCompany, editWeb;
    TextInputLayout editNumberP2, editNumberP3, editNumberP4, editNumberP5, editAddNoteP;
    AutoCompleteTextView editCountry;
    TextView txtToolBack;
    Button btnSave;
    Spinner grpSpinner;
    /**
     * groupname mirrors groups with "Select Group" inserted at index 0, so spinner position pos
     * matches groups index pos - 1.
     */
    List<GroupsTable> groups = new ArrayList<>();
    List<String> groupname = new ArrayList<>();
    UserCardData userCardData;
    /**
     * Holds the chosen group's id as a string, not a spinner position. It stays null until the
     * user picks an entry past the placeholder.
     */
    String grpNamePosition;
    private int cardId = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        if (getIntent().getExtras() != null) {
            // The card's id is used later to pick the local row to update, and
            // 0 means no card was passed.
            userCardData = getIntent().getExtras().getParcelable("userData");
            cardId = userCardData.getId();

            Log.i("USER CARD POSITION", cardId + "");
            Log.i("USER CARD ++POSITION", cardId + "");
        }
        initViews();
        intiSpinner();
        clickToViews();
        // setDatatoViews only runs when a card arrived. By then intiSpinner has filled groupname,
        // which it needs to find the spinner position.
        if (userCardData != null) {
            setDatatoViews(); //set User data
        }
    }

    private void clickToViews() {

        // A one-element array lets the anonymous reply callback below write this value, since a
        // plain local int would have to be effectively final.
        final int[] lastCardId = {0};

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle = new Bundle();
                bundle.putString("Selected_option", "Password");
                mFirebaseAnalytics.logEvent("User_Card_update_Initiated", bundle);
                // Name is required; without it nothing is sent.
                if (editName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EditCardActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phonenumber;

                // Non-empty extra numbers are appended after a newline and empty ones are skipped.
                // For example "111", "", "333" joins to "111\n333".
                phonenumber = editNumber.getText().toString();
                if (editNumber2.getText().toString().length() > 0) {
                    phonenumber = phonenumber + "\n" + editNumber2.getText().toString();
                }
                if (editNumber3.getText().toString().length() > 0) {
                    phonenumber = phonenumber + "\n" + editNumber3.getText().toString();
                }
                if (editNumber4.getText().toString().length() > 0) {
                    phonenumber = phonenumber + "\n" + editNumber4.getText().toString();
                }
                if (editNumber5.getText().toString().length() > 0) {
                    phonenumber = phonenumber + "\n" + editNumber5.getText().toString();
                }
                UserCardData[] userCardDataObj = new UserCardData[1];

                // The form has no inputs for the image paths, favourite flag and alumni value, so
                // these are carried over from the original card.
                userCardDataObj[0] = new UserCardData(editName.getText().toString(),
                        editCompany.getText().toString(),
                        editDesignation.getText().toString(),
                        phonenumber,
                        editAddress.getText().toString(),
                        editEmail.getText().toString(),
                        editWeb.getText().toString(),
                        userCardData.getImgPath(),
                        grpNamePosition,
                        userCardData.getBackImgPath(),
                        userCardData.getFav(),
                        editCity.getText().toString(),
                        editCountry.getText().toString(),
                        editAddNote.getText().toString(),
                        userCardData.getAlumini()



                );

                JSONObject jsonObject = new JSONObject();

                try {

                    // grpNamePosition stays null until a real group is picked, and "0" lets
                    // parseInt succeed. The local record built above gets the same default.
                    if (grpNamePosition == null) {
                        grpNamePosition = "0";
                        userCardDataObj[0].setGrpNamePosition(grpNamePosition);
                    }
                    // Five slots default to empty, and the split fills them from the front.
                    // "111\n333" sends ContactNo "111", ContactNo2 "333" and empty ContactNo3 to
                    // 5. An empty first number with a second one gives "\n222", so ContactNo is ""
                    // and ContactNo2 is "222".
                    String[] phoneNo = {"", "", "", "", ""};
                    String phonNum = userCardDataObj[0].getPhoneNo();
                    String[] splitphone = phonNum.split("\n");
                    for (int i = 0; i < splitphone.length; i++) {
                        phoneNo[i] = splitphone[i];

                    }
                    // The reply must echo this shared timestamp; the check after decryption
                    // rejects any reply that does not match it.
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    // The server identifies the card by the id of the card passed in, not by
                    // anything typed in the form.
                    jsonObject.put("Id", userCardData.getId());
                    jsonObject.put("Name", userCardDataObj[0].getCusName());
                    jsonObject.put("Country", userCardDataObj[0].getCountry());
                    jsonObject.put("Organization", userCardDataObj[0].getComanyName());
                    jsonObject.put("ContactNo", phoneNo[0]);
                    jsonObject.put("ContactNo2", phoneNo[1]);
                    jsonObject.put("ContactNo3", phoneNo[2]);
                    jsonObject.put("ContactNo4", phoneNo[3]);
                    jsonObject.put("ContactNo5", phoneNo[4]);
                    jsonObject.put("Address", userCardDataObj[0].getAddress());
                    // A null group was replaced by "0" just above, so parseInt always receives a
                    // group id string here.
                    jsonObject.put("Groupid", Integer.parseInt(grpNamePosition));

                    // Profile and Backimg go out empty; the image paths are kept only in the local
                    // record.
                    jsonObject.put("Profile", "");
                    jsonObject.put("Designation", userCardDataObj[0].getDesignation());
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("EmailId", userCardDataObj[0].getEmail());
                    jsonObject.put("Website", userCardDataObj[0].getWebsite());
                    jsonObject.put("Backimg", "");
                    jsonObject.put("Createdby", ConstantsClass.createdby);
                    jsonObject.put("Createdby_Name", ConstantsClass.Createdby_Name);
                    jsonObject.put("AddNote", userCardDataObj[0].getAddNote());
                    jsonObject.put("City", userCardDataObj[0].getCity());
                    jsonObject.put("Alumni", userCardDataObj[0].getAlumini());
                    // The stored app token is sent, and the reply's token is compared against the
                    // same stored value.
                    jsonObject.put("apptoken",Injection.repo().prefDataSource().getapptoken());


                    Log.i("City", userCardDataObj[0].getCity());

                } catch (JSONException e) {
                }

                String jsonString = jsonObject.toString();
                RequestBody requestBody;

                // The whole request body is the encrypted JSON string, labelled text/plain.
                requestBody = RequestBody.create(
                        MediaType.parse("text/plain"),
                        Encryption.encryptString(jsonString));





                Injection.repo().remoteDataSource().addCard(requestBody,null,null, new DataSource.IResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {

                        bundle = new Bundle();
                        bundle.putString("Selected_option", "Password");
                        mFirebaseAnalytics.logEvent("User_Card_update_Completed", bundle);

                        // The reply has two layers. The decrypted outer IciciMainRes carries the
                        // timestamp, the token and a Response string, which is itself JSON parsed
                        // into IciciSecMainRes.
                        String decryptedResp = Encryption.decryptString(response);


                        IciciMainRes iciciMainRes = new Gson().fromJson(decryptedResp, IciciMainRes.class);




                        // A reply whose timestamp differs from the one sent is rejected with
                        // "Security issue", and nothing is saved locally.
                        if (iciciMainRes.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {


                            Log.i("Add card", iciciMainRes.toString());
                            String responseDetails = iciciMainRes.getResponse();
                            IciciSecMainRes iciciSecMainRes = new Gson().fromJson(responseDetails, IciciSecMainRes.class);



                                // A token mismatch opens login and clears the task; nothing below
                                // runs.
                                if (!iciciMainRes.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken()))

                                {
                                    startActivity(new Intent(EditCardActivity.this, LoginActivity.class));
                                    finishAffinity();
                                    return;
                                }
                            Log.i("add carddata", iciciSecMainRes.getMessage());
                            Log.i("addcard data", iciciSecMainRes.getmData());


                            // A false status shows the server's message. A true status with cardId
                            // 0 shows nothing and changes nothing.
                            if (iciciSecMainRes.getStatus()) {
                              if (cardId!=0) {
                                  lastCardId[0] = cardId;
                                  Log.i("Last Position", lastCardId[0] + "");
                                  // The name is checked again when the reply arrives. An empty
                                  // name skips the local update and the navigation.
                                  if (editName.getText().toString().equalsIgnoreCase("")) {
                                      Toast.makeText(EditCardActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                                  } else {
                                      if (lastCardId[0] != 0) {
                                          // The local row keyed by the card id is overwritten with
                                          // the edited record. VcardActivity is then started, and
                                          // this activity is not finished.
                                          Injection.repo().localDB().singlecarddataUpdate(userCardDataObj[0], lastCardId[0]);
                                          Toast.makeText(EditCardActivity.this, iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                          startActivity(new Intent(EditCardActivity.this, VcardActivity.class));
                                      } else {

                                          Toast.makeText(EditCardActivity.this, iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                      }

                                  }
                              }
                            }

                            else {
                                Toast.makeText(EditCardActivity.this, ""+iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            Toast.makeText(EditCardActivity.this, "Security issue", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        // The error text is shown to the user as it arrives.
                        Toast.makeText(EditCardActivity.this,""+error,Toast.LENGTH_SHORT).show();
                        Log.i("ERROR",error);

                    }

                    @Override
                    public void onAutoLogout() {

                    }
                });


            }

        });

        txtToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without sending or saving anything.
                finish();
            }
        });

    }

    /**
     * Splits a stored phone string and fills one input per part, revealing inputs 2 to 5 only as
     * needed. For example "111/222/333" with "/" gives three parts: the first three inputs are
     * filled and inputs 2 and 3 with their layouts are shown. A string with fewer than two parts
     * leaves every input untouched.
     */
    void setPhoneNumber(String delimeter, String str) {
        String strSplit[] = str.split(delimeter);

        // Only the first five parts are used; any sixth or later part is dropped.
        if (strSplit.length >= 5) {
            editNumber.setText(strSplit[0]);
            editNumber2.setVisibility(View.VISIBLE);
            editNumber3.setVisibility(View.VISIBLE);
            editNumber4.setVisibility(View.VISIBLE);
            editNumber5.setVisibility(View.VISIBLE);
            editNumberP2.setVisibility(View.VISIBLE);
            editNumberP3.setVisibility(View.VISIBLE);
            editNumberP4.setVisibility(View.VISIBLE);
            editNumberP5.setVisibility(View.VISIBLE);
            editNumber2.setText(strSplit[1]);
            editNumber3.setText(strSplit[2]);
            editNumber4.setText(strSplit[3]);
            editNumber5.setText(strSplit[4]);

        } else if (strSplit.length == 4) {
            editNumber.setText(strSplit[0]);
            editNumber2.setVisibility(View.VISIBLE);
            editNumber3.setVisibility(View.VISIBLE);
            editNumber4.setVisibility(View.VISIBLE);
            editNumberP2.setVisibility(View.VISIBLE);
            editNumberP3.setVisibility(View.VISIBLE);
            editNumberP4.setVisibility(View.VISIBLE);
            editNumber2.setText(strSplit[1]);
            editNumber3.setText(strSplit[2]);
            editNumber4.setText(strSplit[3]);
        } else if (strSplit.length == 3) {
            editNumber.setText(strSplit[0]);
            editNumber2.setVisibility(View.VISIBLE);
            editNumber3.setVisibility(View.VISIBLE);
            editNumberP2.setVisibility(View.VISIBLE);
            editNumberP3.setVisibility(View.VISIBLE);
            editNumber2.setText(strSplit[1]);
            editNumber3.setText(strSplit[2]);
        } else if (strSplit.length == 2) {
            editNumber.setText(strSplit[0]);
            editNumber2.setVisibility(View.VISIBLE);
            editNumberP2.setVisibility(View.VISIBLE);
            editNumber2.setText(strSplit[1]);
        }
    }

    private void setDatatoViews() {
        editName.setText(userCardData.getCusName());
        String number = userCardData.getPhoneNo();
        if (number != null) {
            // "/" is tested first, so a string containing both "/" and newlines is split on "/"
            // only. Numbers saved from this screen are newline-joined, and a string with neither
            // separator fills only the first input.
            if (number.contains("/")) {
                setPhoneNumber("/", number);
            } else if (number.contains("\n")) {
                setPhoneNumber("\n", number);
            } else {
                editNumber.setText(userCardData.getPhoneNo());
            }
        }

        editDesignation.setText(userCardData.getDesignation());
        editAddress.setText(userCardData.getAddress());
        editEmail.setText(userCardData.getEmail());
        editCompany.setText(userCardData.getComanyName());
        editWeb.setText(userCardData.getWebsite());
        editCountry.setText(userCardData.getCountry());
        editAddNote.setText(userCardData.getAddNote());
        editCity.setText(userCardData.getCity());
        // Position 0 is the "Select Group" placeholder, and stays selected when the card has no
        // group or its group name is not found.
        int position = 0;
        // A null or "0" group id means the card has no group.
        if (userCardData.getGrpNamePosition() != null) {
            if (!userCardData.getGrpNamePosition().equalsIgnoreCase("0")) {

                Log.i("grp name pos", userCardData.getGrpNamePosition() + "");
                // The group id is turned into a name, which is matched case-insensitively against
                // the spinner labels; the last match wins. Because groupname already starts with
                // the placeholder, index i is the spinner position directly.
                String grpName = Injection.repo().localDB().getGroupByID(userCardData.getGrpNamePosition());
                if (grpName != null) {
                    Log.i("grpname", grpName);
                    for (int i = 0; i < groupname.size(); i++) {
                        if (groupname.get(i).equalsIgnoreCase(grpName)) {
                            position = i;
                        }
                    }
                }

            }
        }
        // This only moves the spinner; grpNamePosition is assigned by the selection listener, not
        // here.
        grpSpinner.setSelection(position);

    }

    private void initViews() {
        editName = findViewById(R.id.editName);
        editNumber = findViewById(R.id.editNumber);
        editNumber2 = findViewById(R.id.editNumber2);
        editNumber3 = findViewById(R.id.editNumber3);
        editNumber4 = findViewById(R.id.editNumber4);
        editNumber5 = findViewById(R.id.editNumber5);
        editNumberP2 = findViewById(R.id.editNumberP2);
        editNumberP3 = findViewById(R.id.editNumberP3);
        editNumberP4 = findViewById(R.id.editNumberP4);
        editNumberP5 = findViewById(R.id.editNumberP5);
        editDesignation = findViewById(R.id.editDesignation);
        editAddNote = findViewById(R.id.editAddNote);
        editAddress = findViewById(R.id.editAddress);
        editCity = findViewById(R.id.editCity);
        editEmail = findViewById(R.id.editEmail);
        editCompany = findViewById(R.id.editCompany);
        editWeb = findViewById(R.id.editWeb);
        editCountry = findViewById(R.id.editCountry);
        txtToolBack = findViewById(R.id.txtToolBack);

        // Country suggestions come from the fixed name list in ConstantsClass.
        ArrayAdapter<String> countryadapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, ConstantsClass.countryNames);
        editCountry.setThreshold(1);//will start working from first character
        editCountry.setAdapter(countryadapter);//setting the adapter data into the AutoCompleteTextView

        grpSpinner = findViewById(R.id.grpSpinner);
        btnSave = findViewById(R.id.btnSave);
        // The analytics instance must exist before any save click, since the click handler logs
        // events through it.
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(this);
    }

    private void intiSpinner() {
        groups = Injection.repo().localDB().getAllGroupName();
        // With no groups the list holds only the placeholder. Otherwise it is cleared, refilled in
        // database order, and the placeholder is put at index 0.
        if (groups.size() == 0) {
            groupname.add("Select Group");
        } else {
            groupname.clear();
            for (int i = 0; i < groups.size(); i++) {

                groupname.add(groups.get(i).getGroupName());
            }
            groupname.add(0, "Select Group");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, groupname);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grpSpinner.setAdapter(adapter);


        // Limit the dropdown popup height via the spinner's private popup field
        try {
            // Reaches the Spinner's private mPopup field through reflection to cap the dropdown
            // height at 1000 pixels. If the field is missing or is not a ListPopupWindow, the
            // exception is caught and the default height stays.
            final Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(grpSpinner);
            popupWindow.setHeight(1000);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }

        grpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the placeholder. Picking it leaves grpNamePosition at its previous
                // value rather than clearing it.
                if (pos > 0) {

                    List<GroupsTable> grouplis = new ArrayList<>();
                    // The groups are re-read from the database, so pos - 1 only matches the right
                    // group if this read returns the same order as the one in intiSpinner. For
                    // example pos 2 selects the second group and stores its id.
                    grouplis = Injection.repo().localDB().getAllGroupName();
                    Log.i("table list", "" + grouplis.size());

                    GroupsTable groupsTable = grouplis.get(pos - 1);
                    grpNamePosition = String.valueOf(groupsTable.getId());


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
}
