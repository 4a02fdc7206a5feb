/*
 * Shows DateTache items in a RecyclerView, each with a name label and a day label, and keeps the
 * selection as a flag on the items themselves. Clicking either label selects that item, writes its
 * Calendar into the static TacheInfirmierFragment.calendar, updates the external txtDateLabel and
 * redraws the whole list so that backgrounds follow the flags. selectDateByPos and
 * selectDateByCalendar let callers change the selection from outside. They do not redraw, so
 * callers must call notifyDataSetChanged afterwards.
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
import com.ixsalin.dmiLybia.model.DateTache;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;
import java.util.Calendar;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, which the adapter then uses
     * and changes directly.
     */
    ArrayList<DateTache> dateList = new ArrayList<>();
    Context context;
    TextView txtDateLabel;

    public DateAdapter(ArrayList<DateTache> dateList, Context context, TextView txtDateLabel) {

        this.dateList = dateList;
        this.context = context;
        this.txtDateLabel = txtDateLabel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View ItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_date, parent, false);

        return new MyViewHolder(ItemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The background follows the item's selected flag, so rebinding after a click is what
        // moves the highlight.
        if (dateList.get(position).getSelected()) {
            holder.txtDate.setBackgroundResource(R.drawable.date_item_selected);
        } else
            holder.txtDate.setBackgroundResource(R.drawable.grid_item_date);

        holder.txtNom.setText(dateList.get(position).getNom());
        // Both labels carry the bound position as their view id, and the click handlers read it
        // back at click time. These ids replace the ids the views had in the layout.
        holder.txtNom.setId(position);
        holder.txtNom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.txtDate.getId();
                selectDateByPos(position);
                TacheInfirmierFragment.calendar = dateList.get(position).getDate();
                // The name click writes only the date string. The day click below also adds the
                // hour, so an hour of 14 gives "<date> à 14H".
                txtDateLabel.setText(dateList.get(position).getDateTacheString());
                notifyDataSetChanged();
            }
        });

        holder.txtDate.setText(dateList.get(position).getJour());
        holder.txtDate.setId(position);
        holder.txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.txtDate.getId();
                selectDateByPos(position);
                TacheInfirmierFragment.calendar = dateList.get(position).getDate();
                txtDateLabel.setText(dateList.get(position).getDateTacheString() + " à " + TacheInfirmierFragment.hour + "H");
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate;
        TextView txtNom;

        public MyViewHolder(View itemView) {

            super(itemView);

            txtNom = (TextView) itemView.findViewById(R.id.txtNom);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

        }
    }

    /**
     * Clears every flag first. An out-of-range pos is caught and logged, which leaves no item
     * selected.
     */
    public void selectDateByPos(int pos) {

        for (int i = 0; i < dateList.size(); i++) {

            dateList.get(i).setSelected(false);
        }

        try {
            dateList.get(pos).setSelected(true);

        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }

    }

    /**
     * Matches on year, month and day only, ignoring the time of day. It sets the flag on every
     * matching item and clears it on the others. It returns the last matching index, or 0 when
     * nothing matches, which is the same value returned when only the first item matches.
     */
    public int selectDateByCalendar(Calendar calendar) {

        int result = 0;
        try {

            for (int i = 0; i < dateList.size(); i++) {

                if ((calendar.get(Calendar.YEAR) == dateList.get(i).getDate().get(Calendar.YEAR)) &&
                        (calendar.get(Calendar.MONTH) == dateList.get(i).getDate().get(Calendar.MONTH)) &&
                        (calendar.get(Calendar.DAY_OF_MONTH) == dateList.get(i).getDate().get(Calendar.DAY_OF_MONTH))) {

                    result = i;
                    dateList.get(i).setSelected(true);

                } else dateList.get(i).setSelected(false);

            }

        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }

        return result;

    }
}
