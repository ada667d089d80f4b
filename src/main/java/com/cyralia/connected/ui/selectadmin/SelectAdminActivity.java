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
 * Lists the accounts the logged-in user can act for. Picking one stores that account's app token,
 * reloads groups, cards and the user profile, then opens VcardActivity.
 */
public class SelectAdminActivity extends AppCompatActivity implements SelectAdminClick {
    List<AdminsItem> adminsItems = new ArrayList<>();
    RecyclerView selectRecy;
    TextView txtBack;
    SelectAdminAdapter selectAdminAdapter;
    ProgressBar progSelectAdmin;
    private AppDatabase appDatabase;
    private List<UserCardData> userCardData=new ArrayList<>();
    boolean isDeepLink=false;
    String uridata;
    private boolean fromNav = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        /* prevent screenshots*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent=getIntent();
        if (intent!=null){
            // The deep link flag and data are only passed on unchanged to VcardActivity once the
            // cards have loaded.
            isDeepLink=intent.getBooleanExtra("deep link",false);
            uridata=intent.getStringExtra("deep link data");
        }
        Log.i("Fetch Admin select", ConstantsClass.fetchAdmin.toString());
        // True when opened from navigation. In that case the logged-in user is not added as the
        // first row.
        fromNav = getIntent().getBooleanExtra("nav select user",false);
        initViews();
        clickToViews();
    }

    private void initViews() {
        appDatabase = AppDatabase.getInstance(getApplicationContext());
        selectRecy=findViewById(R.id.selectRecy);
        txtBack=findViewById(R.id.txtBack);
        selectAdminAdapter=new SelectAdminAdapter();
        adminsItems=ConstantsClass.fetchAdmin.getAdmins();
        // Position 0 is treated as the logged-in user in two places. The adapter labels it
        // "(You)", and the click handler gives it the first user's app token. This entry is what
        // fills that slot.
        if (!fromNav){
            AdminsItem admin1 = new AdminsItem();
            admin1.setEmpEmail(ConstantsClass.fetchAdmin.getEmailId());
            admin1.setEmpid(ConstantsClass.fetchAdmin.getEmpid());
            admin1.setEmpMobileNumber(ConstantsClass.fetchAdmin.getLoginMobileNumber());
            admin1.setEmpname(ConstantsClass.fetchAdmin.getName());
            admin1.setUserid(ConstantsClass.fetchAdmin.getUserid());
            adminsItems.add(0, admin1);
        }
        selectAdminAdapter.setAdminsItems(adminsItems);
        selectAdminAdapter.setSelectAdminClick(this);
        selectRecy.setAdapter(selectAdminAdapter);
        LinearLayoutManager layoutManagerPO = new LinearLayoutManager(this);
        selectRecy.setLayoutManager(layoutManagerPO);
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
     * Issues three requests back to back: groups, cards, then user. All three read the app token
     * from preferences, so it must be stored before the first request is built. Only the card
     * request's callbacks hide the progress bar.
     */
    @Override
    public void selectAdminReyClick(int position) {
        progSelectAdmin.setVisibility(View.VISIBLE);
        Log.i("Item click POs", String.valueOf(position));
        JSONObject object = new JSONObject();
        try {
            object.put("Timestamp", ConstantsClass.timestamp);
            object.put("Userid", adminsItems.get(position).getUserid());
            // Row 0 gets the first user's saved token. Any other row uses the token carried by
            // that admin entry.
            if (position==0){
                Injection.repo().prefDataSource().setapptoken(Injection.repo().prefDataSource().get1stuserapptoken());
                object.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            }else {
                Injection.repo().prefDataSource().setapptoken(adminsItems.get(position).getapptoken());
                object.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            }

        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchGrp(object, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes res) {
                // The reply must echo the timestamp that was sent. Otherwise nothing is stored and
                // a "Security Failure" toast is shown.
                if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                    Log.i("Fetch Grp", res.toString());
                    IciciSecMainRes mainRes=new Gson().fromJson(res.getResponse(),IciciSecMainRes.class);
                    // A reply token that differs from the stored one sends the user to login and
                    // clears the task stack.
                    if(!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken()))
                    {
                        startActivity(new Intent(SelectAdminActivity.this,LoginActivity.class));
                        finishAffinity();
                        return;
                    }
                    Log.i("data",mainRes.getMessage());
                    Log.i("Grp data",mainRes.getmData());

                    // mData is itself a JSON string holding an array, so it is parsed a second
                    // time. If it parses to null, the groups table is left as it was.
                    Type listType =new TypeToken<ArrayList<GrpData>>(){}.getType();
                    List<GrpData> grpDataList= new Gson().fromJson(mainRes.getmData(), listType);

                    if (grpDataList!=null){
                        Log.i("GRp data Len", String.valueOf(grpDataList.size()));
                        Log.i("GRp data ", grpDataList.toString());
                        List<GroupsTable> groupsTables = new ArrayList<>();
                        for (int i = 0; i < grpDataList.size(); i++) {
                            GroupsTable table = new GroupsTable(grpDataList.get(i).getGroupName());
                            table.setId(grpDataList.get(i).getId());
                            groupsTables.add(table);
                        }
                        // The groups table is replaced wholesale: every row is deleted, then the
                        // new list is inserted.
                        appDatabase.dataDao().deleteGroupsTable();
                        appDatabase.dataDao().insertAllGroup(groupsTables);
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
        JSONObject object1 = new JSONObject();
        try {
            // These globals must be set before the user request further down. That request reads
            // loginUserid. Createdby is always the account that fetched the admin list, not the
            // selected row.
            ConstantsClass.loginUserid=adminsItems.get(position).getEmpid();
            ConstantsClass.loginuserName=adminsItems.get(position).getEmpname();
            ConstantsClass.createdby=ConstantsClass.fetchAdmin.getEmpid();
            ConstantsClass.Createdby_Name=ConstantsClass.fetchAdmin.getName();
            object1.put("Timestamp", ConstantsClass.timestamp);
            object1.put("Userid", ConstantsClass.loginUserid);
            object1.put("Createdby", ConstantsClass.createdby);
            object1.put("apptoken",Injection.repo().prefDataSource().getapptoken());
            Injection.repo().remoteDataSource().fetchData(object1, new DataSource.IResponseListener<IciciMainRes>() {
                @Override
                public void onSuccess(IciciMainRes res) {
                    if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                        // Stored cards are cleared as soon as the timestamp matches. If the card
                        // list then parses to null, the table stays empty.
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
                        List<Message> messageList1= new Gson().fromJson(mainRes.getmData(), listType);

                        if (messageList1!=null){
                            Log.i("card data", messageList1.toString());
                            // cards of a previously selected user must not be stored again
                            userCardData.clear();
                            for (int i = 0; i <messageList1.size(); i++) {
                                // An empty favourite flag becomes "0" so that Integer.parseInt
                                // below does not throw on "".
                                if (messageList1.get(i).getFav().equalsIgnoreCase("")) {
                                    messageList1.get(i).setFav("0");
                                }
                                // An empty group position defaults to "0", the same as the
                                // favourite flag.
                                if (messageList1.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                    messageList1.get(i).setGrpNamePosition("0");
                                }
                                // Only non-empty numbers are joined, one per line. For example,
                                // {"111","","222","",""} gives "111\n222". Every contact field
                                // must be non-null here, because each one is compared with
                                // equalsIgnoreCase.
                                String[] uNum=new String[]{messageList1.get(i).getContactNo(),
                                        messageList1.get(i).getContactNo2(),messageList1.get(i).getContactNo3(),
                                        messageList1.get(i).getContactNo4(),messageList1.get(i).getContactNo5()};
                                String temp="";
                                for (int j = 0; j < uNum.length; j++) {
                                    if (!uNum[j].equalsIgnoreCase("")){
                                        temp=  temp+(temp.length()==0?"":"\n")+uNum[j];
                                    }
                                }
                                UserCardData userCardData1=
                                        new UserCardData(messageList1.get(i).getCusName(), messageList1.get(i).getComanyName(),
                                                messageList1.get(i).getDesignation()
                                                , temp, messageList1.get(i).getAddress(),
                                                messageList1.get(i).getEmail(), messageList1.get(i).getWebsite(),
                                                messageList1.get(i).getImgPath()
                                                , messageList1.get(i).getGrpNamePosition(), messageList1.get(i).getBackImgPath(),
                                                Integer.parseInt(messageList1.get(i).getFav()), messageList1.get(i).getCity(),messageList1.get(i).getCountry(),messageList1.get(i).getAddNote(),messageList1.get(i).getAlumini());
                                userCardData1.setId(messageList1.get(i).getId());
                               userCardData.add(userCardData1);
                            }

                            Log.i("USERCARD Size",""+userCardData.size());
                            appDatabase.dataDao().insertAllUsers(userCardData);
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
                    // Runs after both branches, so the progress bar is hidden whether or not the
                    // timestamp matched.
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
            // If building the card request fails, the bar is hidden here because no callback will
            // ever hide it.
            progSelectAdmin.setVisibility(View.GONE);
        }
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("Timestamp", ConstantsClass.timestamp);
            // This uses loginUserid, which was set when the card request was built above.
            userObject.put("Userid", ConstantsClass.loginUserid);
            userObject.put("apptoken",Injection.repo().prefDataSource().getapptoken());
        } catch (JSONException e) {
        }
        Injection.repo().remoteDataSource().fetchUser(userObject, new DataSource.IResponseListener<IciciMainRes>() {
            @Override
            public void onSuccess(IciciMainRes res) {
                // Only this callback checks the reply itself for null.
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
                        // Each entry overwrites the stored user data and profile image, so only
                        // the last entry in the list is kept.
                        for (int i = 0; i < userMsgList.size(); i++) {
                            JSONObject object1 = new JSONObject();
                            // A null website is turned into "". JSONObject.put with a null value
                            // would drop the key instead of storing it.
                            if (userMsgList.get(i).getWebsite()==null){
                                userMsgList.get(i).setWebsite("");
                            }
                            try {
                                object1.put("Id", userMsgList.get(i).getId());
                                object1.put("Name", userMsgList.get(i).getName());
                                object1.put("ContactNo", userMsgList.get(i).getContactNo());
                                object1.put("EmailId", userMsgList.get(i).getEmailId());
                                object1.put("Designation", userMsgList.get(i).getDesignation());
                                object1.put("Address", userMsgList.get(i).getAddress());
                                object1.put("Website", userMsgList.get(i).getWebsite());
                                object1.put("Country", userMsgList.get(i).getCountry());
                                object1.put("Organization", userMsgList.get(i).getOrganization());
                                // The mobile number comes from the saved login number, not from
                                // the reply.
                                object1.put("LoginMobileNumber", ConstantsClass.userNumber);
                            } catch (JSONException ig) {
                            }
                            String data = object1.toString();
                            Log.i("fetch user data", data);
                            Log.i("fetch USer PRofile", ConstantsClass.userProfile);
                            Injection.repo().prefDataSource().setprofileimg(ConstantsClass.userProfile);
                            Injection.repo().prefDataSource().setUserData(data);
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
