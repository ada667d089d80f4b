/*
 * Shows the favourite cards in a RecyclerView and handles each row's popup menu for removing from
 * favourites, sharing and deleting. FavFragment hands in the card list, a click listener and a
 * context. Each row binds name, company and designation, plus an image that Glide loads from the
 * image base URL. A tap on the row goes to the RecyclerItemClick listener, while a tap on the menu
 * icon opens a QuickAction whose action id picks the branch to run. Remove and delete post a JSON
 * request through the remote data source. Only when the reply passes its checks and reports
 * success do they update the local database, drop the card from the shared list and refresh every
 * row.
 */
package com.cyralia.connected.ui.dash.favfragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.Encryption;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.data.remote.DataSource;
import com.cyralia.connected.data.wrapper.IciciMainRes;
import com.cyralia.connected.data.wrapper.IciciSecMainRes;
import com.cyralia.connected.ui.login.LoginActivity;
import com.cyralia.connected.utils.QuickAction.ActionItem;
import com.cyralia.connected.utils.QuickAction.QuickAction;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MyViewHolder> {

    RecyclerItemClick itemClick;
    /**
     * Starts empty, so getItemCount is 0 and no row exists to click until FavFragment supplies its
     * loaded list.
     */
    List<UserCardData> userCardData = new ArrayList<>();
    /**
     * Used for Glide, toasts, the confirmation dialog and starting activities, so it must be set
     * before any row is bound or any menu action runs.
     */
    Context context;
    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vcard/";

    public void setItemClick(RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Stores the caller's list itself rather than a copy. Removals made here therefore also change
     * FavFragment's userCardDataList and keep its click positions in step with the rows.
     */
    public void setUserCardData(List<UserCardData> userCardData) {
        this.userCardData = userCardData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_frag_row_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final UserCardData data = userCardData.get(position);

        holder.txtName.setText(data.getCusName());
        holder.txtCompany.setText(data.getComanyName());
        holder.txtDesignation.setText(data.getDesignation());

        // A card with an empty image path shows the bundled default card. Any other path is loaded
        // from the image base URL, with the loader drawable as a thumbnail until the real image
        // arrives.
        if (data.getImgPath().equals(""))
            holder.imgCard.setImageResource(R.drawable.defaultcard);
        else {
            final File imgFile = new File(sdcardPath + data.getImgPath());
            Log.i("Image Path", imgFile.getAbsolutePath());
            Log.i("Fav IMage Path", ConstantsClass.ImgBaseURl + data.getImgPath());

            // fitCenter scales the image to fit inside the row's ImageView and keeps its aspect
            // ratio.
            Glide.with(context)
                    .load(ConstantsClass.ImgBaseURl + data.getImgPath())
                    .thumbnail(Glide.with(context).load(R.drawable.iciciloader))
                    .fitCenter()
                    .into(holder.imgCard);
        }
    }

    @Override
    public int getItemCount() {
        return userCardData.size();
    }

    /**
     * Looks up the row views once and wires two listeners. Both read the holder's adapter position
     * at click time, not the position the row was bound at, so they follow rows that have shifted
     * after a removal.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtDesignation, txtCompany;
        ImageView imgCard, imgMenu;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgCard = itemView.findViewById(R.id.imgCard);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            imgMenu = itemView.findViewById(R.id.imgMenu);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.onItemClick(getAdapterPosition());
                }
            });

            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopupOptionPlus(view, itemView.getContext(), getAdapterPosition());
                }
            });
        }
    }

    /**
     * Builds a vertical QuickAction with three items whose ids 1, 2 and 3 select the remove, share
     * and delete branches below. cardposition is the row's adapter position at the moment the menu
     * icon was tapped.
     */
    private void showPopupOptionPlus(View view, Context context, final int cardposition) {

        ActionItem favourite = new ActionItem(1, "Remove from Favourite", context.getResources().getDrawable(R.drawable.favoriteoption));
        ActionItem share = new ActionItem(2, "Share a Card", context.getResources().getDrawable(R.drawable.shareoption));
        ActionItem delete = new ActionItem(3, "Delete", context.getResources().getDrawable(R.drawable.deleteoption));

        //Set the important default value .
        favourite.setSticky(false);
        share.setSticky(false);
        delete.setSticky(false);

        //create the quick action
        final QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);

        //added the action item to quick action
        quickAction.addActionItem(favourite);
        quickAction.addActionItem(share);
        quickAction.addActionItem(delete);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                quickAction.getActionItem(pos).getTitle();
                if (actionId == 1) {//Remove from favourite action
                    // The card is kept, because other rows may go before the reply comes back.
                    final UserCardData card = userCardData.get(cardposition);
                    try {
                        // The request carries the shared timestamp, the logged-in user id, the
                        // card id under the key Card_Id and the stored app token.
                        JSONObject object = new JSONObject();
                        object.put("Timestamp", ConstantsClass.timestamp);
                        object.put("Userid", ConstantsClass.loginUserid);
                        object.put("Card_Id", card.getId());
                        object.put("apptoken", Injection.repo().prefDataSource().getapptoken());

                        // Nothing changes locally when the request is sent; the list and database
                        // change only inside onSuccess.
                        Injection.repo().remoteDataSource().addFavourite(object, new DataSource.IResponseListener<IciciMainRes>() {
                            @Override
                            public void onSuccess(IciciMainRes res) {
                                // The reply must echo the sent timestamp, compared without regard
                                // to case. Any other value ends in the Security Issue toast and
                                // leaves the list and database unchanged.
                                if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                    // The outer reply carries the real result as a JSON string,
                                    // which is parsed here into status, message and data.
                                    IciciSecMainRes iciciSecMainRes = new Gson().fromJson(res.getResponse(), IciciSecMainRes.class);
                                    // If the returned app token differs from the stored one, the
                                    // login screen is started and nothing below runs.
                                    if (!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        return;
                                    }
                                    Log.i("data", iciciSecMainRes.getMessage());
                                    Log.i("card data", iciciSecMainRes.getmData());
                                    // A false status shows only the server's message and changes
                                    // nothing.
                                    if (iciciSecMainRes.getStatus()) {
                                        // The local row is updated first, with 0 and the card id.
                                        // FavFragment selects its rows by passing 1 to
                                        // getFavCardData.
                                        Injection.repo().localDB().dataUpdate(0, card.getId());
                                        // Removing the kept object rather than the entry at
                                        // cardposition takes out the right card even when the list
                                        // has changed since the tap.
                                        userCardData.remove(card);
                                        // Every row is rebound, so positions read by later clicks
                                        // match the shortened list.
                                        FavAdapter.this.notifyDataSetChanged();
                                        Toast.makeText(context, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(context, "" + iciciSecMainRes.getMessage(), Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    Toast.makeText(context, "Security Issue", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onError(String mesage) {
                                // Errors only show their message; the list and database stay as
                                // they were.
                                Toast.makeText(context, "" + mesage, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAutoLogout() {

                            }
                        });

                    } catch (JSONException jsonexception) {

                    }
                } else if (actionId == 2) {// share action

                    // The share text names the card holder and links to a share page. Its Id
                    // parameter is the card id run through Encryption.encryptString and then
                    // URL-encoded, so that reserved characters in the result do not break the
                    // query string.
                    String shareData = "Hello,\n\n" +
                            "Below is the link to view details of " + userCardData.get(cardposition).getCusName() + "\n\n" +
                            "https://connected.example:4443/ShareCard.html?mob=&Id=" + URLEncoder.encode(Encryption.encryptString(String.valueOf(userCardData.get(cardposition).getId()))) + "\n\n" +
                            "Also you can download the Connected application for managing business cards from below link. \n" +
                            "https://connected.example:4443/Connected.html";

                    // ACTION_SEND with text/plain inside a chooser lets the user pick any app that
                    // accepts shared text. The subject and body go in the standard extras.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Connected Card Details");
                    i.putExtra(Intent.EXTRA_TEXT, shareData);
                    context.startActivity(Intent.createChooser(i, "Share Using"));

                } else if (actionId == 3) {// Delete card
                    // The card is kept, because other rows may go before "Yes" or the reply.
                    final UserCardData card = userCardData.get(cardposition);

                    // setCancelable(false) stops a back press or an outside tap from closing the
                    // dialog, so it ends only through Yes or No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to delete it?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    {

                                        // The request uses the same envelope as the favourite
                                        // request, but the card id goes under the key Id instead
                                        // of Card_Id.
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("Timestamp", ConstantsClass.timestamp);
                                            object.put("Userid", ConstantsClass.loginUserid);
                                            object.put("Id", card.getId());
                                            object.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                                            Log.i("Card ID", "" + card.getId());
                                            Log.i("USre number", "" + ConstantsClass.userNumber);
                                        } catch (JSONException e) {

                                        }

                                        Injection.repo().remoteDataSource().deleteCard(object, new DataSource.IResponseListener<IciciMainRes>() {
                                            @Override
                                            public void onSuccess(IciciMainRes res) {
                                                // Delete replies go through the same timestamp
                                                // check, and a mismatch gives the Security Issue
                                                // toast with nothing removed.
                                                if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                                    IciciSecMainRes secMainRes = new Gson().fromJson(res.getResponse(), IciciSecMainRes.class);
                                                    Log.i("delete card", secMainRes.getMessage());
                                                    if (secMainRes.getStatus()) {
                                                        // On success the card is deleted from the local
                                                        // database and removed from the list by object. The
                                                        // static grpdatachanged flag is also set, which is
                                                        // state shared outside this adapter.
                                                        Injection.repo().localDB().deleteuser(card);
                                                        userCardData.remove(card);
                                                        ConstantsClass.grpdatachanged = true;
                                                        Toast.makeText(context, secMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                                        // The refresh comes after the removal, so every row
                                                        // is rebound against the shortened list.
                                                        FavAdapter.this.notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(context, "" + secMainRes.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, "Security Issue", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onError(String mesage) {
                                                Toast.makeText(context, "" + mesage, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onAutoLogout() {

                                            }
                                        });
                                    }


                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // No only cancels the dialog; no request is sent.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    // The title is set on the built dialog, between create and show.
                    alert.setTitle("Confirmation?");
                    alert.show();
                }
            }
        });

        //show on widget position
        quickAction.show(view);
    }

}
