/*
 * Lists the user's groups from the local database and lets the user create a new group through a
 * dialog. onViewCreated finds the views, loads the groups, builds a fresh GroupAdapter and wires
 * the create button. setUserVisibleHint repeats those four steps in the same order when a shared
 * flag in ConstantsClass says group data changed. A create request goes to the remote data source;
 * when the reply's timestamp, token and status match, the group is saved locally and the list
 * reloads. Tapping a row opens GrpListActivity for that group's id.
 */
package com.cyralia.connected.ui.dash.groupfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.GroupsTable;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.GrpData;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.listbygrp.GrpListActivity;
import com.cyralia.connected.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's click handler, so row taps arrive in onItemClick with the adapter
 * position.
 */
public class GroupFragment extends Fragment implements RecyclerItemClick {

    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bundle;
    TextView txtCreateGrp;
    RecyclerView grpRecyclerView;
    GroupAdapter adapter;
    Context context;
    /**
     * Handed to the adapter by reference; preparedata swaps it for a new list from the database
     * each time it runs.
     */
    List<GroupsTable> dataList=new ArrayList<>();

    public GroupFragment(){

    }

    public void setContext(Context context){
        this.context=context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Rebuilds only when grpdatachanged is set and the view exists, then clears the flag so
        // later visits keep the existing list. Without a view the flag stays for the next visit.
        if (isVisibleToUser) {

            // Order matters here: initViews must find the RecyclerView before preadapter uses it,
            // and preparedata must run first so the new adapter gets the fresh list.
            if(ConstantsClass.grpdatachanged && getView()!=null){
                initViews(getView());
                preparedata();
                preadapter();
                clickToViews();
                ConstantsClass.grpdatachanged=false;
            }

            // fragment is visible
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_group,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs the same four steps as setUserVisibleHint, on every new view, whatever the flag
        // says.
        initViews(view);
        Log.i("Vcard","GroupFragment:onViewCreated()::dataList size="+dataList.size());
        preparedata();
        preadapter();
        clickToViews();


    }

    /**
     * Makes a new adapter and layout manager on each call instead of updating the old ones, so
     * each call replaces the previous adapter on the RecyclerView.
     */
    public void preadapter(){

        adapter=new GroupAdapter();
        adapter.setDataList(dataList);
        adapter.setItemClick(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        grpRecyclerView.setLayoutManager(layoutManager);
        grpRecyclerView.setItemAnimator(new DefaultItemAnimator());
        grpRecyclerView.setAdapter(adapter);
    }
    void initViews(View view){
        txtCreateGrp=view.findViewById(R.id.txtCreateGrp);
        grpRecyclerView=view.findViewById(R.id.grpRecyclerView);

        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getContext());

    }
    /**
     * Builds a new dialog on each tap. It stays open only when the name field is completely empty;
     * every other OK press dismisses it before the server replies, including presses whose names
     * are then rejected.
     */
    void clickToViews(){

        txtCreateGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog dialog=new Dialog(getContext());
                dialog.setContentView(R.layout.add_group_dailoge);
                TextView okButton=dialog.findViewById(R.id.txtOK);
                TextView cancelButton=dialog.findViewById(R.id.txtCancel);
                EditText edittxtGrpName=dialog.findViewById(R.id.edittxtGrpName);


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logged on every OK press, before any check, so an empty or rejected name
                        // still counts as an initiated creation.
                        bundle=new Bundle();
                        bundle.putString("Selected_option","Password");
                        mFirebaseAnalytics.logEvent("User_Group_Creation_Initiated",bundle);

                        if(edittxtGrpName.getText().length()==0){

                            Toast.makeText(getContext(),"Please Enter Group Name", Toast.LENGTH_SHORT).show();
                        }else{

                            String groupname=edittxtGrpName.getText().toString();

                            // Whitespace-only input such as three spaces becomes empty here and is
                            // rejected below; the name that is sent keeps its spaces.
                            String removeSpace=groupname.replaceAll("\\s+", "");

                            JSONObject object=new JSONObject();

                            try {
                                // Request payload. It sends id 0 for the new group; the id stored
                                // locally is the one read back from the reply at the save step.
                                object.put("Timestamp",ConstantsClass.timestamp);
                                object.put("id",0);
                                object.put("GroupName",groupname);
                                object.put("Userid",ConstantsClass.loginUserid);
                                object.put("apptoken",Injection.repo().prefDataSource().getapptoken());

                                // log a copy without the app token
                                JSONObject logObject=new JSONObject(object.toString());
                                logObject.remove("apptoken");
                                Log.i("GRP JSON",""+logObject);

                                // A name fails if any one listed character appears anywhere in it.
                                // "Team-A" is rejected for the hyphen, while "Team A" passes
                                // because space is not in the set. The check runs on the original
                                // name, not the copy with spaces removed.
                                String specialChars="[$&+,:;=\\\\?@#|/'<>.^*()%!-]";

                                Pattern pattern=Pattern.compile(specialChars);

                                if(removeSpace.equalsIgnoreCase("")){

                                    Toast.makeText(getContext(),"Please Enter Group Name",Toast.LENGTH_SHORT).show();
                                }else if(pattern.matcher(groupname).find()){

                                    Toast.makeText(getContext(),"Please don't use special Character",Toast.LENGTH_SHORT).show();
                                }else{

                                    // Sent only after both name checks pass; the callback runs
                                    // later, after the dialog has already been dismissed.
                                    Injection.repo().remoteDataSource().addGrp(object, new DataSource.IResponseListener<IciciMainRes>() {
                                        @Override
                                        public void onSuccess(IciciMainRes res) {
                                            // A reply whose timestamp differs from
                                            // ConstantsClass.timestamp is dropped without any
                                            // message to the user.
                                            if(res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)){
                                                IciciSecMainRes secMainRes=new Gson().fromJson(res.getResponse(),IciciSecMainRes.class);

                                                // A token mismatch opens login and finishes the
                                                // task's activities, and this callback stops.
                                                if(!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())){
                                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                                    getActivity().finishAffinity();
                                                    return;
                                                }

                                                Log.i("grp msg",secMainRes.getMessage());

                                                if(secMainRes.getStatus()){

                                                    bundle=new Bundle();
                                                    bundle.putString("Selected_option","Password");
                                                    mFirebaseAnalytics.logEvent("User_Group_Creation_Completed",bundle);

                                                    // Saved locally only after the server reports
                                                    // success, under the id the server gave it.
                                                    GroupsTable group=new GroupsTable(groupname);
                                                    // The id comes from GrpData parsed out of the
                                                    // reply's data field; rows later look up their cards
                                                    // by this id.
                                                    group.setId(new Gson().fromJson(secMainRes.getmData(),GrpData.class).getId());

                                                    boolean isSaved=Injection.repo().localDB().groupNameSave(group);

                                                    if(isSaved){

                                                        Toast.makeText(getContext(),""+secMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                                        // Uses the calling thread's looper. After 300 ms it
                                                        // reloads groups from the database, gives the
                                                        // adapter the new list and redraws all rows.
                                                        Handler handler=new Handler();

                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                preparedata();
                                                                adapter.setDataList(dataList);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        },300);

                                                        // Makes the next visible call of setUserVisibleHint
                                                        // rebuild views and adapter. It is set as soon as
                                                        // the delayed reload is posted, not once that reload
                                                        // has run.
                                                        ConstantsClass.grpdatachanged=true;

                                                    }else{
                                                        Toast.makeText(getContext(),"Something went Wrong", Toast.LENGTH_SHORT).show();
                                                    }

                                                }else{
                                                    Toast.makeText(getContext(),""+secMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            // Network errors are only logged; the user sees no
                                            // message.
                                            Log.i("ADD GRP ERROR",msg);
                                        }

                                        @Override
                                        public void onAutoLogout() {

                                        }
                                    });
                                }



                            } catch (JSONException e) {

                            }

                            dialog.dismiss();
                        }


                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            }
        });


    }
    /**
     * Empties the old list object before the field points to the list the database returns, so an
     * adapter still holding the old reference shows zero rows until setDataList gives it the new
     * one.
     */
    void preparedata(){

        if(dataList!=null){
            dataList.clear();
        }
        dataList=Injection.repo().localDB().getAllGroupName();

        Log.i("Vcard","preparedata()::dataList size="+dataList.size());
    }


    @Override
    public void onItemClick(int pos) {

        // Reads the groups again instead of using dataList, so the position matches the tapped row
        // only if the database returns groups in the same order as when the list was loaded.
        List<GroupsTable> groups=Injection.repo().localDB().getAllGroupName();

        Log.i("table list",""+groups.size());
        String grpid=String.valueOf(groups.get(pos).getId());

        Intent intent=new Intent(getContext(),GrpListActivity.class);
        // GrpListActivity receives the group id as text under the key "List by grp".
        intent.putExtra("List by grp",grpid);
        startActivity(intent);
    }
}
