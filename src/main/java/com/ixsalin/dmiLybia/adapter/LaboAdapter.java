/*
 * Binds Labo items to rows that show a PDF availability icon and three labelled lines: physician,
 * request date and exam designation. The labels are chosen by the device locale's language, Arabic
 * for "ar" and English for any other. They are rendered with Html.fromHtml so the label part
 * appears bold. Count, items and ids all come straight from labosList.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.Labo;
import com.ixsalin.dmiLybia.utils.DateFunction;

import java.util.ArrayList;

public class LaboAdapter extends ArrayAdapter<Labo> {

    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    /**
     * Same list instance the caller passed, so caller changes to it show up at the next getCount
     * and getView.
     */
    ArrayList<Labo> labosList;
    Context context;

    public LaboAdapter(Context context, int resource, ArrayList<Labo> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        labosList = objects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return labosList.size();
    }

    @Override
    public Labo getItem(int position) {
        return labosList.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the row id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(Resource, null);

            holder.contenuePDF = (ImageView) convertView.findViewById(R.id.pdf);
            holder.medecinTraitant = (TextView) convertView.findViewById(R.id.Lmedecin);
            holder.dateRealisation = (TextView) convertView.findViewById(R.id.codeDemande);
            holder.codeDemande = (TextView) convertView.findViewById(R.id.date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The PDF flag is a string: any value containing "true" shows the active PDF icon, and
        // anything else shows the off icon.
        if (labosList.get(position).getContenuePDF().contains("true")){
            holder.contenuePDF.setImageResource(R.drawable.pdf);
        }else {
            holder.contenuePDF.setImageResource(R.drawable.pdfoff);
        }

        // The language is read from the current configuration on every bind, so a locale change
        // takes effect the next time rows are redrawn.
        String selectedLanguage = context.getResources().getConfiguration().locale.getLanguage();
        switch (selectedLanguage){
            case "ar":
                holder.medecinTraitant.setText(Html.fromHtml("<b>" + "الطبيب " + "</b>" + "  " + labosList.get(position).getMedecinTraitant()));
                // DateFunction.getDate formats the raw realisation date before it is placed after
                // the bold label.
                holder.dateRealisation.setText(Html.fromHtml("<b> " + "تاريخ الطلب " + "</b>" + "  " + DateFunction.getDate(labosList.get(position).getDateRealisation())));
                holder.codeDemande.setText(Html.fromHtml("<b>" + "الإختبار" + "</b>" + "  " + labosList.get(position).getDesignationExamen()));
                break;

            default:
                holder.medecinTraitant.setText(Html.fromHtml("<b>" + "Physician" + " :" + "</b>" + " " + labosList.get(position).getMedecinTraitant()));
                holder.dateRealisation.setText(Html.fromHtml("<b>" + "Request Date" + " :" + "</b>" + " " + DateFunction.getDate(labosList.get(position).getDateRealisation())));
                holder.codeDemande.setText(Html.fromHtml("<b>" + "Exams" + " :" + "</b>" + " " + labosList.get(position).getDesignationExamen()));
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView medecinTraitant;
        public TextView dateRealisation;
        public TextView codeDemande;
        public ImageView contenuePDF;
    }
}
