/*
 * Drives a search form made of four autocomplete fields (name, company, designation, city) and a
 * search button. Each text change in one of these fields posts a predictName request with only
 * that field filled. A response that passes the checks replaces that field's suggestion adapter
 * with the returned names. The button posts one searchCard request with all four values, turns the
 * returned Message records into UserCardData cards, publishes them through
 * ConstantsClass.userCardSearchList and opens SearchActivity with the four values as extras. Every
 * request carries ConstantsClass.timestamp, ConstantsClass.loginUserid and the stored app token,
 * and every response is checked against that timestamp and token before its data is used.
 */
package com.cyralia.connected.ui.dash.searchfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.data.wrapper.Message;
import com.cyralia.connected.data.wrapper.PredicNameWrapper;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.ui.search.SearchActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared between the callbacks is the view fields, set in initViews on each onViewCreated,
 * and userCardDataList, which only the search button's callbacks clear and refill.
 */
public class  MenuFragment extends Fragment {

    /**
     * Each of these gets its own watcher and its own adapter, and the adapter is replaced on every
     * accepted prediction response.
     */
    AutoCompleteTextView editSname, editSDesig, editSCompany, editSCity;
    EditText editSEmail, editSNumber;
    TextView btnSSearch;
    ProgressBar progressBarSearch;
    /**
     * Refilled on each accepted search response, then assigned by reference to
     * ConstantsClass.userCardSearchList, so both names point at one list object.
     */
    List<UserCardData> userCardDataList = new ArrayList<>();

