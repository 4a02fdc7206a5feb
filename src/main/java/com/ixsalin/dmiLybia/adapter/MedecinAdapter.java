/*
 * Shows physician names, one Medecin per row, in a single TextView cached through a ViewHolder
 * tag. Binding errors are caught and logged through MessageLog rather than thrown.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Medecin;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class MedecinAdapter extends ArrayAdapter<Medecin> {
    LayoutInflater vi;
    int Resource;
    MedecinAdapter.ViewHolder holder;
    ArrayList<Medecin> medecintList;
    Context context;

    public MedecinAdapter(Context context, int resource, ArrayList<Medecin> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // A copy of the caller's list taken once at construction. Later edits to the caller's list
        // do not change the names getView reads from this copy.
        medecintList = new ArrayList<Medecin> (objects);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                holder = new MedecinAdapter.ViewHolder();
                convertView = vi.inflate(Resource, null);

                holder.txtMedecin = (TextView) convertView.findViewById(R.id.txtMedecin);
                convertView.setTag(holder);
            } else {
                holder = (MedecinAdapter.ViewHolder) convertView.getTag();
            }

            // A null name or an out-of-range position throws here; the catch logs it, and the
            // recycled view keeps its previous text.
            holder.txtMedecin.setText(medecintList.get(position).getNomMed().toString());
        }catch (Exception e){
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        
        return convertView;
        
    }

    static class ViewHolder {
        public TextView txtMedecin;
    }
}
