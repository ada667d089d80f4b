package com.cyralia.connected.ui.carddetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyralia.connected.R;
import com.cyralia.connected.base.ConstantsClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel of the card detail screen, one full-width image per path (front, then back).
 * A path naming an existing local file (a fresh capture) is loaded from disk; any other path is a
 * server path and is loaded from ImgBaseURl plus the path. An empty path shows the default card.
 */
public class CardDetailAdapter extends RecyclerView.Adapter<CardDetailAdapter.ImageHolder> {

    List<String> imgpathList = new ArrayList<>();

    public void setImgpathList(List<String> imgpathList) {
        this.imgpathList = imgpathList;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        String path = imgpathList.get(position);
        Context context = holder.imgCard.getContext();
        if (TextUtils.isEmpty(path)) {
            holder.imgCard.setImageResource(R.drawable.defaultcard);
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Glide.with(context).load(file).thumbnail(Glide.with(context).load(R.drawable.iciciloader)).fitCenter().into(holder.imgCard);
        } else {
            Glide.with(context).load(ConstantsClass.ImgBaseURl + path).thumbnail(Glide.with(context).load(R.drawable.iciciloader)).fitCenter().into(holder.imgCard);
        }
    }

    @Override
    public int getItemCount() {
        return imgpathList.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imgCard;

        ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
            imgCard = itemView;
        }
    }
}
