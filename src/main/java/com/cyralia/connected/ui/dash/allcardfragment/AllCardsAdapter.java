/*
 * Binds a list of saved cards to rows that show the name, company, designation and card image, and
 * gives each row a popup menu to toggle favourite, share or delete. The host must call setContext,
 * setItemClick and setDeleteCardInterface before rows are bound or tapped, because binding, row
 * taps and the menu use them without checks. Row taps go back to the host through
 * RecyclerItemClick, and deletion goes through DeleteCardInterface.deleteCard. Favourite toggling
 * and sharing are handled here. A successful favourite call updates both the local database and
 * the in-memory card object.
 */
package com.cyralia.connected.ui.dash.allcardfragment;

import android.content.Context;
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
import androidx.cardview.widget.CardView;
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

public class AllCardsAdapter extends RecyclerView.Adapter<AllCardsAdapter.MyViewHolder> {
    private Context context;
    RecyclerItemClick itemClick;
    DeleteCardInterface deleteCardInterface;
    /**
     * setUserCardData stores the caller's list by reference, so the rows follow any later change
     * the caller makes to that list once the adapter is notified.
     */
    List<UserCardData> userCardData = new ArrayList<>();
    /**
     * When true, binding adds the uploader line, hides the menu icon and shows only the rows at or
     * past locallistlength.
     */
    public boolean fromSearch = false;
    String sdcardPath;
    /**
     * Split index used only in search mode; setUserCardData recomputes it on every call.
     */
    int locallistlength;

    public void setLocallistlength(int locallistlength) {
        this.locallistlength = locallistlength;
    }

