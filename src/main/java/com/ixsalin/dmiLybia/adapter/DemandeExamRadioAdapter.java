/*
 * Shows a list of ExamRad requests in a RecyclerView, each row giving the exam code, its name and
 * a disabled check box mirroring isNecessiteAccordPec, plus a delete button. MyViewHolder finds
 * the row widgets once per inflated row, and onBindViewHolder copies one ExamRad into them and
 * attaches the delete handler. Deleting removes the entry from the same list object passed to the
 * constructor and redraws the whole list.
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
import com.ixsalin.dmiLybia.model.ExamRad;

import java.util.List;

public class DemandeExamRadioAdapter extends RecyclerView.Adapter<DemandeExamRadioAdapter.MyViewHolder> {

    private List<ExamRad> examRads;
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
            // Disabled so the box acts purely as an indicator; its value always comes from the
            // model during binding.
            txtPEC.setEnabled(false);
            btnSupprimer = (View) view.findViewById(R.id.btnSupprimer);
        }
    }

    public DemandeExamRadioAdapter( List<ExamRad> examRads, Activity activity) {
        this.examRads = examRads;
        this.activity=activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_demande_exam_radio, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ExamRad examRad = examRads.get(position);
        holder.txtcode.setText(examRad.getCodexam());
        holder.txtDesignation.setText(examRad .getDesexam());

        // Set in both branches because holders are reused and would otherwise keep the previous
        // row's check.
        if( examRad.isNecessiteAccordPec())
        {
            holder.txtPEC.setChecked(true);
        }
        else
        {
            holder.txtPEC.setChecked(false);
        }



        // Even positions are light blue and odd ones white, e.g. rows 0, 1, 2 are blue, white,
        // blue.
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

                // The position comes from the id written during binding; a button bound at row 2
                // removes examRads.get(2).
                int postion = v.getId();
                examRads.remove(postion);
                // A full refresh rebinds every row, so each remaining button gets its new position
                // as its id.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return examRads.size();
    }
}
