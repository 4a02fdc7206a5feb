/*
 * Shows HeureTache hours as RecyclerView items, where a tap selects an hour. A tap clears every
 * item's flag and marks the tapped one. It writes that hour into the static
 * TacheInfirmierFragment.hour, rebuilds the caller's date label from that hour and
 * TacheInfirmierFragment.calendar, and rebinds all items so their backgrounds follow the new
 * selection. selectDateByHeure lets outside code preselect an hour and get its index.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.TacheInfirmierFragment;
import com.ixsalin.dmiLybia.model.HeureTache;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.TacheInfirmierFunction;

import java.util.ArrayList;

public class HeureTacheAdapter extends RecyclerView.Adapter<HeureTacheAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so selection flags set here are
     * visible to the caller.
     */
    ArrayList<HeureTache> heureTacheList = new ArrayList<HeureTache>();
    Context context;
    TextView txtDateLabel;

    public HeureTacheAdapter(ArrayList<HeureTache> heureTacheList, Context context, TextView txtDateLabel) {
        this.heureTacheList = heureTacheList;
        this.context = context;
        this.txtDateLabel = txtDateLabel;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNom;

        public MyViewHolder(View view) {
            super(view);
            txtNom = (TextView) view.findViewById(R.id.txtNom);
        }

    }

    @Override
    public HeureTacheAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_heure_tache, parent, false);
        return new HeureTacheAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HeureTacheAdapter.MyViewHolder holder, final int position) {
        if (heureTacheList.get(position).getIsSelected())
            holder.txtNom.setBackgroundResource((R.drawable.date_item_selected));
        else
            holder.txtNom.setBackgroundResource((R.drawable.grid_item_date));

        holder.txtNom.setText(String.valueOf(heureTacheList.get(position).getHeure()));
        // The position is stored as the view id so the click listener can read back which item
        // this view is currently bound to.
        holder.txtNom.setId(position);
        holder.txtNom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mPosition = holder.txtNom.getId();
                selectDateByPos(mPosition);

                TacheInfirmierFragment.hour = heureTacheList.get(mPosition).getHeure();

                txtDateLabel.setText(TacheInfirmierFunction.getDateHeureTacheString(TacheInfirmierFragment.calendar, TacheInfirmierFragment.hour));

                // Rebinding every item is what moves the selected background from the old chip to
                // the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return heureTacheList.size();
    }

    /**
     * Clears every flag first. A pos outside the list throws in get, which is caught and logged,
     * leaving no item selected.
     */
    public void selectDateByPos(int pos){
        for (int i = 0; i < heureTacheList.size(); i++) {
            heureTacheList.get(i).setIsSelected(false);
        }
        try {
            heureTacheList.get(pos).setIsSelected(true);
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    /**
     * Returns the index of the first item whose hour equals heure: hours 8, 12, 16 with heure 12
     * give 1. With no match it returns 0 and leaves nothing selected, so 0 alone does not prove a
     * match.
     */
    public int selectDateByHeure(int heure){

        for (int i = 0; i < heureTacheList.size(); i++) {
            heureTacheList.get(i).setIsSelected(false);
        }

        for (int i = 0; i < heureTacheList.size(); i++) {
            if(heureTacheList.get(i).getHeure() == heure){
                heureTacheList.get(i).setIsSelected(true);
                return i;
            }
        }

        return 0;
    }
}
