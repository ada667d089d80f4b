/*
 * Shows the cards of one group in a vertical list and opens a card's detail screen when a row is
 * tapped. The group name comes from the launching intent, and prepareData loads the matching cards
 * from the local database. createAdapter hands that same list to GrpListAdapter, so the row
 * positions the adapter reports index straight into userCardDataList. onCreate must run
 * prepareData and initViews before createAdapter, which reads both the list and the views.
 */
package com.cyralia.connected.ui.listbygrp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GrpListActivity extends AppCompatActivity implements RecyclerItemClick {

    RecyclerView grpListRecy;
    GrpListAdapter adapter;
    List<UserCardData> userCardDataList;
    String grpNamepos;
    TextView txtNoCard,txtToolBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grp_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        grpNamepos = getIntent().getStringExtra("List by grp");
        // A missing extra becomes an empty name, so the database query is not given null.
        if(grpNamepos == null) grpNamepos = "";
        prepareData();
        initViews();
        createAdapter();
        clickToViews();
    }

    private void clickToViews() {
        txtToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void prepareData(){
        userCardDataList = new ArrayList<>();
        // The repository result replaces the empty list created on the line above.
        userCardDataList = Injection.repo().localDB().getAllCardbygrp(grpNamepos);
    }

    private void initViews(){
        grpListRecy = findViewById(R.id.grpListRecy);
        txtNoCard = findViewById(R.id.txtNoCard);
        txtToolBack = findViewById(R.id.txtToolBack);
    }

    public void createAdapter() {
        adapter = new GrpListAdapter();
        adapter.setContext(getApplicationContext());
        adapter.setUserCardData(userCardDataList);

        // An empty result shows the no-card message in place of rows; the adapter is still
        // attached to the list.
        if (userCardDataList.size() <=0 ) {
            txtNoCard.setVisibility(View.VISIBLE);
        } else {
            txtNoCard.setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        grpListRecy.setLayoutManager(mLayoutManager);
        grpListRecy.setItemAnimator(new DefaultItemAnimator());
        grpListRecy.setAdapter(adapter);
        // The listener is set after attachment, which works because it is only read when a row is
        // tapped.
        adapter.setItemClick(this);
    }

    @Override
    public void onItemClick(int pos) {
        Intent detailIntent = new Intent(this, CardDetailActivity.class);
        // The card at the tapped position is passed whole, together with a boolean extra set to
        // true for the detail screen.
        detailIntent.putExtra("userData", userCardDataList.get(pos));
        detailIntent.putExtra("from fav and groups", true);
        startActivity(detailIntent);
    }
}
