/*
 * Binds ConsigneAudio records to list rows. Each row shows a name built from the audio file name
 * and id, the date and hour of the record, and a state label with a matching icon. getView reuses
 * rows through a ViewHolder kept in the view tag and rebuilds every field on each call.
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
import com.ixsalin.dmiLybia.model.ConsigneAudio;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;

import java.util.ArrayList;

public class ConsigneAudioAdapter extends ArrayAdapter<ConsigneAudio> {


    LayoutInflater vi;
    int Resource;
    /**
     * Holds the row that getView bound last, and is replaced on every call.
     */
    ViewHolder holder;
    ArrayList<ConsigneAudio> consigneAudioList;
    Context context;
    /**
     * Scratch value for the state label, reset at the start of each bind so no text carries over
     * between rows.
     */
    String etat = "";

    public ConsigneAudioAdapter(Context context, int resource, ArrayList<ConsigneAudio> consigneAudioList) {
        super(context, resource, consigneAudioList);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.consigneAudioList = consigneAudioList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Exceptions during binding, such as a null state or date, are logged through MessageLog,
        // and the view is returned partly filled.
        try {
            if (convertView == null) {

                holder = new ConsigneAudioAdapter.ViewHolder();
                convertView = vi.inflate(Resource, null);

                holder.nomCons = (TextView) convertView.findViewById(R.id.nomCons);
                holder.heureCons = (TextView) convertView.findViewById(R.id.heureCons);
                holder.dateCons = (TextView) convertView.findViewById(R.id.dateCons);
                holder.etatCons = (TextView) convertView.findViewById(R.id.etatConsigne);
                holder.iconCons = (ImageView) convertView.findViewById(R.id.iconCons);

                convertView.setTag(holder);

            } else {
                holder = (ConsigneAudioAdapter.ViewHolder) convertView.getTag();
            }

            // For a file name "a.mp3" and id "7", the name line reads "a.mp3-7".
            holder.nomCons.setText( consigneAudioList.get(position).getAudioFileName() + "-" + consigneAudioList.get(position).getId());

            holder.dateCons.setText(Html.fromHtml("<b>Date : </b>" + DateFunction.getDate(consigneAudioList.get(position).getDateConsigne())));

            holder.heureCons.setText(Html.fromHtml("<b>Heure : </b>" + DateFunction.getHeure(consigneAudioList.get(position).getDateConsigne())));

            // This is the default label for any state other than NL, NF, F or S. For those states
            // the icon is cleared, so a recycled row does not keep its earlier image.
            etat = "Non Exécuter";
            holder.iconCons.setImageDrawable(null);
            // States are compared with case-sensitive equals, so "nl" falls through to the default
            // label.
            if (consigneAudioList.get(position).getEtat().equals("NL")) {
                holder.iconCons.setImageResource(R.drawable.mp3);
                etat = "Non Lu";
            } else if (consigneAudioList.get(position).getEtat().equals("NF")) {
                holder.iconCons.setImageResource(R.drawable.mp3o);
                // For state NF the label names the listening user in bold, as in "Ecoutée par
                // <b>name</b>", which is rendered as HTML below.
                etat = "Ecoutée par <b>" + consigneAudioList.get(position).getUserEcoute() + "</b>";
            } else if (consigneAudioList.get(position).getEtat().equals("F")) {
                holder.iconCons.setImageResource(R.drawable.mp3f);
                etat = "Exécutée";
            } else if (consigneAudioList.get(position).getEtat().equals("S")) {
                holder.iconCons.setImageResource(R.drawable.mp3red);
                etat = "Supprimée";
            }

            // The label gets a bold "Etat :" prefix and goes through Html.fromHtml, so any markup
            // inside the user name is rendered as well.
            holder.etatCons.setText(Html.fromHtml("<b>Etat : </b>" + etat));

        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return convertView;
    }

    /**
     * Keeps the row views so lookups happen once per inflated row.
     */
    static class ViewHolder {
        public TextView nomCons;
        public TextView heureCons;
        public TextView dateCons;
        public TextView etatCons;
        public ImageView iconCons;
    }
}
