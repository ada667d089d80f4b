/*
 * Shows each AdminsItem as a card with its name and a 'User ID' line, and adds an orange ' (You)'
 * after the first row's name. Taps go to the SelectAdminClick set by the activity as the row's
 * position. setAdminsItems must be called before the adapter is attached, since getItemCount reads
 * the list's size.
 */
package com.cyralia.connected.ui.selectadmin;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.data.wrapper.AdminsItem;

import java.util.List;

public class SelectAdminAdapter extends RecyclerView.Adapter<SelectAdminAdapter.MyViewHolder> {
    List<AdminsItem> adminsItems;
    SelectAdminClick selectAdminClick;

    public void setSelectAdminClick(SelectAdminClick selectAdminClick) {
        this.selectAdminClick = selectAdminClick;
    }

    public List<AdminsItem> getAdminsItems() {
        return adminsItems;
    }

    public void setAdminsItems(List<AdminsItem> adminsItems) {
        this.adminsItems = adminsItems;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView mainCard;
        TextView txtName,txtAdid;
        public MyViewHolder(View view) {
            super(view);
            mainCard=view.findViewById(R.id.mainCard);
            txtName=view.findViewById(R.id.txtName);
            txtAdid=view.findViewById(R.id.txtAdid);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_user_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only position 0 gets the suffix; the activity places the logged-in user there unless it
        // was opened from navigation.
        if (position==0){
            Spannable spannable = new SpannableString(" (You)");
            spannable.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#f46e00")),
                    0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txtName.setText(adminsItems.get(position).getEmpname());
            // append runs after setText so the coloured span follows the name; the span covers all
            // 6 characters of ' (You)'.
            holder.txtName.append(spannable);
        }else {
            holder.txtName.setText(adminsItems.get(position).getEmpname());
        }
        holder.txtAdid.setText("User ID : "+adminsItems.get(position).getEmpid());
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position from this bind, and selectAdminReyClick uses
                // it as the list index.
                selectAdminClick.selectAdminReyClick(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return adminsItems.size();
    }
}
