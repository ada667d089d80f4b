/*
 * Loads the favourite cards from the local Room database in a background task and shows them
 * through FavAdapter. A progress bar is shown during the load, and a no-cards message appears when
 * the result is empty. View lookup, adapter creation and the start of the load happen in
 * onViewCreated in that order, so the RecyclerView and adapter exist by the time the load
 * finishes. A tap on a row opens CardDetailActivity for that card.
 */
package com.cyralia.connected.ui.dash.favfragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;

import java.util.List;

public class FavFragment extends Fragment implements RecyclerItemClick {

    RecyclerView recyclerFavCard;
    ProgressBar progressBarFav;
    FavAdapter adapter;
    TextView txtNoCards;
    private AppDatabase appDatabase;
    Context context;
    /**
     * Null until the load finishes. The adapter starts with its own empty list, so onItemClick
     * cannot be reached before this list is filled.
     */
    List<UserCardData> userCardDataList;

    public void setContext(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fav, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        createAdapter();
        progressBarFav.setVisibility(View.VISIBLE);
        new RetriveFavData().execute();
    }

    void initViews(View view) {
        recyclerFavCard = view.findViewById(R.id.recyclerFavCard);
        progressBarFav = view.findViewById(R.id.progressBarFav);
        txtNoCards = view.findViewById(R.id.txtNoCards);
        appDatabase = AppDatabase.getInstance(getContext());
    }

    public void createAdapter() {

        adapter = new FavAdapter();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerFavCard.setLayoutManager(layoutManager);
        recyclerFavCard.setItemAnimator(new DefaultItemAnimator());
        recyclerFavCard.setAdapter(adapter);
        adapter.setItemClick(this);
    }

    @Override
    public void onItemClick(int position) {
        Intent i = new Intent(getContext(), CardDetailActivity.class);
        // The card goes in as the userData extra, with true stored under the second key.
        i.putExtra("userData", userCardDataList.get(position));
        i.putExtra("from fav and groups", true);
        startActivity(i);
    }

    private class RetriveFavData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The query runs in doInBackground because Room rejects main-thread queries unless the
            // database is built to allow them.
            userCardDataList = appDatabase.dataDao().getFavCardData(1);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // size is never negative, so this test is the empty-list case.
            if (userCardDataList.size() <= 0)
                txtNoCards.setVisibility(View.VISIBLE);
            else
                txtNoCards.setVisibility(View.GONE);

            progressBarFav.setVisibility(View.GONE);
            adapter.setUserCardData(userCardDataList);
            adapter.notifyDataSetChanged();
            // setContext comes after notifyDataSetChanged but still before any row is bound,
            // because binding happens on the following layout pass.
            adapter.setContext(getContext());
        }
    }
}
