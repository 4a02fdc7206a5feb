/*
 * Shows a list of ExamLabo requests in a RecyclerView, one row per exam with its code, name and a
 * read-only check box for its NecessiteAccordPec flag, and lets the user delete rows.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its widgets once; onBindViewHolder
 * then fills them from the list and wires the row's delete button. The list given to the
 * constructor is both the one displayed and the one removals are made from, so the caller's list
 * object shrinks too.
 */
package com.ixsalin.dmiLybia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.ExamLabo;

import java.util.List;

public class DemandeExamLaboAdapter extends RecyclerView.Adapter<DemandeExamLaboAdapter.MyViewHolder> {

    private List<ExamLabo> examLabos;
    private Activity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtcode, txtDesignation;
        public CheckBox txtPEC;
        public View btnSupprimer;

        public MyViewHolder(View view) {
            super(view);
            txtcode = (TextView) view.findViewById(R.id.txtcode);
            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
            txtPEC = (CheckBox) view.findViewById(R.id.txtPEC);
            // The check box only displays the model flag; disabling it stops taps from toggling a
            // value that is rewritten on every bind anyway.
            txtPEC.setEnabled(false);
            btnSupprimer = (View) view.findViewById(R.id.btnSupprimer);
        }
    }

    public DemandeExamLaboAdapter( List<ExamLabo> examLabos,  Activity activity) {
        this.examLabos = examLabos;
        this.activity=activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_demande_exam_lab, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ExamLabo examLabo = examLabos.get(position);
        holder.txtcode.setText(examLabo.getCodeExamen());
        holder.txtDesignation.setText(examLabo .getExamen());
        // Both branches set the state because a recycled holder still carries the checked state of
        // the row it showed before.
        if( examLabos.get(position).getNecessiteAccordPec())
        {
            holder.txtPEC.setChecked(true);
        }
        else
        {
            holder.txtPEC.setChecked(false);
        }

        // Stripes alternate by position: 0 gets the light blue, 1 white, 2 light blue again.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // the button id carries the row position for the delete handler
        holder.btnSupprimer.setId(position);

        holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads back the position stored at bind time, so a button bound at position 3
                // removes examLabos.get(3).
                int postion = v.getId();
                examLabos.remove(postion);
                // Rebinding every row refreshes the positions stored in the button ids and the
                // stripe colours after the list shifts.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return examLabos.size();
    }
}
