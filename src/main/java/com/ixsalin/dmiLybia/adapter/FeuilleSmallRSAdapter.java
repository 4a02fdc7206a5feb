/*
 * Binds a RecyclerView of rows, each a FeuilleAndroid holding a list of FeuilleRS entries, to a
 * grid of twelve hour columns. onBindViewHolder fills the twelve header cells from heures, using
 * the first twelve values when etat is "first" and the next twelve otherwise. It then decides
 * whether the row shows a title band, resets and sizes the cells, and hands the row's entries to
 * setDetailFeuille. That method places each entry's quantity under the header cell whose text
 * equals the entry's hour, totals realised Intakes/output quantities and wires an info tooltip,
 * calling setHeureArretIcon for stop hours. The header texts must be set before setDetailFeuille
 * reads them, and updateEtat rebinds every row after switching halves.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * Holders are recycled, so each bind that reaches setDetailFeuille first resets weights, gravity,
 * cell text, colors, text size, the icon and the click listener, and only then applies the row's
 * own values.
 */
public class FeuilleSmallRSAdapter extends RecyclerView.Adapter<FeuilleSmallRSAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<FeuilleAndroid> feuilleRSArrayList;
    /**
     * Hour labels for the header cells. Indices 0 to 11 are read for the "first" half and 12 to 23
     * otherwise. With fewer than 24 labels, the second half throws on get; the exception is caught
     * in onBindViewHolder and the rest of that row's binding is skipped.
     */
    private ArrayList<String> heures;
    /**
     * Selects which half of heures is shown. It is compared case-insensitively with "first", and
     * any other value selects the second half. It comes from the constructor's state argument and
     * is replaced by updateEtat.
     */
    private String etat;
    private String state;


    public FeuilleSmallRSAdapter(Context context, ArrayList<FeuilleAndroid> feuilleRSArrayList,
                                 ArrayList<String> heure, String state) {
        this.feuilleRSArrayList = feuilleRSArrayList;
        this.context = context;
        this.heures = heure;
        this.etat = state;
    }

    /**
     * Returns the same count as getItemCount; RecyclerView itself only calls getItemCount.
     */
    public int getCount() {
        return feuilleRSArrayList.size();
    }

    public FeuilleAndroid getItem(int position) {
        return feuilleRSArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the row's data.
        return position;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what later binds
     * show.
     */
    public ArrayList<FeuilleAndroid> getItems() {
        return feuilleRSArrayList;
    }

    @Override
    public int getItemCount() {
        return feuilleRSArrayList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the layout params resolve against it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_feuille_rs_small_screen, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Any exception during binding is caught and printed, for example a heures list too short
        // for the chosen half or a null field in a row. The holder is left in whatever state it
        // had reached.
        try {
            // The header texts are set first because setDetailFeuille finds each entry's column by
            // comparing the entry's hour with these texts.
            if (etat.equalsIgnoreCase("first")) {
                holder.txt1.setText(heures.get(0));
                holder.txt2.setText(heures.get(1));
                holder.txt3.setText(heures.get(2));
                holder.txt4.setText(heures.get(3));
                holder.txt5.setText(heures.get(4));
                holder.txt6.setText(heures.get(5));
                holder.txt7.setText(heures.get(6));
                holder.txt8.setText(heures.get(7));
                holder.txt9.setText(heures.get(8));
                holder.txt10.setText(heures.get(9));
                holder.txt11.setText(heures.get(10));
                holder.txt12.setText(heures.get(11));
                // The total columns are width-hidden only in the first half; the second half
                // gives them back their weight.
                OtherFunction.hideWidth(holder.txtValTot);
                OtherFunction.hideWidth(holder.txtValTotSec1);

            } else {
                // Second half: with etat "second", for example, txt1 shows heures.get(12) and
                // txt12 shows heures.get(23).
                holder.txt1.setText(heures.get(12));
                holder.txt2.setText(heures.get(13));
                holder.txt3.setText(heures.get(14));
                holder.txt4.setText(heures.get(15));
                holder.txt5.setText(heures.get(16));
                holder.txt6.setText(heures.get(17));
                holder.txt7.setText(heures.get(18));
                holder.txt8.setText(heures.get(19));
                holder.txt9.setText(heures.get(20));
                holder.txt10.setText(heures.get(21));
                holder.txt11.setText(heures.get(22));
                holder.txt12.setText(heures.get(23));
                // Weight 1 brings back the total columns that the first half collapsed, since the
                // same holder can serve both halves after updateEtat.
                OtherFunction.changeWeight(holder.txtValTot, 1f);
                OtherFunction.changeWeight(holder.txtValTotSec1, 1f);
            }
            // The title and designation come only from the row's first entry; a row without
            // entries keeps both empty.
            String traitement = "";
            String designation = "";
            if (feuilleRSArrayList.get(position).getFeuilleRS().size() > 0) {
                traitement = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre();
                designation = feuilleRSArrayList.get(position).getFeuilleRS().get(0).getDesignation();
            }

            // A title band opens the list and each run of rows sharing a type, compared
            // case-insensitively with the previous row. For example, types "0","0","1" show the
            // band on rows 0 and 2 only.
            if (position == 0) {
                OtherFunction.showView(holder.linTitre);
                holder.txtTitreSec1.setText(traitement);
                holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorPress));
                holder.txtTitre.setText(designation);
            } else if (!feuilleRSArrayList.get(position - 1).getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getType())) {
                OtherFunction.showView(holder.linTitre);
                holder.txtTitreSec1.setText(traitement);
                holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorPress));
                holder.txtTitre.setText(designation);
            } else {
                // The band is hidden by default for a row that continues its run. txtTitre still
                // receives the designation below.
                OtherFunction.hideView(holder.linTitre);
                // Only a type exactly equal to "0" gets the sub-entry check. The previous row's
                // type is already known to match here.
                if (feuilleRSArrayList.get(position).getType().equals("0")) {
                    // Within a run of type "0" rows, a header with the new title is shown again
                    // when the first sub-entry's type changes. The check is skipped when either
                    // row has no sub-entry.
                    if (feuilleRSArrayList.get(position - 1).getFeuilleRS().size() > 0
                            && feuilleRSArrayList.get(position).getFeuilleRS().size() > 0
                            && !feuilleRSArrayList.get(position - 1).getFeuilleRS().get(0).getType().equalsIgnoreCase(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getType())) {
                        OtherFunction.showView(holder.linTitre);
                        holder.txtTitreSec1.setText(feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre());
                        holder.linTitre.setBackgroundColor(context.getResources().getColor(R.color.backgroundColorPress));
                    }
                }
                holder.txtTitre.setText(designation);
            }
            // linsection is hidden when the row's traitement is empty and shown otherwise, so a
            // recycled holder never keeps the previous row's visibility.
            if (feuilleRSArrayList.get(position).getTraitement().equals(""))
                OtherFunction.hideView(holder.linsection);
            else
                OtherFunction.showView(holder.linsection);

            // A recycled holder starts with the layout's weights and gravity, which a diet row
            // changes.
            OtherFunction.changeWeight(holder.txtTitre, 1f);
            OtherFunction.changeWeight(holder.txtTitreSec1, 4f);
            holder.txtTitreSec1.setGravity(Gravity.CENTER);
            // Every child tagged "TAG-VIEW" under the item gets weight 1 back. These include the
            // cells that a diet row passes to hideWidth below.
            for (View cell : OtherFunction.getViewsByTag((ViewGroup) holder.itemView, "TAG-VIEW"))
                OtherFunction.changeWeight((TextView) cell, 1f);
            // The diet layout is chosen from the first entry alone. Rows without entries keep the
            // defaults set just above.
            if (feuilleRSArrayList.get(position).getFeuilleRS().size() > 0)
                if (feuilleRSArrayList.get(position).getFeuilleRS().get(0).getTitre().equalsIgnoreCase("diet")) {
                    OtherFunction.changeWeight(holder.txtTitre, 16f);
                    OtherFunction.changeWeight(holder.txtTitreSec1, 16f);
                    holder.txtTitreSec1.setGravity(Gravity.LEFT);
                    // Tagged cells are gathered only inside linsection and linTitre, so tagged
                    // views elsewhere in the item keep the weight 1 set above.
                    ArrayList<View> AllTxt = OtherFunction.getViewsByTag(holder.linsection, "TAG-VIEW");
                    ArrayList<View> AllTxtSec1 = OtherFunction.getViewsByTag(holder.linTitre, "TAG-VIEW");
                    for (int i = 0; i < AllTxt.size(); i++)
                        OtherFunction.hideWidth(AllTxt.get(i));
                    for (int i = 0; i < AllTxtSec1.size(); i++)
                        OtherFunction.hideWidth(AllTxtSec1.get(i));
                }
            // Fills the twelve value cells, the total and the info icon from all of the row's
            // entries.
            setDetailFeuille(feuilleRSArrayList.get(position).getFeuilleRS(), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the row's cells, then walks feuilleRS once. Each entry can fill one value cell, add
     * to the running total, replace the info icon and its click listener, and mark a stop hour.
     * Later entries override earlier ones on the same cell text or on the listener.
     */
    public void setDetailFeuille(final List<FeuilleRS> feuilleRS, MyViewHolder holder) {
        // Running sum of realised Intakes/output quantities across all entries, whichever hour or
        // half they fall in and whatever their retourn value.
        int valTot = 0;
        // A recycled holder starts with empty cells in the layout's look.
        for (TextView val : new TextView[]{holder.txtVal1, holder.txtVal2, holder.txtVal3, holder.txtVal4, holder.txtVal5, holder.txtVal6,
                holder.txtVal7, holder.txtVal8, holder.txtVal9, holder.txtVal10, holder.txtVal11, holder.txtVal12}) {
            val.setText("");
            val.setBackgroundResource(0);
            // The text color is copied from header cell txt1. This undoes the white of a planned
            // cell and the red of a stop-hour mark.
            val.setTextColor(holder.txt1.getTextColors());
            // Size 11 undoes the size 20 that setHeureArretIcon gives a stop-hour cell.
            val.setTextSize(11);
        }
        // The icon and listener stay cleared unless an entry below has an observation or consigne,
        // so a recycled row does not keep another row's tooltip.
        holder.imgInfo.setVisibility(View.GONE);
        holder.linConsigne.setOnClickListener(null);
        for (int i = 0; i < feuilleRS.size(); i++) {
            String heureRS = feuilleRS.get(i).getHeurePrise();
            // The entry goes to the first header cell whose text equals its hour. An hour outside
            // the shown half matches no cell and leaves the grid unchanged, though it can still
            // count toward the total.
            if (holder.txt1.getText().equals(heureRS)) {
                // Only entries whose retourn is "false", in any case, show their quantity; other
                // entries put nothing in the cell. The same rule repeats for each of the twelve
                // columns.
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal1.setText(feuilleRS.get(i).getQuantite());
                    // An empty realisation hour marks a planned entry, shown with the planif_bg
                    // background and white text. A realised entry keeps the reset look.
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal1.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal1.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt2.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal2.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal2.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal2.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt3.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal3.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal3.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal3.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt4.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal4.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal4.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal4.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt5.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal5.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal5.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal5.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt6.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal6.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal6.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal6.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt7.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal7.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal7.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal7.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt8.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal8.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal8.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal8.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt9.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal9.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal9.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal9.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt10.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal10.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal10.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal10.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt11.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal11.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal11.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal11.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else if (holder.txt12.getText().equals(heureRS)) {
                if (feuilleRS.get(i).getRetourn().equalsIgnoreCase("false")) {
                    holder.txtVal12.setText(feuilleRS.get(i).getQuantite());
                    if (feuilleRS.get(i).getHeureRealisation().equals("")) {
                        holder.txtVal12.setBackgroundColor(context.getResources().getColor(R.color.planif_bg));
                        holder.txtVal12.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            }

            // Sum of realised intake/output quantities
            if ((feuilleRS.get(i).getTitre().equalsIgnoreCase("Intakes") || feuilleRS.get(i).getTitre().equalsIgnoreCase("output"))
                    && !feuilleRS.get(i).getHeureRealisation().equals("")) {
                // Example: a realised Intakes "200" and a realised output "150" add up to 350. An
                // unparseable quantity such as "2.5" is logged and adds 0. A planned Intakes entry
                // with an empty realisation hour adds nothing.
                int QTE = 0;
                try {
                    QTE = Integer.parseInt(feuilleRS.get(i).getQuantite());
                } catch (NumberFormatException e) {
                    Log.e("errorTotal", e.getMessage());
                }
                valTot += QTE;
            }
            // Diet entries never set the info icon. For other titles, an observation sets the
            // ic_info icon unless the title is Intakes. A consigne then replaces both the icon and
            // the listener, so with several entries the last qualifying one decides what a tap
            // shows.
            if (!feuilleRS.get(i).getTitre().equalsIgnoreCase("diet")) {
                if (!feuilleRS.get(i).getTitre().equalsIgnoreCase("Intakes") && !feuilleRS.get(i).getObservation().equals("")) {
                    holder.imgInfo.setBackgroundResource(R.drawable.ic_info);
                    holder.imgInfo.setVisibility(View.VISIBLE);
                    // The loop index is copied into a final local so the listener can read that
                    // entry from the same list when it is clicked.
                    final int index = i;
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The observation is rendered from HTML and reduced to plain text for
                            // a tooltip anchored on the tapped view with top gravity. The consigne
                            // tooltip below uses the same builder options.
                            new Tooltip.Builder(view)
                                    .setCancelable(true)
                                    .setDismissOnClick(false)
                                    .setCornerRadius(10f)
                                    .setMargin(-15f)
                                    .setBackgroundColor(context.getResources().getColor(R.color.md_blue_grey_50))
                                    .setTextColor(context.getResources().getColor(R.color.md_black_1000))
                                    .setGravity(Gravity.TOP)
                                    .setTextSize(13f)
                                    .setText(OtherFunction.fromHtml(feuilleRS.get(index).getObservation()).toString()).show();
                        }
                    });
                }
                // This check runs after the observation one, so a consigne on the same entry wins
                // the icon and the listener.
                if (!feuilleRS.get(i).getConsigne().equals("")) {
                    holder.imgInfo.setBackgroundResource(R.drawable.info_consigne);
                    holder.imgInfo.setVisibility(View.VISIBLE);
                    final int index = i;
                    holder.linConsigne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Tooltip.Builder(view)
                                    .setCancelable(true)
                                    .setDismissOnClick(false)
                                    .setCornerRadius(10f)
                                    .setMargin(-15f)
                                    .setBackgroundColor(context.getResources().getColor(R.color.md_blue_grey_50))
                                    .setTextColor(context.getResources().getColor(R.color.md_black_1000))
                                    .setGravity(Gravity.TOP)
                                    .setTextSize(13f)
                                    .setText(OtherFunction.fromHtml(feuilleRS.get(index).getConsigne()).toString()).show();
                        }
                    });
                }
            }
            // The stop hour is applied after the same entry's quantity, so the arrow replaces that
            // quantity in the matching cell.
            if (!feuilleRS.get(i).getHeureArret().equals(""))
                setHeureArretIcon(holder, feuilleRS.get(i).getHeureArret());
        }
        // When the total is 0, txtValTot is cleared.
        if (valTot != 0)
            holder.txtValTot.setText(String.valueOf(valTot));
        else
            holder.txtValTot.setText("");
    }

    /**
     * Switches the shown half and rebinds every row, which refills the header cells and switches
     * the total-column widths in onBindViewHolder.
     */
    public void updateEtat(String etat) {
        this.etat = etat;
        notifyDataSetChanged();
    }

    /**
     * Marks the value cell under the header that matches heureArret with a large red arrow. No
     * cell changes when the hour is outside the shown half. The reset in setDetailFeuille undoes
     * the text, color and size on the next bind.
     */
    public void setHeureArretIcon(MyViewHolder holder, String heureArret) {
        if (holder.txt1.getText().equals(heureArret)) {
            holder.txtVal1.setText("↨");
            holder.txtVal1.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal1.setTextSize(20);
        } else if (holder.txt2.getText().equals(heureArret)) {
            holder.txtVal2.setText("↨");
            holder.txtVal2.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal2.setTextSize(20);
        } else if (holder.txt3.getText().equals(heureArret)) {
            holder.txtVal3.setText("↨");
            holder.txtVal3.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal3.setTextSize(20);
        } else if (holder.txt4.getText().equals(heureArret)) {
            holder.txtVal4.setText("↨");
            holder.txtVal4.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal4.setTextSize(20);
        } else if (holder.txt5.getText().equals(heureArret)) {
            holder.txtVal5.setText("↨");
            holder.txtVal5.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal5.setTextSize(20);
        } else if (holder.txt6.getText().equals(heureArret)) {
            holder.txtVal6.setText("↨");
            holder.txtVal6.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal6.setTextSize(20);
        } else if (holder.txt7.getText().equals(heureArret)) {
            holder.txtVal7.setText("↨");
            holder.txtVal7.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal7.setTextSize(20);
        } else if (holder.txt8.getText().equals(heureArret)) {
            holder.txtVal8.setText("↨");
            holder.txtVal8.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal8.setTextSize(20);
        } else if (holder.txt9.getText().equals(heureArret)) {
            holder.txtVal9.setText("↨");
            holder.txtVal9.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal9.setTextSize(20);
        } else if (holder.txt10.getText().equals(heureArret)) {
            holder.txtVal10.setText("↨");
            holder.txtVal10.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal10.setTextSize(20);
        } else if (holder.txt11.getText().equals(heureArret)) {
            holder.txtVal11.setText("↨");
            holder.txtVal11.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal11.setTextSize(20);
        } else if (holder.txt12.getText().equals(heureArret)) {
            holder.txtVal12.setText("↨");
            holder.txtVal12.setTextColor(context.getResources().getColor(R.color.md_red_800));
            holder.txtVal12.setTextSize(20);
        }
    }

    /**
     * Looks up the row's views once per inflated item. The cells come in two parallel sets of
     * twelve: txt1 to txt12 for the header hours, and txtVal1 to txtVal12 for the values that the
     * code pairs with them by number.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitre, txtVal1, txtVal2, txtVal3, txtVal4, txtVal5, txtVal6, txtVal7
                , txtVal8, txtVal9, txtVal10, txtVal11, txtVal12, txtValTot;
        LinearLayout linsection;

        LinearLayout linConsigne;
        View imgInfo;
        TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txtValTotSec1;
        LinearLayout linTitre;
        TextView txtTitreSec1;
        View itemView;

        MyViewHolder(View view) {
            super(view);
            itemView = view;
            txtTitre = itemView.findViewById(R.id.txtTitre);
            // The value cells map to layout ids offset by six: txtVal1 reads R.id.txtVal7 and
            // txtVal12 reads R.id.txtVal18.
            txtVal1 = itemView.findViewById(R.id.txtVal7);
            txtVal2 = itemView.findViewById(R.id.txtVal8);
            txtVal3 = itemView.findViewById(R.id.txtVal9);
            txtVal4 = itemView.findViewById(R.id.txtVal10);
            txtVal5 = itemView.findViewById(R.id.txtVal11);
            txtVal6 = itemView.findViewById(R.id.txtVal12);
            txtVal7 = itemView.findViewById(R.id.txtVal13);
            txtVal8 = itemView.findViewById(R.id.txtVal14);
            txtVal9 = itemView.findViewById(R.id.txtVal15);
            txtVal10 = itemView.findViewById(R.id.txtVal16);
            txtVal11 = itemView.findViewById(R.id.txtVal17);
            txtVal12 = itemView.findViewById(R.id.txtVal18);
            txtValTot = itemView.findViewById(R.id.txtValTot);
            linsection = itemView.findViewById(R.id.lin_Section);

            linConsigne = itemView.findViewById(R.id.lin_consigne);
            imgInfo = itemView.findViewById(R.id.imgInfo);

            // Header hour cells. setDetailFeuille and setHeureArretIcon compare entry hours
            // against their text.
            txt1 = itemView.findViewById(R.id.txt1);
            txt2 = itemView.findViewById(R.id.txt2);
            txt3 = itemView.findViewById(R.id.txt3);
            txt4 = itemView.findViewById(R.id.txt4);
            txt5 = itemView.findViewById(R.id.txt5);
            txt6 = itemView.findViewById(R.id.txt6);
            txt7 = itemView.findViewById(R.id.txt7);
            txt8 = itemView.findViewById(R.id.txt8);
            txt9 = itemView.findViewById(R.id.txt9);
            txt10 = itemView.findViewById(R.id.txt10);
            txt11 = itemView.findViewById(R.id.txt11);
            txt12 = itemView.findViewById(R.id.txt12);
            txtValTotSec1 = itemView.findViewById(R.id.txtValTotSec1);
            linTitre = itemView.findViewById(R.id.lin_Titre);
            txtTitreSec1 = itemView.findViewById(R.id.txtTitreSec1);
        }
    }
}
