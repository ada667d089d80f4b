/*
 * Shows the saved cards that match the search terms passed in the launching intent. onCreate turns
 * each of the four extras into a SQL LIKE pattern, looks up views and the database in initViews,
 * runs the query, then hands the results to SearchAdapter through the static
 * ConstantsClass.userCardSearchList. That shared list is emptied again when the user leaves. The
 * order matters: initViews must run before the query because it assigns appDatabase, and
 * createAdapter must run before either back handler because both call the adapter.
 */
package com.cyralia.connected.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.wrapper.AllCardsData;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements RecyclerItemClick {
    private AppDatabase appDatabase;
    RecyclerView recyclerCard;
    TextView txtNoCard, txtBack, txtSearchCard;

    Context context;
    List<AllCardsData> dataList;
    SearchAdapter adapter;
    ProgressBar progressBarSearch;

    //search
    EditText editSearch;
    ImageView imgCross;

    List<UserCardData> userCardDataList;
    /**
     * Hold the search terms as LIKE patterns once onCreate has wrapped them; each stays null if
     * the activity has no intent.
     */
    String name = null,  designation = null,  organization = null,  city = null;
    /**
     * Cards matching this search; its size tells the adapter where its own section starts.
     */
    List<UserCardData> localSearchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays such
        // as the recent-apps thumbnail.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent=getIntent();
        if (intent != null) {
            name = intent.getStringExtra("Name");
            // An empty term becomes %%, which matches every value, so a blank field does not
            // narrow the search; otherwise "Ann" becomes %Ann% to match it anywhere in the column.
            // The other three extras follow the same rule.
            if (name.equalsIgnoreCase("")) {

                name = "%%";
            } else {

                name = "%" + name + "%";
            }
            designation = intent.getStringExtra("Designation");

            if (designation.equalsIgnoreCase("")) {

                designation = "%%";
            } else {
                designation = "%" + designation + "%";
            }
            organization = intent.getStringExtra("Organization");
            if (organization.equalsIgnoreCase("")) {

                organization = "%%";
            } else {
                organization = "%" + organization + "%";
            }
            city = intent.getStringExtra("City");
            if (city.equalsIgnoreCase("")) {

                city = "%%";
            } else {

                city = "%" + city + "%";
            }
        }

        initViews();
        // Runs synchronously with the four patterns; appDatabase is only set in initViews, so this
        // call must come after it.
        localSearchList = appDatabase.dataDao().getSelectedCardsbyNOD(name, organization, designation, city);
        Log.i("usercrad data list size", "" + localSearchList.size());
        Log.i("usercrad data list ", "" + localSearchList.toString());
        clickToViews();
        createAdapter();
    }



    private void initViews() {
        recyclerCard = findViewById(R.id.recyclerCard);
        txtNoCard = findViewById(R.id.txtNoCard);
        txtBack = findViewById(R.id.txtBack);
        txtSearchCard = findViewById(R.id.txtSearchCard);
        progressBarSearch = findViewById(R.id.progressBarSearch);

        dataList = new ArrayList<>();
        appDatabase = AppDatabase.getInstance(this);

        editSearch = findViewById(R.id.editSearch);
        imgCross = findViewById(R.id.imgCross);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both lists are emptied so the next search does not inherit these results; the adapter
        // holds the shared list by reference, so it is told to redraw.
        localSearchList.clear();
        ConstantsClass.userCardSearchList.clear();
        adapter.notifyDataSetChanged();
        finish();
    }

    private void clickToViews() {

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cleanup as onBackPressed, triggered by the on-screen back label.
                localSearchList.clear();
                ConstantsClass.userCardSearchList.clear();
                adapter.notifyDataSetChanged();
                finish();
            }
        });
    }

    /**
     * Builds the adapter over the shared list with this search's results appended. Both filled
     * branches do the same work. setLocallistlength must come before setUserCardData, which uses
     * that count to place the second header.
     */
    private void createAdapter() {
        adapter = new SearchAdapter();
        adapter.setContext(getApplicationContext());
        if (ConstantsClass.userCardSearchList.size() > 0) {
            Log.i("local list size", "" + localSearchList.size());
            adapter.setLocallistlength(localSearchList.size());
            // Appends rather than replaces, so entries already in the shared list stay ahead of
            // this search's results.
            ConstantsClass.userCardSearchList.addAll(localSearchList);
            adapter.setUserCardData(ConstantsClass.userCardSearchList);
            recyclerCard.setVisibility(View.VISIBLE);
            txtNoCard.setVisibility(View.GONE);

        } else if (localSearchList.size() > 0) {
            adapter.setLocallistlength(localSearchList.size());
            ConstantsClass.userCardSearchList.addAll(localSearchList);
            adapter.setUserCardData(ConstantsClass.userCardSearchList);
            recyclerCard.setVisibility(View.VISIBLE);
            txtNoCard.setVisibility(View.GONE);

        } else {
            // With no results the adapter gets no data and only the no-card message shows.
            txtNoCard.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerCard.setLayoutManager(manager);

        recyclerCard.setItemAnimator(new DefaultItemAnimator());
        recyclerCard.setAdapter(adapter);

    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Clears the search box every time the activity returns to the foreground.
        editSearch.setText("");
    }

    /**
     * Loads every stored card off the main thread and shows them in the adapter, with the progress
     * bar visible meanwhile; doInBackground stores the list in userCardDataList, which
     * onPostExecute reads back on the main thread.
     */
    private class RetriveUserData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarSearch.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            userCardDataList = appDatabase.dataDao().getAllUserCardDataList();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (userCardDataList.size() > 0) {
                txtNoCard.setVisibility(View.GONE);
            } else {
                txtNoCard.setVisibility(View.GONE);
            }
            progressBarSearch.setVisibility(View.GONE);
            adapter.setUserCardData(userCardDataList);
            adapter.notifyDataSetChanged();

        }
    }
}
