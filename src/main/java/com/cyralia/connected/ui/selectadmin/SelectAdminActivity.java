/*
 * Lists the logged-in account and the admins from ConstantsClass.fetchAdmin, and loads a user's
 * data when a row is tapped. The tap stores the row's app token in preferences, then issues three
 * requests one after another without waiting between them: groups, cards and the user profile.
 * Each success callback accepts a response only if its timestamp equals ConstantsClass.timestamp
 * and its returned token equals the stored one; a token mismatch opens LoginActivity and clears
 * the task. Groups and cards replace their Room tables, and a matching card response opens
 * VcardActivity, passing on any deep link extras received at start.
 */
package com.cyralia.connected.ui.selectadmin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.AdminsItem;
import com.cyralia.connected.data.wrapper.GrpData;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.data.wrapper.UserMsg;
import com.cyralia.connected.ui.dash.VcardActivity;
import com.cyralia.connected.ui.login.LoginActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from SelectAdminAdapter through SelectAdminClick; the adapter and this class
 * index the same adminsItems list, so a reported position maps straight to an entry here.
 */
public class SelectAdminActivity extends AppCompatActivity implements SelectAdminClick {
    /**
     * Replaced in initViews by the admins from fetchAdmin; when fromNav is false, index 0 holds
     * the logged-in user built from fetchAdmin's own fields.
     */
    List<AdminsItem> adminsItems = new ArrayList<>();
    RecyclerView selectRecy;
    TextView txtBack;
    SelectAdminAdapter selectAdminAdapter;
    ProgressBar progSelectAdmin;
    private AppDatabase appDatabase;
    /**
     * Reused for every tap and handed to insertAllUsers once filled from a card response.
     */
    private List<UserCardData> userCardDataList=new ArrayList<>();
    /**
     * Read from the launching intent and passed unchanged to VcardActivity under the same extra
     * keys.
     */
    boolean isDeepLink=false;
    String uridata;
    /**
     * True when opened with the 'nav select user' extra; it stops initViews from prepending the
     * logged-in user row.
     */
    private boolean fromNav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        /* prevent screenshots*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent=getIntent();
        if (intent!=null){
            isDeepLink=intent.getBooleanExtra("deep link",false);
            uridata=intent.getStringExtra("deep link data");
        }
        // ConstantsClass.fetchAdmin must already hold the admin response before this screen
        // starts; it is dereferenced here and throughout initViews.
        Log.i("Fetch Admin select", ConstantsClass.fetchAdmin.toString());
        fromNav = getIntent().getBooleanExtra("nav select user",false);
        // initViews reads fromNav, so the extra has to be read before this call.
        initViews();
        clickToViews();
    }

    private void initViews() {
        appDatabase = AppDatabase.getInstance(getApplicationContext());
        selectRecy=findViewById(R.id.selectRecy);
        txtBack=findViewById(R.id.txtBack);
        selectAdminAdapter=new SelectAdminAdapter();
        adminsItems=ConstantsClass.fetchAdmin.getAdmins();
        if (!fromNav){
            // The logged-in user is built from fetchAdmin's top-level fields and placed first; the
            // adapter labels position 0 '(You)' and selectAdminReyClick gives position 0 the first
            // user's stored token.
            AdminsItem loggedInUser = new AdminsItem();
            loggedInUser.setEmpEmail(ConstantsClass.fetchAdmin.getEmailId());
            loggedInUser.setEmpid(ConstantsClass.fetchAdmin.getEmpid());
            loggedInUser.setEmpMobileNumber(ConstantsClass.fetchAdmin.getLoginMobileNumber());
            loggedInUser.setEmpname(ConstantsClass.fetchAdmin.getName());
            loggedInUser.setUserid(ConstantsClass.fetchAdmin.getUserid());
            adminsItems.add(0, loggedInUser);
        }
        // The adapter keeps this list reference, so the indices it reports on tap are indices into
        // adminsItems.
        selectAdminAdapter.setAdminsItems(adminsItems);
        selectAdminAdapter.setSelectAdminClick(this);
        selectRecy.setAdapter(selectAdminAdapter);
        selectRecy.setLayoutManager(new LinearLayoutManager(this));
        selectRecy.setItemAnimator(new DefaultItemAnimator());
        progSelectAdmin=findViewById(R.id.progSelectAdmin);
    }

    private void clickToViews() {
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on a row tap: sets the app token for the chosen row, updates the global user IDs, then
     * issues the group, card and user requests. Only the card request's paths hide the progress
     * bar.
     */
    @Override
    public void selectAdminReyClick(int position) {
        progSelectAdmin.setVisibility(View.VISIBLE);
        Log.i("Item click POs", String.valueOf(position));
        JSONObject grpRequest = new JSONObject();
        try {
            // Each request sends the shared timestamp, and its callback rejects any response that
            // does not echo it back.
            grpRequest.put("Timestamp", ConstantsClass.timestamp);
            grpRequest.put("Userid", adminsItems.get(position).getUserid());
            // Position 0 restores the first user's token saved in preferences, while any other row
            // uses that admin's own token. Storing it with setapptoken before reading it back
            // makes all three requests, and their token checks, use the same value.
            if (position==0){
                Injection.repo().prefDataSource().setapptoken(Injection.repo().prefDataSource().get1stuserapptoken());
                grpRequest.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            }else {
                Injection.repo().prefDataSource().setapptoken(adminsItems.get(position).getapptoken());
                grpRequest.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            }

        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchGrp(grpRequest, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes res) {
                // A mismatched timestamp skips all parsing and only shows 'Security Failure'.
                if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                    Log.i("Fetch Grp", res.toString());
                    // The response field is itself a JSON string, parsed a second time into
                    // IciciSecMainRes, whose data field is a third JSON string holding the list.
                    IciciSecMainRes mainRes=new Gson().fromJson(res.getResponse(),IciciSecMainRes.class);
                    // The token returned by the server must equal the one stored at the start of
                    // the tap; otherwise the login screen opens and finishAffinity closes this
                    // activity and those below it in the task.
                    if(!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken()))
                    {
                        startActivity(new Intent(SelectAdminActivity.this,LoginActivity.class));
                        finishAffinity();
                        return;
                    }
                    Log.i("data",mainRes.getMessage());
                    Log.i("Grp data",mainRes.getmData());

                    // TypeToken keeps the generic ArrayList<GrpData> type that erasure would lose,
                    // so Gson builds GrpData objects rather than maps.
                    Type listType =new TypeToken<ArrayList<GrpData>>(){}.getType();
                    // Gson returns null for null or empty input, and the check below then leaves
                    // the stored groups untouched.
                    List<GrpData> grpDataList= new Gson().fromJson(mainRes.getmData(), listType);

                    if (grpDataList!=null){
                        Log.i("GRp data Len", String.valueOf(grpDataList.size()));
                        Log.i("GRp data ", grpDataList.toString());
                        List<GroupsTable> groupsTables = new ArrayList<>();
                        for (int i = 0; i < grpDataList.size(); i++) {
                            // Each group keeps the server's id, so stored rows carry the server
                            // identifiers.
                            GroupsTable table = new GroupsTable(grpDataList.get(i).getGroupName());
                            table.setId(grpDataList.get(i).getId());
                            groupsTables.add(table);
                        }
                        // Deleting before inserting replaces the table; a server list with two
                        // groups leaves exactly those two rows.
                        appDatabase.dataDao().deleteGroupsTable();
                        appDatabase.dataDao().insertAllGroup(groupsTables);
                    }
                } else {
                    Toast.makeText(SelectAdminActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(String message) {
                // String concatenation turns a null message into the text 'null' instead of
                // failing.
                Toast.makeText(SelectAdminActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAutoLogout() {

            }
        });
        JSONObject cardRequest = new JSONObject();
        try {
            // These globals are set before the card and user requests are built, and both read
            // them; tapping row 2 sets loginUserid to that row's empid while createdby stays the
            // logged-in admin's empid.
            ConstantsClass.loginUserid=adminsItems.get(position).getEmpid();
            ConstantsClass.loginuserName=adminsItems.get(position).getEmpname();
            ConstantsClass.createdby=ConstantsClass.fetchAdmin.getEmpid();
            ConstantsClass.Createdby_Name=ConstantsClass.fetchAdmin.getName();
            cardRequest.put("Timestamp", ConstantsClass.timestamp);
            cardRequest.put("Userid", ConstantsClass.loginUserid);
            cardRequest.put("Createdby", ConstantsClass.createdby);
            cardRequest.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            // fetchData sits inside the try, so a JSONException while building the request skips
            // the call and only hides the progress bar.
            Injection.repo().remoteDataSource().fetchData(cardRequest, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes res) {
                    if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        // Stored cards are deleted as soon as the timestamp matches, before the
                        // token check and before parsing, so a later token mismatch or a null list
                        // leaves the card table empty.
                        appDatabase.dataDao().deleteUserCard();
                        Log.i("Fetch card", res.toString());
                        IciciSecMainRes mainRes=new Gson().fromJson(res.getResponse(),IciciSecMainRes.class);
                        if(!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken()))
                        {
                            startActivity(new Intent(SelectAdminActivity.this, LoginActivity.class));
                            finishAffinity();
                            return;
                        }
                        Log.i("data",mainRes.getMessage());
                        Log.i("card data",mainRes.getmData());
                        Type listType =new TypeToken<ArrayList<Message>>(){}.getType();
                        List<Message> cardList= new Gson().fromJson(mainRes.getmData(), listType);

                        if (cardList!=null){
                            Log.i("card data", cardList.toString());
                            // cards of a previously selected user must not be stored again
                            userCardDataList.clear();
                            for (int i = 0; i <cardList.size(); i++) {
                                // Empty favourite values become '0' because Integer.parseInt below
                                // throws on an empty string; '' becomes '0' and is stored as 0.
                                if (cardList.get(i).getFav().equalsIgnoreCase("")) {
                                    cardList.get(i).setFav("0");
                                }
                                // An empty group position is stored as '0' as well.
                                if (cardList.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                    cardList.get(i).setGrpNamePosition("0");
                                }
                                String[] contactNos=new String[]{cardList.get(i).getContactNo(),
                                        cardList.get(i).getContactNo2(),cardList.get(i).getContactNo3(),
                                        cardList.get(i).getContactNo4(),cardList.get(i).getContactNo5()};
                                // The five numbers are joined with newlines, skipping empty ones;
                                // '111', '', '222', '', '' gives 111 and 222 on two lines, with no
                                // leading or trailing newline.
                                String contactNo="";
                                for (int j = 0; j < contactNos.length; j++) {
                                    if (!contactNos[j].equalsIgnoreCase("")){
                                        contactNo=  contactNo+(contactNo.length()==0?"":"\n")+contactNos[j];
                                    }
                                }
                                UserCardData userCard=
                                        new UserCardData(cardList.get(i).getCusName(), cardList.get(i).getComanyName(),
                                                cardList.get(i).getDesignation()
                                                , contactNo, cardList.get(i).getAddress(),
                                                cardList.get(i).getEmail(), cardList.get(i).getWebsite(),
                                                cardList.get(i).getImgPath()
                                                , cardList.get(i).getGrpNamePosition(), cardList.get(i).getBackImgPath(),
                                                Integer.parseInt(cardList.get(i).getFav()), cardList.get(i).getCity(),cardList.get(i).getCountry(),cardList.get(i).getAddNote(),cardList.get(i).getAlumini());
                                // The card keeps the server id rather than one assigned locally.
                                userCard.setId(cardList.get(i).getId());
                               userCardDataList.add(userCard);
                            }

                            Log.i("USERCARD Size",""+userCardDataList.size());
                            // Inserts the whole batch in one call after the loop; nothing is
                            // inserted when the parsed list is null.
                            appDatabase.dataDao().insertAllUsers(userCardDataList);
                        }
                        // Opens the card screen after 1000 ms, on the thread that created the
                        // Handler. This runs whenever the timestamp and the token matched, even if
                        // the card list was null.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent(SelectAdminActivity.this, VcardActivity.class);
                                intent.putExtra("deep link",isDeepLink);
                                intent.putExtra("deep link data",uridata);
                                startActivity(intent);
                            }
                        }, 1000);
                    } else {
                        Toast.makeText(SelectAdminActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                    }
                    // Reached after both timestamp outcomes, but not after the token-mismatch
                    // return above.
                    progSelectAdmin.setVisibility(View.GONE);
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(SelectAdminActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    progSelectAdmin.setVisibility(View.GONE);
                }

                @Override
                public void onAutoLogout() {

                }
            });
        } catch (JSONException je) {
            progSelectAdmin.setVisibility(View.GONE);
        }
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("Timestamp", ConstantsClass.timestamp);
            // loginUserid was set from the tapped row in the card step above, so this request has
            // to be built after it.
            userObject.put("Userid", ConstantsClass.loginUserid);
            userObject.put("apptoken",Injection.repo().prefDataSource().getapptoken());
        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchUser(userObject, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes res) {
                // Unlike the other two callbacks, this one sends a null response into the
                // 'Security Failure' branch.
                if (res!=null && res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                    Log.i("Fetch user", res.toString());
                    IciciSecMainRes mainRes=new Gson().fromJson(res.getResponse(),IciciSecMainRes.class);
                    if(!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken()))
                    {
                        startActivity(new Intent(SelectAdminActivity.this, LoginActivity.class));
                        finishAffinity();
                        return;
                    }
                    Log.i("data",mainRes.getMessage());
                    Log.i("user data",mainRes.getmData());

                    Type listType =new TypeToken<ArrayList<UserMsg>>(){}.getType();
                    List<UserMsg> userMsgList= new Gson().fromJson(mainRes.getmData(), listType);
                    if (userMsgList!=null){
                        // Each entry overwrites the same preference values, so with several
                        // entries only the last one stays stored.
                        for (int i = 0; i < userMsgList.size(); i++) {
                            JSONObject userJson = new JSONObject();
                            // A null website is replaced with an empty string because
                            // JSONObject.put with a null value removes the key, which would drop
                            // Website from the saved JSON.
                            if (userMsgList.get(i).getWebsite()==null){
                                userMsgList.get(i).setWebsite("");
                            }
                            try {
                                userJson.put("Id", userMsgList.get(i).getId());
                                userJson.put("Name", userMsgList.get(i).getName());
                                userJson.put("ContactNo", userMsgList.get(i).getContactNo());
                                userJson.put("EmailId", userMsgList.get(i).getEmailId());
                                userJson.put("Designation", userMsgList.get(i).getDesignation());
                                userJson.put("Address", userMsgList.get(i).getAddress());
                                userJson.put("Website", userMsgList.get(i).getWebsite());
                                userJson.put("Country", userMsgList.get(i).getCountry());
                                userJson.put("Organization", userMsgList.get(i).getOrganization());
                                // The mobile number comes from ConstantsClass.userNumber, not from
                                // the server entry.
                                userJson.put("LoginMobileNumber", ConstantsClass.userNumber);
                            } catch (JSONException ig) {
                            }
                            String userData = userJson.toString();
                            Log.i("fetch user data", userData);
                            Log.i("fetch USer PRofile", ConstantsClass.userProfile);
                            // The profile image preference is set from ConstantsClass.userProfile,
                            // not from the server response.
                            Injection.repo().prefDataSource().setprofileimg(ConstantsClass.userProfile);
                            Injection.repo().prefDataSource().setUserData(userData);
                            ConstantsClass.profileFlag=false;
                        }
                    }
                } else {
                    Toast.makeText(SelectAdminActivity.this, "Security Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SelectAdminActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAutoLogout() {

            }
        });

    }
}