    public MenuFragment() {
        // Required empty public constructor
    }


    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself; attaching it here as well would give the view a parent before the framework tries to
     * add it.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before clicksToViews, because the listeners are attached to the
        // fields it assigns and read them later; in the reverse order clicksToViews would
        // dereference null fields.
        initViews(view);
        clicksToViews();
    }

    /**
     * Binds the views by id from the inflated layout and sets each autocomplete threshold to 1, so
     * the dropdown can show after the first typed character.
     */
    private void initViews(View v) {
        editSname = v.findViewById(R.id.editSname);
        editSname.setThreshold(1);
        editSCompany = v.findViewById(R.id.editSCompany);
        editSCompany.setThreshold(1);
        editSDesig = v.findViewById(R.id.editSDesig);
        editSDesig.setThreshold(1);
        editSCity = v.findViewById(R.id.editSCity);
        editSCity.setThreshold(1);
        editSEmail = v.findViewById(R.id.editSEmail);
        editSNumber = v.findViewById(R.id.editSNumber);
        btnSSearch = v.findViewById(R.id.btnSSearch);
        progressBarSearch = v.findViewById(R.id.progressBarSearch);
    }

    /**
     * Installs one TextWatcher per autocomplete field and the search button listener; the four
     * watchers differ only in which request key carries the typed text and which field receives
     * the adapter.
     */
    private void clicksToViews() {

        // Only onTextChanged does any work, and it runs on every edit, deletions included, so each
        // character typed or removed sends its own request.
        editSname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only Name carries the typed text in this body; Organization, Designation and
                // City go as empty strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    // Timestamp, user id and app token are read again on each change, so values
                    // stored after the watcher was installed are still picked up.
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Name", editSname.getText().toString());
                    jsonObject.put("Organization", "");
                    jsonObject.put("Designation", "");
                    jsonObject.put("City", "");
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                            // Results arrive through the listener callbacks, and each success that
                            // passes the checks below replaces the adapter, so the last one
                            // handled decides the suggestions shown.
                            Injection.repo().remoteDataSource().predictName(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                                @Override
                                public void onSuccess(IciciMainRes response) {
                                        // The user may have left this screen meanwhile.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        // Drops any response whose timestamp differs, ignoring
                                        // case, from the current ConstantsClass.timestamp; a
                                        // dropped response leaves the old suggestions in place.
                                        if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                            // The outer response wraps a JSON string. It is parsed
                                            // into IciciSecMainRes before the token check, but its
                                            // data is only used once the token matches.
                                            IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                            // Stale app token: send the user back to login
                                            if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                                // finishAffinity closes this activity and those
                                                // below it with the same affinity, so Back from the
                                                // login screen does not lead back to this form.
                                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                                getActivity().finishAffinity();
                                                return;
                                            }
                                            Log.i("search card 2 Ress", iciciSecMainRes.getmData());
                                            List<PredicNameWrapper> predictions;
                                            // The anonymous TypeToken subclass keeps the generic
                                            // element type at run time, so Gson builds
                                            // PredicNameWrapper objects rather than generic maps.
                                            Type listType = new TypeToken<ArrayList<PredicNameWrapper>>() {
                                            }.getType();
                                            predictions = new Gson().fromJson(iciciSecMainRes.getmData(), listType);
                                            // Gson returns null for null or empty JSON input; in
                                            // that case the previous adapter stays on the field.
                                            if (predictions != null) {
                                                List<String> names = new ArrayList<>();

                                                // Keeps the list order as received, and duplicate
                                                // names are not removed.
                                                for(int i =0; i< predictions.size(); i++){
                                                    names.add(predictions.get(i).getName());
                                                }

                                                // The fragment is attached here, so getActivity()
                                                // is set. Each response replaces the previous
                                                // adapter with a fresh one.
                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.select_dialog_item, names);
                                                editSname.setAdapter(arrayAdapter);
                                                arrayAdapter.notifyDataSetChanged();

                                                // Once the text is longer than two characters, the
                                                // threshold rises from 1 to 2. For example, typing
                                                // "Ana" (length 3) sets it to 2, and deleting back
                                                // to "A" keeps it at 2, since nothing lowers it
                                                // until initViews runs again on a new view.
                                                if (editSname.getText().toString().length() > 2) {
                                                    editSname.setThreshold(2);
                                                }
                                            }
                                        }

                                }

                                // Failures and auto-logout are ignored here: the field keeps its
                                // last suggestions and typing goes on as before.
                                @Override
                                public void onError(String error) {

                                }

                                @Override
                                public void onAutoLogout() {

                                }
                            });

                } catch (JSONException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same flow as the name watcher, with the typed text sent under Organization and the
        // suggestions applied to editSCompany.
        editSCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Name", "");
                    jsonObject.put("Organization", editSCompany.getText().toString());
                    jsonObject.put("Designation", "");
                    jsonObject.put("City", "");
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                    Injection.repo().remoteDataSource().predictName(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                                // isAdded guards every use of the activity below: once the
                                // fragment is detached, getActivity() returns null and
                                // startActivity throws.
                                if (!isAdded()) {
                                    return;
                                }
                                // Same timestamp rule: only a response that carries the current
                                // ConstantsClass.timestamp updates the company suggestions.
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                    // If the token differs from the stored one, ignoring case, the
                                    // user is sent to LoginActivity and the task's activities are
                                    // cleared instead of showing suggestions.
                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finishAffinity();
                                        return;
                                    }

                                    Log.i("search card 2 Ress", iciciSecMainRes.getmData());
                                    List<PredicNameWrapper> predictions;
                                    Type listType = new TypeToken<ArrayList<PredicNameWrapper>>() {
                                    }.getType();
                                    predictions = new Gson().fromJson(iciciSecMainRes.getmData(), listType);
                                    if (predictions != null) {
                                        List<String> names = new ArrayList<>();

                                        for(int i =0; i< predictions.size(); i++){
                                            names.add(predictions.get(i).getName());
                                        }

                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.select_dialog_item, names);
                                        editSCompany.setAdapter(arrayAdapter);
                                        arrayAdapter.notifyDataSetChanged();

                                        // For example, "Acme" has length 4, which is more than 2,
                                        // so the threshold becomes 2.
                                        if (editSCompany.getText().toString().length() > 2) {
                                            editSCompany.setThreshold(2);
                                        }
                                    }
                                }
                        }

                        // An error leaves the previous company suggestions unchanged.
                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });

                } catch (JSONException e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same pattern for designation: the text goes under Designation and the results feed
        // editSDesig.
        editSDesig.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Name", "");
                    jsonObject.put("Organization", "");
                    jsonObject.put("Designation", editSDesig.getText().toString());
                    jsonObject.put("City", "");
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                    Injection.repo().remoteDataSource().predictName(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                                if (!isAdded()) {
                                    return;
                                }
                                // Responses sent under a different ConstantsClass.timestamp are
                                // ignored.
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finishAffinity();
                                        return;
                                    }

                                    Log.i("search card 2 Ress", iciciSecMainRes.getmData());
                                    List<PredicNameWrapper> predictions;
                                    Type listType = new TypeToken<ArrayList<PredicNameWrapper>>() {
                                    }.getType();
                                    predictions = new Gson().fromJson(iciciSecMainRes.getmData(), listType);
                                    if (predictions != null) {
                                        List<String> names = new ArrayList<>();

                                        for(int i =0; i< predictions.size(); i++){
                                            names.add(predictions.get(i).getName());
                                        }

                                        // Each accepted response builds a fresh adapter from just
                                        // these names, so earlier suggestions are not merged in.
                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.select_dialog_item, names);
                                        editSDesig.setAdapter(arrayAdapter);
                                        arrayAdapter.notifyDataSetChanged();

                                        // The threshold of 2 applies only after the field holds
                                        // more than two characters; with "CE" (length 2) it stays
                                        // at 1.
                                        if (editSDesig.getText().toString().length() > 2) {
                                            editSDesig.setThreshold(2);
                                        }
                                    }
                                }
                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });

                } catch (JSONException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // City variant: only City carries the typed text, and the adapter goes to editSCity.
        editSCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Name", "");
                    jsonObject.put("Organization", "");
                    jsonObject.put("Designation", "");
                    jsonObject.put("City", editSCity.getText().toString());
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                    Injection.repo().remoteDataSource().predictName(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                                // As in the other watchers, the callback is skipped when the
                                // fragment is detached, before any view or activity is touched.
                                if (!isAdded()) {
                                    return;
                                }
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finishAffinity();
                                        return;
                                    }

                                    Log.i("search card 2 Ress", iciciSecMainRes.getmData());
                                    List<PredicNameWrapper> predictions;
                                    Type listType = new TypeToken<ArrayList<PredicNameWrapper>>() {
                                    }.getType();
                                    // An empty JSON array gives an empty list, which still
                                    // replaces the adapter and clears the city suggestions; only
                                    // null data keeps the old adapter.
                                    predictions = new Gson().fromJson(iciciSecMainRes.getmData(), listType);
                                    if (predictions != null) {
                                        List<String> names = new ArrayList<>();

                                        for(int i =0; i< predictions.size(); i++){
                                            names.add(predictions.get(i).getName());
                                        }

                                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), android.R.layout.select_dialog_item, names);
                                        editSCity.setAdapter(arrayAdapter);
                                        arrayAdapter.notifyDataSetChanged();

                                        // For example, "Pune" (length 4) raises the threshold to
                                        // 2.
                                        if (editSCity.getText().toString().length() > 2) {
                                            editSCity.setThreshold(2);
                                        }
                                    }
                                }
                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });

                } catch (JSONException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The shared result list is cleared first, so the previous search's cards are gone even
        // when this click sends nothing or the request fails.
        btnSSearch.setOnClickListener(view -> {
            userCardDataList.clear();
            // Only the four autocomplete fields decide whether to search. The text is not trimmed,
            // so a lone space counts as input.
            if (!editSname.getText().toString().equalsIgnoreCase("") ||
                    !editSCompany.getText().toString().equalsIgnoreCase("") ||
                    !editSDesig.getText().toString().equalsIgnoreCase("") ||
                    !editSCity.getText().toString().equalsIgnoreCase("")) {

                // Shown before the request, and hidden again on success after SearchActivity
                // starts, or on error.
                progressBarSearch.setVisibility(View.VISIBLE);

                // The search body sends all four fields together, with ContactNo and EmailId as
                // empty strings.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Timestamp", ConstantsClass.timestamp);
                    jsonObject.put("Name", editSname.getText().toString());
                    jsonObject.put("ContactNo", "");
                    jsonObject.put("Organization", editSCompany.getText().toString());
                    jsonObject.put("EmailId", "");
                    jsonObject.put("Designation", editSDesig.getText().toString());
                    jsonObject.put("City", editSCity.getText().toString());
                    jsonObject.put("Userid", ConstantsClass.loginUserid);
                    jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                    Injection.repo().remoteDataSource().searchCard(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes response) {
                            // The user may have left this screen while the search ran.
                            if (!isAdded()) {
                                return;
                            }
                            Log.i("search card Ress", response.toString());

                                // Only a response carrying the current ConstantsClass.timestamp is
                                // converted; otherwise userCardDataList stays empty after the
                                // clear above.
                                if (response.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {

                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(response.getResponse(), IciciSecMainRes.class);

                                    // The token check runs before any card is built, and a
                                    // mismatch returns before SearchActivity is started.
                                    if (!response.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        startActivity(new Intent(getActivity(), LoginActivity.class));
                                        getActivity().finishAffinity();
                                        return;
                                    }

                                    Log.i("search card 2 Ress", iciciSecMainRes.getmData());
                                    List<Message> results;
                                    Type listType = new TypeToken<ArrayList<Message>>() {
                                    }.getType();
                                    // Each Message is one card record, filled by Gson from the
                                    // inner data array.
                                    results = new Gson().fromJson(iciciSecMainRes.getmData(), listType);
                                    if (results != null) {
                                        Log.i("card data", "" + results.toString());

                                        for (int i = 0; i < results.size(); i++) {
                                            // A missing or empty favourite flag becomes "0"
                                            // because the value later goes through
                                            // Integer.parseInt. For example, null becomes "0",
                                            // which becomes 0.
                                            if (results.get(i).getFav() == null || results.get(i).getFav().equalsIgnoreCase(""))
                                                results.get(i).setFav("0");

                                            // An empty group position is normalised to "0" before
                                            // it is stored on the card.
                                            if (results.get(i).getGrpNamePosition().equalsIgnoreCase(""))
                                                results.get(i).setGrpNamePosition("0");

                                            // Collects the five contact numbers of a record in a
                                            // fixed-size array so they can be joined into one
                                            // string.
                                            String[] phoneNumbers = {results.get(i).getContactNo(), results.get(i).getContactNo2(), results.get(i).getContactNo3(), results.get(i).getContactNo4(), results.get(i).getContactNo5()};
                                            String joinedPhones = "";

                                            // Join the non-empty numbers, one per line
                                            for(int j=0; j< 5; j++){
                                                if(!phoneNumbers[j].equalsIgnoreCase("")){
                                                    // A newline goes only before the second and later
                                                    // non-empty numbers. For example, {"111", "", "222",
                                                    // "", ""} gives "111\n222", and five empty entries
                                                    // give "".
                                                    joinedPhones += ((joinedPhones.length() == 0) ? "" : "\n")+phoneNumbers[j];
                                                }

                                            }


                                            // The arguments must match UserCardData's constructor
                                            // order: the joined phone string fills the single
                                            // contact slot, and fav is passed as an int.
                                            UserCardData card = new UserCardData(
                                                    results.get(i).getCusName(),
                                                    results.get(i).getComanyName(),
                                                    results.get(i).getDesignation(),
                                                    joinedPhones,
                                                    results.get(i).getAddress(),
                                                    results.get(i).getEmail(),
                                                    results.get(i).getWebsite(),
                                                    results.get(i).getImgPath(),
                                                    results.get(i).getGrpNamePosition(),
                                                    results.get(i).getBackImgPath(),
                                                    Integer.parseInt(results.get(i).getFav()),
                                                    results.get(i).getCity(),
                                                    results.get(i).getCountry(),
                                                    results.get(i).getAddNote(),
                                                    results.get(i).getAlumini());

                                            // Id and creator name are not constructor arguments,
                                            // so they are set on the card afterwards.
                                            card.setId(results.get(i).getId());
                                            card.setCreatedbyName(results.get(i).getCreatedbyName());
                                            userCardDataList.add(card);
                                        }

                                        Log.i("USERCARD Size", "" + userCardDataList.size());
                                        // Assigns the same list object, not a copy, so the clear()
                                        // at the start of the next click also empties
                                        // ConstantsClass.userCardSearchList.
                                        ConstantsClass.userCardSearchList = userCardDataList;
                                    }
                                }

                            // Opened on every successful response that gets here, whether or not
                            // the timestamp matched. The four search values go along as extras under the same
                            // keys as the request.
                            Intent i = new Intent(getContext(), SearchActivity.class);
                            i.putExtra("Name", editSname.getText().toString());
                            i.putExtra("Organization", editSCompany.getText().toString());
                            i.putExtra("Designation", editSDesig.getText().toString());
                            i.putExtra("City", editSCity.getText().toString());
                            startActivity(i);
                            // Hidden last; the early returns above, for a detached fragment or a
                            // token mismatch, skip this line.
                            progressBarSearch.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError(String error) {
                            // getContext() returns null once the fragment is detached, so the
                            // check must come before the toast and the view update.
                            if (!isAdded()) {
                                return;
                            }
                            // The error string from the data source is not shown; the user sees a
                            // fixed message.
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            progressBarSearch.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAutoLogout() {

                        }
                    });

                } catch (JSONException e) {
                }
            } else {
                // Shown when all four autocomplete fields are empty. No request is sent and the
                // progress bar is untouched, but the list has already been cleared.
                Toast.makeText(getContext(), "Please Enter some data", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
