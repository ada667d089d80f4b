/*
 * Displays a list of cards split into two sections, each headed by a header row. The backing list
 * comes through setUserCardData, which inserts both header placeholders itself. After that call,
 * locallistlength is the index of the second header: positions before it form the first section,
 * labelled All Cards, and that header and everything after it form the second, labelled My Cards.
 * Tapping a row in the second section opens CardDetailActivity; a row in the first shows its
 * uploader and answers a tap with a toast asking the user to contact them.
 */
package com.cyralia.connected.ui.search;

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
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.data.local.db.UserCardData;
import com.cyralia.connected.ui.carddetail.CardDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<UserCardData> userCardData = new ArrayList<>();
    private Context context;
    /**
     * Before setUserCardData it is the number of trailing entries in the second section;
     * afterwards it is the index of that section's header.
     */
    int locallistlength;
    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vcard/";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public void setLocallistlength(int locallistlength) {
        this.locallistlength = locallistlength;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Inserts blank UserCardData objects as header rows into the list passed in, not into a copy,
     * so the caller's list grows by two. Example: a list of 5 with locallistlength 2 gets a header
     * at 0 (size 6), locallistlength becomes 6 - 2 = 4, and the second header goes to index 4,
     * giving [H, a, b, c, H, x, y]. With an empty first section, a list of 2 becomes [H, H, x, y],
     * with the second header at 1.
     */
    public void setUserCardData(List<UserCardData> userCardData) {

        this.userCardData = userCardData;
        userCardData.add(0, new UserCardData());
        locallistlength = userCardData.size() - locallistlength;
        userCardData.add(locallistlength, new UserCardData());
        Log.i("1st item", userCardData.get(0).toString());
        Log.i("2nd item", userCardData.get(1).toString());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row, parent, false);
            return new VHItem(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_header_search, parent, false);
            return new VHHeader(view);
        }
        // Not reached while getItemViewType returns only the two known types.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHItem) {
            final VHItem item = (VHItem) holder;
            UserCardData data = userCardData.get(position);
            item.txtName.setText(data.getCusName());
            item.txtCompany.setText(data.getComanyName());
            item.txtDesignation.setText(data.getDesignation());
            if (data != null) {
                // A missing alumni value hides the badge.
                try {
                    if ("YES".equalsIgnoreCase(data.getAlumini())) {
                        item.txtsearchAl.setVisibility(View.VISIBLE);
                    } else {
                        item.txtsearchAl.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.i("Exception ", "" + e);
                }


                item.txtCreatedBY.setText("Uploaded by : " + data.getCreatedbyName());

                Log.i("local item", "" + locallistlength);
                // Rows from the second header onward belong to this user, so the card view is
                // shown and the uploader line hidden; earlier rows show the uploader instead.
                if (locallistlength <= position) {

                    item.cardView.setVisibility(View.VISIBLE);
                    item.txtCreatedBY.setVisibility(View.GONE);
                } else {
                    item.txtCreatedBY.setVisibility(View.VISIBLE);
                    item.cardView.setVisibility(View.GONE);
                }

                // A null or empty path falls back to the default image; otherwise the image is
                // fetched from ConstantsClass.ImgBaseURl plus the path, with the loader drawable
                // as a thumbnail while it loads.
                if (data.getImgPath() != null) {
                    if (data.getImgPath().equals("")) {
                        item.imgCard.setImageResource(R.drawable.defaultcard);
                    } else {
                        File imgFile = new File(sdcardPath + data.getImgPath());
                        Log.i("Image Path", data.getImgPath());
                        Glide.with(context).load(ConstantsClass.ImgBaseURl + data.getImgPath()).thumbnail(Glide.with(context).load(R.drawable.iciciloader)).fitCenter().into(item.imgCard);

                    }
                } else {
                    item.imgCard.setImageResource(R.drawable.defaultcard);
                }
            }
            item.mainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same section test as for visibility; FLAG_ACTIVITY_NEW_TASK is needed
                    // because SearchActivity passes the application context, not an activity.
                    if (locallistlength <= position) {
                        Intent intent = new Intent(context, CardDetailActivity.class);
                        intent.putExtra("userData", userCardData.get(position));
                        intent.putExtra("from search", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("card position", position);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "For more Details please contact  " + userCardData.get(position).getCreatedbyName(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (holder instanceof VHHeader) {
            final VHHeader VHheader = (VHHeader) holder;
            // When locallistlength was set to the count of appended entries, as SearchActivity
            // does, it is at least 1 here, so position 0 is always labelled All Cards and the
            // second header My Cards.
            if (position == locallistlength) {
                VHheader.txtHeaderSearch.setText("My Cards");
            } else {
                VHheader.txtHeaderSearch.setText("All Cards");
            }
        }
    }

    @Override
    public int getItemCount() {

        // The count includes both header rows.
        return userCardData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The two header placeholders sit at exactly these indices, where setUserCardData put
        // them.
        if (position == 0 || position == locallistlength)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Header row holding only the section title.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtHeaderSearch;

        public VHHeader(View itemView) {
            super(itemView);
            txtHeaderSearch = itemView.findViewById(R.id.txtHeaderSearch);
        }
    }

    /**
     * Card row; onBindViewHolder toggles cardView and txtCreatedBY per section, and mainCard takes
     * the tap.
     */
    class VHItem extends RecyclerView.ViewHolder {
        ImageView imgCard;
        TextView txtName, txtDesignation, txtsearchAl;
        TextView txtCompany, txtCreatedBY;
        CardView cardView, mainCard;

        public VHItem(View itemView) {
            super(itemView);

            imgCard = itemView.findViewById(R.id.imgCard);
            txtName = itemView.findViewById(R.id.txtName);
            txtDesignation = itemView.findViewById(R.id.txtDesignation);
            txtsearchAl = itemView.findViewById(R.id.txtsearchAl);

            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtCreatedBY = itemView.findViewById(R.id.txtCreatedBY);
            cardView = itemView.findViewById(R.id.cardView);

            mainCard = itemView.findViewById(R.id.mainCard);
        }
    }
}