    public AllCardsAdapter() {
        this.sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vcard/";
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDeleteCardInterface(DeleteCardInterface deleteCardInterface) {
        this.deleteCardInterface = deleteCardInterface;
    }

    public void setItemClick(RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setUserCardData(List<UserCardData> userCardData) {
        this.userCardData = userCardData;
        int listsize = userCardData.size();
        // Each call replaces locallistlength with the new size minus its previous value. With
        // setLocallistlength(3) and then a 10-item list, it becomes 7, so in search mode rows 0 to
        // 6 are hidden and rows 7 to 9 are shown. A second call with 10 items would give 3.
        locallistlength = listsize - locallistlength;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_frag_row_layout,
                viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myHolder, int position) {
        UserCardData card = userCardData.get(position);
        myHolder.txtName.setText(card.getCusName());
        myHolder.txtCompany.setText(card.getComanyName());
        myHolder.txtDesignation.setText(card.getDesignation());
        // These visibilities are set only in search mode; otherwise the row keeps its layout
        // defaults.
        if (fromSearch) {
            myHolder.txtCreatedBY.setText("Uploaded by : " + card.getCreatedbyName());
            Log.i("local item", locallistlength + "");
            // Rows before locallistlength collapse by hiding cardView. The menu icon is hidden in
            // both branches, so search results cannot be favourited, shared or deleted from the
            // row.
            if (locallistlength <= position) {
                myHolder.cardView.setVisibility(View.VISIBLE);
                myHolder.imgMenu.setVisibility(View.GONE);
                myHolder.txtCreatedBY.setVisibility(View.VISIBLE);
            } else {

                myHolder.imgMenu.setVisibility(View.GONE);
                myHolder.txtCreatedBY.setVisibility(View.VISIBLE);
                myHolder.cardView.setVisibility(View.GONE);
            }
        }

        // An empty image path shows the bundled default card. getImgPath() must be non-null
        // because equals is called on it.
        if (card.getImgPath().equals("")) {
            myHolder.imgCard.setImageResource(R.drawable.defaultcard);
        } else {
            new File(sdcardPath + card.getImgPath());
            Log.i("Image Path", card.getImgPath());

            // Loads the image from ConstantsClass.ImgBaseURl plus the stored path and shows the
            // loader drawable as a thumbnail until the full image arrives, scaled to fit inside
            // the view. This uses the context field, so setContext must have run before any bind.
            Glide.with(context)
                    .load(ConstantsClass.ImgBaseURl + card.getImgPath()).thumbnail(Glide.with(context)
                    .load(R.drawable.iciciloader)).fitCenter().into(myHolder.imgCard);
        }
    }

    @Override
    public int getItemCount() {
        return userCardData.size();
    }

    /**
     * Caches the row's views and wires its two click targets. Both report getAdapterPosition(), so
     * they pass the row's place in the adapter at the moment of the click.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCard, imgMenu;
        TextView txtName, txtCompany, txtDesignation, txtCreatedBY;
        CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imgCard = itemView.findViewById(R.id.imgCard);
            this.txtName = itemView.findViewById(R.id.txtName);
            this.txtDesignation = itemView.findViewById(R.id.txtDesignation);
            this.txtCompany = itemView.findViewById(R.id.txtCompany);
            this.txtCreatedBY = itemView.findViewById(R.id.txtCreatedBY);
            this.imgMenu = itemView.findViewById(R.id.imgMenu);
            this.cardView = itemView.findViewById(R.id.cardView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called without a null check, so setItemClick must run before the first tap.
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
     * Builds a vertical QuickAction popup with three items, ids 1 to 3, and acts on the card at
     * cardposition when one is picked. The favourite label is chosen from the card's fav flag each
     * time the popup opens, so after a successful toggle the next popup offers the opposite choice
     * without a rebind.
     */
    private void showPopupOptionPlus(View v, final Context context, final int cardposition) {
        ActionItem favourite;
        if (userCardData.get(cardposition).getFav() == 1) {
            favourite = new ActionItem(1, "Remove from Favourite", context.getResources().getDrawable(R.drawable.favoriteoption));
        } else {
            favourite = new ActionItem(1, "Mark as Favourite", context.getResources().getDrawable(R.drawable.favoriteoption));
        }
        ActionItem share = new ActionItem(2, "Share a Card", context.getResources().getDrawable(R.drawable.shareoption));
        ActionItem delete = new ActionItem(3, "Delete", context.getResources().getDrawable(R.drawable.deleteoption));
        favourite.setSticky(false);
        share.setSticky(false);
        delete.setSticky(false);
        final QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);
        quickAction.addActionItem(favourite);
        quickAction.addActionItem(share);
        quickAction.addActionItem(delete);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);
                String status = actionItem.getTitle();

                if (actionId == 1) { //here we can filter which action item was clicked with pos or actionId parameter
                    // The card object and its id are captured before the request, so the reply
                    // handler updates this same object.
                    final UserCardData card = userCardData.get(cardposition);
                    final int cardId = card.getId();
                    // Request body holds the session timestamp, user id, card id and the app token
                    // from preferences.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Timestamp", ConstantsClass.timestamp);
                        jsonObject.put("Userid", ConstantsClass.loginUserid);
                        jsonObject.put("Card_Id", userCardData.get(cardposition).getId());
                        jsonObject.put("apptoken", Injection.repo().prefDataSource().getapptoken());
                    } catch (JSONException e) {
                    }
                    Injection.repo().remoteDataSource().addFavourite(jsonObject, new DataSource.IResponseListener<IciciMainRes>() {
                        @Override
                        public void onSuccess(IciciMainRes res) {
                            // The reply must echo ConstantsClass.timestamp. Otherwise only a
                            // Security Issue toast appears and nothing is updated.
                            if (res.getTimestamp().equalsIgnoreCase(ConstantsClass.timestamp)) {
                                IciciSecMainRes secRes = new Gson().fromJson(res.getResponse(), IciciSecMainRes.class);
                                // A token mismatch opens the login screen, and nothing below runs.
                                if (!res.getmApptoken().equalsIgnoreCase(Injection.repo().prefDataSource().getapptoken())) {
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                    return;
                                }
                                Log.i("data", secRes.getMessage());
                                Log.i("card data", secRes.getmData());
                                // The server's message decides the new state. A message containing
                                // Added sets fav to 1 in the database and on the card, and any
                                // other successful message sets it to 0. No rebind is needed,
                                // since the row does not display the flag.
                                if (secRes.getStatus()) {
                                    if (secRes.getMessage().contains("Added")) {
                                        Injection.repo().localDB().dataUpdate(1, cardId);
                                        card.setFav(1);
                                    } else {
                                        Injection.repo().localDB().dataUpdate(0, cardId);
                                        card.setFav(0);
                                    }
                                    Toast.makeText(context, "" + secRes.getMessage(), Toast.LENGTH_SHORT).show();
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
                } else if (actionId == 2) {
                    // The share text carries the customer name and a link whose Id parameter is
                    // the card id, encrypted with Encryption.encryptString and then URL-encoded so
                    // it can travel as a query value.
                    String shareBody = "Hello,\n\nBelow is the link to view details of " + userCardData.get(cardposition).getCusName() +
                            "\n\nhttps://share.example:4443/ShareCard.html?mob=&Id=" +
                            URLEncoder.encode(Encryption.encryptString(String.valueOf(userCardData.get(cardposition).getId())))
                            + "\n\nAlso you can download the Connected application for managing business cards from below link.\n" +
                            "https://share.example:4443/Download.html";
                    // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app
                    // that accepts shared text.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Connected Card Details");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                } else if (actionId == 3) {
                    // Confirmation and the server call are left to the host; the adapter position
                    // is passed on unchanged.
                    deleteCardInterface.deleteCard(cardposition);
                }
            }
        });

        quickAction.show(v);
    }
}
