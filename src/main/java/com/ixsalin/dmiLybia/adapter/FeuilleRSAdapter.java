/*
 * `RecyclerView` adapter for a care sheet laid out as rows of 24 hour columns. Each holder builds
 * its own 24 label cells and 24 value cells once. `onBindViewHolder` resets every cell, because
 * holders are recycled, then `setDetailFeuille` fills them from the row's `FeuilleRS` entries. The
 * shared `heures` list ties an hour text to a column: its index in the list is the column number.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.model.FeuilleAndroid;
import com.ixsalin.dmiLybia.model.FeuilleRS;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

/**
 * Large-screen sibling of FeuilleSmallRSAdapter: one row per FeuilleAndroid with all 24 hour
 * columns of heures at once. Each entry fills the column whose label equals its hour.
 */
public class FeuilleRSAdapter extends RecyclerView.Adapter<FeuilleRSAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<FeuilleAndroid> feuilleRSArrayList;
    /**
     * Column labels in display order. Only the first 24 are shown, and an entry's hour must equal
     * one of them exactly to be placed.
     */
    private ArrayList<String> heures;

    public FeuilleRSAdapter(Context context, ArrayList<FeuilleAndroid> feuilleRSArrayList, ArrayList<String> heure) {
        this.feuilleRSArrayList = feuilleRSArrayList;
        this.context = context;
        this.heures = heure;
    }

    @Override
    public int getItemCount() {
        return feuilleRSArrayList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_feuille_rs, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        FeuilleAndroid feuille = feuilleRSArrayList.get(position);
        String traitement = "";
        String designation = "";
        // A row with no entries shows blank titles. Otherwise the titles come from its first entry
        // only.
        if (feuille.getFeuilleRS().size() > 0) {
            traitement = feuille.getFeuilleRS().get(0).getTitre();
            designation = feuille.getFeuilleRS().get(0).getDesignation();
        }
        holder.txtTitre.setText(designation);
        holder.txtTitreSec1.setText(traitement);
        // Same header rule as the small screen: first row, or a row whose type differs from the
        // previous one.
        if (position == 0 || !feuilleRSArrayList.get(position - 1).getType().equalsIgnoreCase(feuille.getType())) {
            OtherFunction.showView(holder.linTitre);
            holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorPress));
        } else {
            OtherFunction.hideView(holder.linTitre);
        }
        // Every cell is cleared because a recycled holder still shows the last row it drew. With
        // fewer than 24 labels, the extra label cells are left blank.
        for (int h = 0; h < 24; h++) {
            holder.txtHeures[h].setText(h < heures.size() ? heures.get(h) : "");
            holder.txtVals[h].setText("");
            holder.txtVals[h].setBackgroundResource(0);
            // Planned cells get white text, so the colour is reset by copying the label cell's
            // colours.
            holder.txtVals[h].setTextColor(holder.txtHeures[h].getTextColors());
        }
        holder.txtValTot.setText("");
        holder.imgInfo.setVisibility(View.GONE);
        // The icon and tooltip listener of a previous binding are removed; `setDetailFeuille` sets
        // them again only if an entry has text.
        holder.linConsigne.setOnClickListener(null);
        setDetailFeuille(feuille.getFeuilleRS(), holder);
    }

    /**
     * Writes each entry's quantity under its hour (only when retourn is "false"), planned entries
     * in white on planif_bg, a red "↨" at the stop hour, and the realised Intakes/output total.
     */
    public void setDetailFeuille(final List<FeuilleRS> feuilleRS, MyViewHolder holder) {
        // Sum of realised Intakes and output quantities. Both titles add; neither subtracts.
        int valTot = 0;
        for (int i = 0; i < feuilleRS.size(); i++) {
            final FeuilleRS rs = feuilleRS.get(i);
            // The column is the label's index, so with labels "08", "09", … an hour of "09" lands
            // in column 1. An hour not in the list gives -1 and is not written.
            int h = heures.indexOf(rs.getHeurePrise());
            if (h >= 0 && h < 24 && rs.getRetourn().equalsIgnoreCase("false")) {
                holder.txtVals[h].setText(rs.getQuantite());
                // An empty realisation hour means the entry is not done yet.
                if (rs.getHeureRealisation().equals("")) {
                    holder.txtVals[h].setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                    holder.txtVals[h].setTextColor(context.getResources().getColor(R.color.white));
                }
            }
            // Example: realised Intakes of "200" and output of "150" give 350. A quantity that is
            // not a whole number is logged and left out, and planned entries count for nothing.
            if ((rs.getTitre().equalsIgnoreCase("Intakes") || rs.getTitre().equalsIgnoreCase("output"))
                    && !rs.getHeureRealisation().equals("")) {
                try {
                    valTot += Integer.parseInt(rs.getQuantite());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Diet entries never show the info icon. For other titles the instruction wins over
            // the observation, and Intakes use only their instruction. When several entries have
            // text, the last one decides the icon and the tooltip.
            if (!rs.getTitre().equalsIgnoreCase("diet")) {
                String texte = !rs.getConsigne().equals("") ? rs.getConsigne()
                        : (!rs.getTitre().equalsIgnoreCase("Intakes") ? rs.getObservation() : "");
                if (!texte.equals("")) {
                    holder.imgInfo.setBackgroundResource(!rs.getConsigne().equals("") ? R.drawable.info_consigne : R.drawable.ic_info);
                    holder.imgInfo.setVisibility(View.VISIBLE);
                    // The anonymous listener needs a final copy of the text chosen for this entry.
                    final String info = texte;
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Tooltip.Builder(view)
                                    .setCancelable(true)
                                    .setBackgroundColor(context.getResources().getColor(R.color.md_blue_grey_50))
                                    .setTextColor(context.getResources().getColor(R.color.md_black_1000))
                                    .setGravity(Gravity.TOP)
                                    .setText(OtherFunction.fromHtml(info).toString()).show();
                        }
                    });
                }
            }
            // This runs after the quantity is written, so a stop hour in the same column replaces
            // that entry's quantity with the marker.
            int arret = heures.indexOf(rs.getHeureArret());
            if (!rs.getHeureArret().equals("") && arret >= 0 && arret < 24) {
                holder.txtVals[arret].setText("↨");
                holder.txtVals[arret].setTextColor(context.getResources().getColor(R.color.md_red_800));
            }
        }
        // A total of 0 leaves the cell empty rather than showing "0".
        if (valTot != 0)
            holder.txtValTot.setText(String.valueOf(valTot));
    }

    /**
     * The 24 hour labels and value cells are made here, in linHeures and linValeurs.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitre, txtTitreSec1, txtValTot;
        LinearLayout linTitre, linConsigne;
        View imgInfo;
        /**
         * Filled once in the constructor; index `h` in both arrays is the same hour column.
         */
        TextView[] txtHeures = new TextView[24];
        TextView[] txtVals = new TextView[24];

        MyViewHolder(View view) {
            super(view);
            txtTitre = view.findViewById(R.id.txtTitre);
            txtTitreSec1 = view.findViewById(R.id.txtTitreSec1);
            txtValTot = view.findViewById(R.id.txtValTot);
            linTitre = view.findViewById(R.id.lin_Titre);
            linConsigne = view.findViewById(R.id.lin_consigne);
            imgInfo = view.findViewById(R.id.imgInfo);
            LinearLayout linHeures = view.findViewById(R.id.linHeures);
            LinearLayout linValeurs = view.findViewById(R.id.linValeurs);
            // Built once per holder, never per bind, so rebinding does not add cells.
            for (int h = 0; h < 24; h++) {
                txtHeures[h] = cellule(linHeures);
                txtVals[h] = cellule(linValeurs);
            }
        }

        private TextView cellule(LinearLayout parent) {
            TextView txt = new TextView(parent.getContext());
            txt.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives all 24 cells an equal share of the row. Label column `h`
            // therefore sits above value column `h`.
            parent.addView(txt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return txt;
        }
    }
}
