/*
 * Shows group rows in a RecyclerView. Each row is inflated from one layout, bound to a GroupsTable
 * entry, and reports taps by adapter position through the RecyclerItemClick set on it. While
 * binding, a row asks the local database how many cards its group holds and adds that count to the
 * name. setDataList replaces the whole list but does not notify the view, so callers must call a
 * notify method afterwards.
 */
package com.cyralia.connected.ui.dash.groupfragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyralia.connected.R;
import com.cyralia.connected.base.RecyclerItemClick;
import com.cyralia.connected.data.Injection;
import com.cyralia.connected.data.local.db.GroupsTable;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    private List<GroupsTable> dataList=new ArrayList<>();
    RecyclerItemClick itemClick;

    public void setItemClick(RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setDataList(List<GroupsTable> dataList){
        // Empties the list held so far, then keeps a reference to the given list rather than a
        // copy, so later changes the caller makes to that list show up here.
        if(this.dataList!=null){
            this.dataList.clear();
        }
        this.dataList=dataList;
        Log.i("Vcard","this.dataList size="+this.dataList.size()+"dataList size="+dataList.size());
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Context context=parent.getContext();

        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.grp_recy_row,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String grpID=String.valueOf(position+1);


        // Runs one local database query per bind, keyed by the group's id as text, so scrolling
        // repeats the lookup for each row that comes into view.
        List groupCards=Injection.repo().localDB().getAllCardbygrp(String.valueOf(dataList.get(position).getId()));


        Log.i("Grp Card =",String.valueOf(groupCards.size()));
        // For a group named Work with 3 cards the row reads "Work (3)"; with no cards it reads
        // just "Work".
        if(groupCards.size()>0){
            holder.txtGrpName.setText(dataList.get(position).getGroupName()+" ("+groupCards.size()+")");
        }else{
            holder.txtGrpName.setText(dataList.get(position).getGroupName());

        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtGrpName;

        public MyViewHolder(View itemView) {
            super(itemView);


            txtGrpName=itemView.findViewById(R.id.txtGroupName);

            // itemClick must be set before any row is tapped. getAdapterPosition() can return
            // NO_POSITION (-1) while the list is changing; such a tap is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()!=RecyclerView.NO_POSITION){
                        itemClick.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
