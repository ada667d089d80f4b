/*
 * Shows the user's saved cards from the local AppDatabase in a RecyclerView and keeps them in step
 * with the server. RetriveUserData loads userCardDataList when the view is created and on every
 * resume. The same list object goes to AllCardsAdapter, so rows, taps and deletions share one
 * list. Search swaps in a filtered query result. Swipe refresh downloads the cards, replaces the
 * local table and reloads. A menu delete is confirmed, sent to the server, then applied locally.
 * initViews, clickToViews and createAdapter must run before the first load, because its result
 * handler uses the adapter.
 */
package com.cyralia.connected.ui.dash.allcardfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.AnalyticsFB.AnalyticsInstance;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.AppDatabase;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.AllCardsData;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;
import com.cyralia.connected.ui.login.LoginActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCardsFragment extends Fragment implements RecyclerItemClick, DeleteCardInterface {
    RecyclerView recyclerCard;
    TextView txtNoCard;
    Context context;
    /**
     * Holds the most recently loaded list. It is passed by reference to the adapter, so removals
     * here change the adapter's rows once it is notified.
     */
    List<UserCardData> userCardDataList;
    ProgressBar progressBarAllCards;
    /**
     * Created once in initViews and reused for every delete confirmation; the message and buttons
     * are set again on each call.
     */
    AlertDialog.Builder builder;
    List<AllCardsData> dataList;
    AllCardsAdapter adapter;
    EditText editSearch;
    private AppDatabase appDatabase;
    /**
     * Reused for analytics events, with a fresh Bundle assigned before each event.
     */
    private Bundle bundle;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseAnalytics mFirebaseAnalytics;

    public AllCardsFragment() {
    }

    public static AllCardsFragment newInstance() {
        return new AllCardsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_all_cards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        clickToViews();
        createAdapter();
        // The spinner stays visible until RetriveUserData's onPostExecute hides it.
        progressBarAllCards.setVisibility(View.VISIBLE);
        // On first display this load runs and so does the one in onResume, since onResume follows
        // onViewCreated.
        new RetriveUserData().execute();
    }

    void initViews(View view) {
        recyclerCard = view.findViewById(R.id.recyclerCard);
        txtNoCard = view.findViewById(R.id.txtNoCard);
        progressBarAllCards = view.findViewById(R.id.progressBarAllCards);
        builder = new AlertDialog.Builder(getContext());
        dataList = new ArrayList<>();
        appDatabase = AppDatabase.getInstance(getContext());
        editSearch = view.findViewById(R.id.editSearch);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mFirebaseAnalytics = AnalyticsInstance.getAnalyticsInstance(getContext());
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    void clickToViews() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty query restores the full list, and any other text is wrapped in % signs,
                // so typing ann queries with %ann%. Each keystroke runs the DAO query on the UI
                // thread and hands the result to the adapter, which also recomputes its
                // locallistlength.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    userCardDataList = appDatabase.dataDao().getAllUserCardDataList();
                    adapter.setUserCardData(userCardDataList);
                    adapter.notifyDataSetChanged();
                } else {
                    userCardDataList = appDatabase.dataDao().getSelectedUserCardDataList("%" + charSequence.toString() + "%");
                    adapter.setUserCardData(userCardDataList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Collects the downloaded cards. They replace the local table only if the reply's
                // mData parses to a list.
                final List<UserCardData> fetchedCards = new ArrayList<>();
                JSONObject jsonObject = new JSONObject();
                // Request body holds the session timestamp, user id, the createdby value and the
                // app token.
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("Createdby", ConstantsClass.createdby);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                    Injection.repo().remoteDataSource().fetchData(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {

                        @Override
                        public void onSuccess(IciciMainRes res) {
                            // The reply must echo ConstantsClass.timestamp. Otherwise a Security
                            // Failure toast is the only effect and the local data is left alone.
                            if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                Log.i("Fetch card", res.toString() + "");
                                IciciSecMainRes secRes = new Gson().fromJson(res.getResponse(), IciciSecMainRes.class);
                                // A token mismatch opens login and finishes every activity in the
                                // task before anything is stored.
                                if (!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finishAffinity();
                                    return;
                                }
                                Log.i("data", secRes.getMessage() + "");
                                Log.i("card data", secRes.getmData() + "");
                                // mData is itself a JSON string holding an array of Message
                                // objects. It is parsed with a TypeToken so that Gson keeps the
                                // element type.
                                Type type = new TypeToken<ArrayList<Message>>() {
                                }.getType();
                                List<Message> outputList = new Gson().fromJson(secRes.getmData(), type);
                                if (outputList != null) {
                                    Log.i("card data", outputList.toString() + "");
                                    for (int i = 0; i < outputList.size(); i++) {
                                        // Blank fav and group position values become 0, so the
                                        // later Integer.parseInt on fav gets a number instead of
                                        // an empty string.
                                        if (outputList.get(i).getFav().equalsIgnoreCase("")) {
                                            outputList.get(i).setFav("0");
                                        }
                                        if (outputList.get(i).getGrpNamePosition().equalsIgnoreCase("")) {
                                            outputList.get(i).setGrpNamePosition("0");
                                        }
                                        // The five contact fields are merged into one
                                        // newline-separated string with the empty ones skipped.
                                        // For example, 111, empty, 222, empty, empty gives 111, a
                                        // newline, then 222. Each field must be non-null because
                                        // equalsIgnoreCase is called on it.
                                        String[] phoneNumbers = {outputList.get(i).getContactNo(), outputList.get(i).getContactNo2(), outputList.get(i).getContactNo3(),
                                                outputList.get(i).getContactNo4(), outputList.get(i).getContactNo5()};
                                        String allContact = "";
                                        for (int j = 0; j < phoneNumbers.length; j++) {
                                            if (!phoneNumbers[j].equalsIgnoreCase("")) {
                                                allContact = allContact + (allContact.length() == 0 ? "" : "\n") + phoneNumbers[j];
                                            }
                                        }
                                        UserCardData userCardData = new UserCardData(outputList.get(i).getCusName(), outputList.get(i).getComanyName(), outputList.get(i).getDesignation(),
                                                allContact, outputList.get(i).getAddress(), outputList.get(i).getEmail(), outputList.get(i).getWebsite(),
                                                outputList.get(i).getImgPath(), outputList.get(i).getGrpNamePosition(),
                                                outputList.get(i).getBackImgPath(), Integer.parseInt(outputList.get(i).getFav()),
                                                outputList.get(i).getCity(), outputList.get(i).getCountry(), outputList.get(i).getAddNote(), outputList.get(i).getAlumini());
                                        // The server id is copied onto the local row, so later
                                        // favourite and delete requests send that id.
                                        userCardData.setId(outputList.get(i).getId());
                                        fetchedCards.add(userCardData);
                                    }
                                    Log.i("USERCARD Size", fetchedCards.size() + "");
                                    // Local cards are replaced only when mData yields a list, so a
                                    // reply without one keeps them.
                                    appDatabase.dataDao().deleteUserCard();
                                    appDatabase.dataDao().insertAllUsers(fetchedCards);
                                }
                                // Reloads from the database whether or not the table was replaced,
                                // and sets ConstantsClass.grpdatachanged so that code reading the
                                // flag sees that cards changed.
                                new RetriveUserData().execute();
                                ConstantsClass.grpdatachanged = true;
                            } else {
                                Toast.makeText(getContext(), "Security Failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
                }
                // Runs straight after fetchData returns rather than from the reply handlers, so
                // the refresh indicator is cleared no matter when the reply arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * position comes from the adapter, which holds this same list object, so it indexes
     * userCardDataList directly. The card and its position go to CardDetailActivity as extras.
     * Clearing the search field afterwards fires the TextWatcher, which reloads the full list.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), CardDetailActivity.class);
        intent.putExtra("userData", userCardDataList.get(position));
        Log.i("Single user Addca", userCardDataList.get(position).toString());
        intent.putExtra("card position", position);
        startActivity(intent);
        editSearch.setText("");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Loads all cards off the UI thread. Back on the UI thread it updates the empty-state text,
     * hides the spinner and gives the new list to the adapter.
     */
    private class RetriveUserData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Replaces the shared field rather than editing the old list, so the adapter keeps
            // showing the previous list until onPostExecute hands this one over.
            userCardDataList = appDatabase.dataDao().getAllUserCardDataList();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Zero cards show the no-card message, and any card hides it.
            if (userCardDataList.size() <= 0) {
                txtNoCard.setVisibility(View.VISIBLE);
            } else {
                txtNoCard.setVisibility(View.GONE);
            }
            progressBarAllCards.setVisibility(View.GONE);
            adapter.setUserCardData(userCardDataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteCard(final int position) {
        // The card at position when the dialog opens is kept, because the list may change before
        // "Yes" or the reply.
        final UserCardData card = userCardDataList.get(position);
        bundle = new Bundle();
        bundle.putString("Selected_option", "Password");
        // Logged when the dialog opens, before the user answers.
        mFirebaseAnalytics.logEvent("User_Card_Delete_Initiated", bundle);
        builder.setMessage("Are you sure you want to delete it?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Timestamp", ConstantsClass.timestamp);
                            jsonObject.put("Userid", ConstantsClass.loginUserid);
                            jsonObject.put("Id", card.getId());
                            jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                            Log.i("Card ID", "" + card.getId());
                            Log.i("USre number", "" + ConstantsClass.userNumber);
                        } catch (JSONException e) {
                        }
                        Injection.repo().remoteDataSource().deleteCard(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(IciciMainRes res) {

                                // The reply must echo ConstantsClass.timestamp. Otherwise only a
                                // Security Issue toast is shown.
                                if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    IciciSecMainRes secRes = new Gson().fromJson(res.getResponse(), IciciSecMainRes.class);
                                    // A token mismatch opens login, clears the task and stops the
                                    // handler.
                                    if (!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finishAffinity();
                                        return;
                                    }
                                    Log.i("delete card", secRes.getMessage() + "");
                                    // Only a true status removes the card, first from the local
                                    // database and then from the shared list. Otherwise the
                                    // server's message is shown and nothing changes.
                                    if (secRes.getStatus()) {
                                        bundle = new Bundle();
                                        bundle.putString("Selected_option", "Password");
                                        mFirebaseAnalytics.logEvent("User_Card_Delete_Completed", bundle);
                                        // The list may have been reloaded or filtered meanwhile,
                                        // so the row goes by card id. Removing it from the shared
                                        // list also removes it from the adapter.
                                        Injection.repo().localDB().deleteuser(card);
                                        userCardDataList.removeIf(c -> c.getId() == card.getId());
                                        ConstantsClass.grpdatachanged = true;
                                        Toast.makeText(getContext(), "VCARD Deleted Successfully", Toast.LENGTH_SHORT).show();
                                        // A full refresh is used because the id-based removal does
                                        // not track which index went away.
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "" + secRes.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Security Issue", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        });
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog without sending anything.
                        dialog.cancel();
                    }
                });
        // The dialog is built from the shared builder each time. setCancelable(false) stops Back
        // and outside taps from closing it, so only Yes or No do.
        AlertDialog alert = builder.create();
        alert.setTitle("Confirmation?");
        alert.show();
    }

    /**
     * Wires the adapter to this fragment: the context it needs for Glide, a vertical linear
     * layout, and this fragment as both the row-tap and the delete callback. It must run after
     * initViews, which finds recyclerCard.
     */
    public void createAdapter() {
        adapter = new AllCardsAdapter();
        adapter.setContext(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerCard.setLayoutManager(linearLayoutManager);
        recyclerCard.setItemAnimator(new DefaultItemAnimator());
        recyclerCard.setAdapter(adapter);
        adapter.setDeleteCardInterface(this);
        adapter.setItemClick(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so cards saved to the database while the user was away show on
        // return.
        new RetriveUserData().execute();
    }
}
