/*
 * Binds card records to list rows that show a name, a company, a designation and a card image, and
 * reports row taps to a listener. The owning activity supplies the context, the click listener and
 * the data list through setters. Glide uses the context to load images, and the listener receives
 * the tapped row's adapter position, which indexes the list the activity passed in.
 */
package com.cyralia.connected.ui.listbygrp;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.local.db.UserCardData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GrpListAdapter extends RecyclerView.Adapter<GrpListAdapter.MyViewHolder> {

    RecyclerItemClick itemClick;
    /**
     * Starts as an empty list, so getItemCount returns zero until setUserCardData replaces it.
     */
    List<UserCardData> userCardData= new ArrayList<>();
    private Context context;
    /**
     * This local path appears only in a log line; the shown images load from the remote base URL
     * instead.
     */
    String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"vcard"+File.separator;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemClick(RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setUserCardData(List<UserCardData> userCardData) {
        this.userCardData = userCardData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_frag_row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final UserCardData cardData = userCardData.get(position);

        holder.txtName.setText(cardData.getCusName());
        holder.txtCompany.setText(cardData.getComanyName());
        holder.txtDesignation.setText(cardData.getDesignation());

        // An empty image path shows the bundled default card, and no network load is made.
        if( (cardData.getImgPath().equals("")) )  {
            holder.imgCard.setImageResource(R.drawable.defaultcard);
        }else {
            Log.i("Image Path", new File(sdcardPath+cardData.getImgPath()).getAbsolutePath());
            // The image address is the base URL followed by the stored path. The loader drawable
            // fills the view as a thumbnail until the full image arrives, and fitCenter scales the
            // image to fit inside the view.
            Glide.with(context).load(ConstantsClass.ImgBaseURl+cardData.getImgPath()).thumbnail(Glide.with(context).load(R.drawable.iciciloader)).fitCenter().into(holder.imgCard);
        }
    }

    @Override
    public int getItemCount() {
        return userCardData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        ImageView imgCard,imgMenu;
        TextView txtCompany,txtName,txtDesignation;

        public MyViewHolder(View view) {
            super(view);
            imgCard = view.findViewById(R.id.imgCard);
            txtName = view.findViewById(R.id.txtName);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtCompany = view.findViewById(R.id.txtCompany);
            imgMenu = view.findViewById(R.id.imgMenu);
            // The row layout's menu icon is hidden, so rows in this list respond only to a tap.
            imgMenu.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the holder's current adapter position. setItemClick must have been
                    // called before any tap, because itemClick is otherwise null.
                    itemClick.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
