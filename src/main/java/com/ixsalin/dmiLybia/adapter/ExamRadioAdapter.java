/*
 * Shows exam entries in a RecyclerView, one row each with code, designation and a disabled
 * checkbox showing isNecessiteAccordPec, and lets the user narrow the rows by text. The
 * constructor's list stays in examLabosRecherche, while examRads holds what is on screen. The
 * filter builds a new list from the full one, and publishResults swaps it into examRads. Tapping a
 * row hands that entry back to RechercheRadioActivity through setResult and closes it, unless the
 * activity's findByCode already reports that code.
 */
package com.ixsalin.dmiLybia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.RechercheRadioActivity;
import com.ixsalin.dmiLybia.model.ExamRad;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamRadioAdapter extends RecyclerView.Adapter<ExamRadioAdapter.MyViewHolder> implements Filterable {
    private List<ExamRad> examRads;
    /**
     * Full unfiltered list, assigned only in the constructor, so every filter pass starts from the
     * same data.
     */
    private List<ExamRad> examLabosRecherche;
    private ExamLaboFilter examLaboFilter;
    private RechercheRadioActivity activity;
    /**
     * Length of the last non-empty query; it only decides whether performFiltering copies the full
     * list before scanning it.
     */
    private int previousLength=0;


    @Override
    public Filter getFilter() {
        // Created lazily once and reused by every later getFilter call.
        if(examLaboFilter== null) examLaboFilter=new ExamLaboFilter();
        return examLaboFilter;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtcode, txtDesignation;
        public CheckBox txtPEC;


        public MyViewHolder(View view) {
            super(view);
            txtcode = (TextView) view.findViewById(R.id.txtcode);
            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
            txtPEC = (CheckBox) view.findViewById(R.id.txtPEC);
            // The checkbox only displays the flag; its state comes from onBindViewHolder and the
            // user cannot toggle it.
            txtPEC.setEnabled(false);
        }
    }


    public ExamRadioAdapter(List<ExamRad> examRads, RechercheRadioActivity activity) {
        this.examRads = examRads;
        this.examLabosRecherche=examRads;
        this.activity=activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_exam_rad, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ExamRad examRad = examRads.get(position);
        holder.txtcode.setText(examRad.getCodexam());
        holder.txtDesignation.setText(examRad.getDesexam());

        if(examRad.isNecessiteAccordPec()){
            holder.txtPEC.setChecked(true);
        } else {
            holder.txtPEC.setChecked(false);
        }

        // Alternating stripes: position 0 gets the tinted colour, 1 white, 2 tinted, and so on.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }

        // The position is stored as the view id so the shared click listener can read back which
        // row was tapped.
        holder.itemView.setId(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = v.getId();
                try{
                // Indexes the current examRads at click time, so the entry comes from the filtered
                // list on screen then.
                ExamRad selectedExamRad= examRads.get(position);
                // When findByCode returns true, only an alert is shown and the activity stays
                // open.
                if(activity.findByCode(selectedExamRad.getCodexam())){
                    Alerte.getAlerte(activity, false,"Ce code existe déja !!");
                }else {

                        // The caller receives the exam, the activity's natureSelected and mode "1"
                        // with RESULT_OK.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("examRad", selectedExamRad);
                    resultIntent.putExtra("natureSelected", activity.natureSelected);
                    resultIntent.putExtra("mode", "1");
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();

                }
                    // Runs in both branches, so the keyboard is hidden whether or not the activity
                    // finished; any exception is only printed.
                    KeyboardUtil.hideSoftKeyboard(activity);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return examRads.size();
    }

    private class ExamLaboFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Both the query and the fields below are lowercased with the default locale, so
            // matching ignores case: "Rx" matches a designation "Thorax RX".
            String filterString = charSequence.toString().toLowerCase(Locale.getDefault());

            FilterResults results= new FilterResults();
            // Every query, longer or shorter than the previous one, searches the full list.
            if(filterString.length()>0){
                List<ExamRad> source = examLabosRecherche;
                if(previousLength > charSequence.length()){
                    // The query got shorter: restart from a copy of the full list
                    source = new ArrayList<>(examLabosRecherche);
                    previousLength = charSequence.length();
                }else{
                    previousLength = charSequence.length();
                }
                List<ExamRad> filteredList= new ArrayList<>();
                for (int i=0; i < source.size(); i++){
                    // A row is kept when either its code or its designation contains the query as
                    // a substring.
                    if(source.get(i).getCodexam().toLowerCase(Locale.getDefault()).contains(filterString)||
                            source.get(i).getDesexam().toLowerCase(Locale.getDefault()).contains(filterString)) {
                        filteredList.add(source.get(i));

                    }
                }
                results.count=filteredList.size();
                results.values=filteredList;
            }else{
                // An empty query returns the full list object itself rather than a copy.
                results.count=examLabosRecherche.size();
                results.values=examLabosRecherche;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            try {
                // Replaces the displayed list; notifyDataSetChanged then rebinds every row, which
                // reassigns ids and stripe colours to the new positions.
                examRads = (ArrayList<ExamRad>) filterResults.values;
                notifyDataSetChanged();
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        }
    }
}
