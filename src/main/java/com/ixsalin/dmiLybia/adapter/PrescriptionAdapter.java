/*
 * Lists prescriptions by designation. Rows that have both a stop hour and an end-of-treatment date
 * get an arrow icon and the hour. Tapping the designation opens a MaterialDialog with the
 * posology. The row's position is stored as the view id, so click listeners can look the
 * prescription up again.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Prescription;

import java.util.ArrayList;

public class PrescriptionAdapter extends ArrayAdapter<Prescription> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    Context context;
    ArrayList<Prescription> prescriptions;

    public PrescriptionAdapter(Context context, int resource, ArrayList<Prescription> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.prescriptions = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows inflate the layout and cache their five views in a tagged holder. Recycled rows
        // reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.txtHeureArret = (TextView) convertView.findViewById(R.id.txtHeureArret);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.iconArret = (ImageView) convertView.findViewById(R.id.iconArret);
            holder.stop = (Button) convertView.findViewById(R.id.stop);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Both the position text view and txtDesc show the designation, and the text color is
        // forced to black on each bind.
        holder.position.setText(prescriptions.get(position).getDesignation());
        holder.txtDesc.setText(prescriptions.get(position).getDesignation());
        holder.txtDesc.setTextColor(Color.parseColor("#000000"));
        // Both strings must be non-null and non-empty. For example, heureArret "14" with any end
        // date shows the arrow and "(14 h)". In every other case the icon background becomes
        // transparent and the text is cleared, so a recycled row drops a previous arrow.
        if (prescriptions.get(position).getHeureArret() != null
                && prescriptions.get(position).getHeureArret().length() > 0
                && prescriptions.get(position).getDateFinTrait() != null
                && prescriptions.get(position).getDateFinTrait().length() > 0) {
            holder.iconArret.setBackgroundResource(R.drawable.arrow);
            holder.txtHeureArret.setText("(" + prescriptions.get(position).getHeureArret() + " h)");
        } else {
            holder.iconArret.setBackgroundResource(android.R.color.transparent);
            holder.txtHeureArret.setText("");
        }
        // The position is stored as the view id. The listener reads it back with getId and indexes
        // prescriptions, so the list must be redrawn after it changes, or a tap may reach the
        // wrong item.
        holder.position.setId(position);

        holder.position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                Prescription prescription = prescriptions.get(id);
                // The dialog uses the designation as its title and the posology as its body, with
                // a single OK button.
                new MaterialDialog.Builder(context)
                        .title(prescription.getDesignation())
                        .content(prescription.getPosologie())
                        .positiveText("OK")
                        .show();

            }
        });

        // The stop button uses the same id-as-position scheme.
        holder.stop.setId(position);
        holder.stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                final Prescription prescription = prescriptions.get(id);


            }
        });

        return convertView;
    }

    /**
     * Cached views of one prescription row.
     */
    static class ViewHolder {
        public TextView txtDesc;
        public TextView txtHeureArret;
        public TextView position;
        public ImageView iconArret;
        public Button stop;

    }
    ;
}
