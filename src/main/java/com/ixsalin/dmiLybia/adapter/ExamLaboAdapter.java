/*
 * Lists lab exams in a RecyclerView for RechercheLaboActivity, filters them by typed text, and
 * hands a tapped exam back to that activity as its result. examLabosRecherche keeps the list
 * passed to the constructor while examLabos is the list on screen; ExamLaboFilter collects matches
 * from examLabosRecherche and publishResults swaps them into examLabos before redrawing. A tap
 * looks up the exam by the position stored in the row's id, asks the activity whether that code is
 * already present, and either shows an alert or finishes the activity with the exam and a mode
 * extra.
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
import com.ixsalin.dmiLybia.activity.RechercheLaboActivity;
import com.ixsalin.dmiLybia.model.ExamLabo;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamLaboAdapter extends RecyclerView.Adapter<ExamLaboAdapter.MyViewHolder > implements Filterable {

    private List<ExamLabo> examLabos;
    /**
     * Both fields start as the same list; only examLabos is replaced by filtering, so
     * examLabosRecherche stays the unfiltered source.
     */
    private List<ExamLabo> examLabosRecherche;
    private ExamLaboFilter examLaboFilter;
    private int previousLength = 0;
    private RechercheLaboActivity activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtcode, txtDesignation;
        public CheckBox txtPEC;

        public MyViewHolder(View view) {
            super(view);
            txtcode = (TextView) view.findViewById(R.id.txtcode);
            txtDesignation = (TextView) view.findViewById(R.id.txtDesignation);
            txtPEC = (CheckBox) view.findViewById(R.id.txtPEC);
            txtPEC.setEnabled(false);
        }
    }

    public ExamLaboAdapter( List<ExamLabo> examLabos, RechercheLaboActivity activity) {
        this.examLabos = examLabos;
        this.examLabosRecherche = examLabos;
        this.activity =activity ;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so previousLength carries over from one query to the
        // next.
        if (examLaboFilter == null) {
            examLaboFilter = new ExamLaboFilter();
        }
        return examLaboFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_exam_lab, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        ExamLabo examLabo = examLabos.get(position);
        holder.txtcode.setText(examLabo.getCodeExamen());
        holder.txtDesignation.setText(examLabo .getExamen());
        // Both branches set the state because a reused holder keeps the previous row's check
        // otherwise.
        if( examLabos.get(position).getNecessiteAccordPec())
        {
            holder.txtPEC.setChecked(true);

        }
        else
        {
            holder.txtPEC.setChecked(false);

        }
        // Stripes by position: 0 light blue, 1 white, 2 light blue.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }
        // the item id carries the row position for the click handler
        holder.itemView.setId(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id set at bind time indexes the current examLabos, which after filtering is
                // the filtered list, not the full one.
                int id= view.getId();
                try {
                    ExamLabo examLabo1= examLabos.get(id);

                    // The activity decides duplicates; on a match it stays open and only shows the
                    // alert.
                    if(activity.findByCode(examLabo1.getCodeExamen())){

                        Alerte.getAlerte(activity, false, "This code already exists !");

                    }else{
                        Intent output = new Intent();
                        // Passing the object as an extra compiles only because ExamLabo is
                        // Serializable or Parcelable.
                        output.putExtra("examLabo", examLabo1);

                        // The mode is "2" only when posFiltre is 2; any other value, e.g. 0 or 1,
                        // sends "1".
                        if(activity.posFiltre == 2){
                            output.putExtra("mode", "2");
                        }else {
                            output.putExtra("mode", "1");
                        }
                        activity.setResult(Activity.RESULT_OK, output);
                        activity.finish();
                    }
                    // Runs in both outcomes, after finish on the success path and after the alert
                    // on a duplicate.
                    KeyboardUtil.hideSoftKeyboard(activity);
                }catch (Exception E){
                    E.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return examLabos.size();
    }
    private class ExamLaboFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query and each candidate are lowercased with the same default locale, so
            // matching ignores case: "hb" matches the code "HB01".
            String filterString = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();
            if (filterString.length() > 0) {

                // every query searches the full list
                if (previousLength > constraint.length()) {
                    previousLength = constraint.length();
                } else {
                    previousLength = constraint.length();
                }

                final ArrayList<ExamLabo> filterList = new ArrayList<ExamLabo>();
                // Searches the full list examLabosRecherche, so any query finds every match.
                for (int i = 0; i < examLabosRecherche.size(); i++) {
                    // A row matches when either its code or its name contains the query as a
                    // substring.
                    if ((examLabosRecherche.get(i).getCodeExamen().toLowerCase(Locale.getDefault()).contains(filterString))||(examLabosRecherche.get(i).getExamen().toLowerCase(Locale.getDefault()).contains(filterString))) {
                        filterList.add(examLabosRecherche.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {

                previousLength = 0;
                results.count = examLabosRecherche.size();
                // An empty query returns the unfiltered list object itself, so examLabos and
                // examLabosRecherche become the same list again.
                results.values = examLabosRecherche;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {


            try {
                // Filter calls publishResults on the UI thread after performFiltering runs in the
                // background, so the swap and redraw happen where the RecyclerView expects them.
                examLabos = (ArrayList<ExamLabo>) results.values;
                notifyDataSetChanged();


            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        }

    }
}
