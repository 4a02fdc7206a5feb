/*
 * Backs a list of Vtraitement entries, each with a name and a quantity, that can be narrowed by a
 * case-insensitive substring of the name. Three lists work together. vListTraitementListAll keeps
 * the full set from construction. Filtering builds filteredVListTraitementList from it.
 * vListTraitementList holds what is currently shown and drives getCount, getItem and getView.
 * getFilter hands out one lazily created ArticleFilter: performFiltering computes the matches, and
 * publishResults copies them into the shown list and the base ArrayAdapter before notifying.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Vtraitement;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MedicamentAdapter extends ArrayAdapter<Vtraitement> implements Filterable {

    LayoutInflater vi;
    int Resource;
    MedicamentAdapter.ViewHolder holder;
    ArrayList<Vtraitement> vListTraitementList;
    /**
     * Never changed after construction. Each filter run starts from this full set, so narrowing
     * and then widening the text brings earlier entries back.
     */
    ArrayList<Vtraitement> vListTraitementListAll;
    ArrayList<Vtraitement> filteredVListTraitementList;
    Context context;

    ArticleFilter mFilter;

    public MedicamentAdapter(Context context, int resource, ArrayList<Vtraitement> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // Both fields are separate copies of objects, so filtering never alters the caller's list
        // through them.
        vListTraitementList = new ArrayList<Vtraitement> (objects);
        vListTraitementListAll = new ArrayList<Vtraitement> (objects);
        filteredVListTraitementList = new ArrayList<Vtraitement>();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                holder = new MedicamentAdapter.ViewHolder();
                convertView = vi.inflate(Resource, null);

                holder.txtNomMedicament = (TextView) convertView.findViewById(R.id.textAutoComplete);
                holder.textQuantite = (TextView) convertView.findViewById(R.id.textQuantite);
                convertView.setTag(holder);
            } else {
                holder = (MedicamentAdapter.ViewHolder) convertView.getTag();
            }

            // Uses the overridden getItem, so the row reflects the filtered list rather than the
            // base adapter's storage.
            final Vtraitement vtraitement = getItem(position);
            holder.txtNomMedicament.setText(vtraitement.getDesart().toString());
            holder.textQuantite.setText(String.valueOf(vtraitement.getQuantite()));

        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return convertView;
    }


    @Override
    public int getCount() {
        return vListTraitementList.size();
    }

    @Override
    public Vtraitement getItem(int position) {
        return vListTraitementList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public Filter getFilter() {

        if(mFilter == null){
            mFilter = new ArticleFilter();
        }
        return mFilter;
    }

    static class ViewHolder {
        public TextView txtNomMedicament;
        public TextView textQuantite;
    }

    /**
     * As an Android Filter, performFiltering runs on a background thread and publishResults runs
     * on the UI thread.
     */
    private class ArticleFilter extends Filter {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                List<Vtraitement> data = (List<Vtraitement>) results.values;

                // Only a non-empty result replaces the shown list, so a filter that matches
                // nothing leaves the previous entries visible.
                if(results != null && results.count > 0){
                    clear();
                    for(Vtraitement items : data){
                        add(items);
                    }
                    vListTraitementList.clear();
                    vListTraitementList.addAll(data);
                    notifyDataSetChanged();
                }

            }catch (Exception e){
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            try {
                if (constraint != null && constraint.length() > 0) {
                    // A new list is created at the start of each filtered run, so a result still
                    // being published is never modified.
                    filteredVListTraitementList = new ArrayList<Vtraitement>();
                    for (final Vtraitement vtraitement : vListTraitementListAll) {
                        // Both sides are lowercased with the default locale, so a constraint "ASE"
                        // matches a name "Base".
                        if (vtraitement.getDesart().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                            filteredVListTraitementList.add(vtraitement);
                        }
                    }
                    results.values = filteredVListTraitementList;
                    results.count = filteredVListTraitementList.size();
                } else {
                    // A null or empty constraint yields the full list, so clearing the text
                    // restores every entry.
                    results.values = vListTraitementListAll;
                    results.count = vListTraitementListAll.size();
                }
            }catch (Exception e){
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
            return results;
        }
    }

}
