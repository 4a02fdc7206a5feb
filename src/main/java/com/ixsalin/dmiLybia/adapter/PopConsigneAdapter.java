/*
 * Renders a list of Consigne items as chat-style bubbles, each showing its author in bold, its
 * details and a green timestamp, with an icon and bubble side chosen from its state code. A long
 * press on the details marks one item as selected, and that opens a hidden button bar. From the
 * bar, the user can push a new state to a web service through updateConsigne, hand the item to the
 * owning ConsignePopActivity for editing, or cancel the selection. Selection is kept in each
 * Consigne's selected flag, so getView redraws the bar from that flag after every
 * notifyDataSetChanged. The holder field is shared, so getView must set it before showButton or
 * hideButton run.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.ConsignePopActivity;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class PopConsigneAdapter extends ArrayAdapter<Consigne> {

    private Context context;
    private ConsignePopActivity consignePopActivity;
    private Handler mainHandler;
    private Animation shake;
    private LayoutInflater vi;
    private int Resource;
    /**
     * Holder of the row currently being bound. getView reassigns it on every call, and showButton
     * and hideButton read it.
     */
    private PopConsigneAdapter.ViewHolder holder;
    private ArrayList<Consigne> consigneList;
    /**
     * Zero-sized params collapse the button bar and its buttons. The same two params instances are
     * set on the views of every row.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    private LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public PopConsigneAdapter(Context context, int resource, ArrayList<Consigne> objects, ConsignePopActivity consignePopActivity) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        consigneList = objects;
        this.context = context;
        this.consignePopActivity = consignePopActivity;

        // Shake animation, played on the button bar when it appears and on a row after a
        // successful state update.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // Handler on the main looper, which updateConsigne uses to post its work.
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A fresh row inflates the layout and caches its views in a new holder stored as the
            // row's tag. A recycled row takes its holder back from that tag.
            if (convertView == null) {
                try {
                    holder = new PopConsigneAdapter.ViewHolder();
                    convertView = vi.inflate(Resource, null);
                    holder.Titre = (TextView) convertView.findViewById(R.id.titleCons);
                    holder.Description = (TextView) convertView.findViewById(R.id.descpCons);

                    holder.iconCons = (TextView) convertView.findViewById(R.id.iconConss);

                    holder.lineButton = (LinearLayout) convertView.findViewById(R.id.lineButton);

                    holder.layout = (LinearLayout) convertView.findViewById(R.id.bubble_layout);
                    holder.parent_layout = (LinearLayout) convertView.findViewById(R.id.bubble_layout_parent);

                    holder.btnSupprimer = (Button) convertView.findViewById(R.id.btnSupprimer);
                    holder.btnModifier = (Button) convertView.findViewById(R.id.btnModifier);
                    holder.btnExecuter = (Button) convertView.findViewById(R.id.btnExecuter);
                    holder.btnAnnuler = (Button) convertView.findViewById(R.id.btnAnnuler);

                    convertView.setTag(holder);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                holder = (PopConsigneAdapter.ViewHolder) convertView.getTag();
            }
            // The title is the creating user in bold. The description appends the task date in
            // small green text on a new line.
            holder.Titre.setText(Html.fromHtml("<b>" + consigneList.get(position).getUserCreate() + "</b>"));
            holder.Description.setText(Html.fromHtml(consigneList.get(position).getDetails()
                    + "<br><FONT COLOR='#298A08' > <small>" + consigneList.get(position).getDateHeurtache().toString() + "</small></FONT>"));

            setupIcon(holder, position);

            // The button bar follows the item's selected flag, so a recycled row never keeps the
            // bar of the item it showed before.
            if (consigneList.get(position).getSelected()) {
                showButton();
            } else {
                hideButton();
            }

            // row view animated after a successful update
            final View rowView = convertView;

            // Listeners are set again on every bind, so each one captures the position this row
            // currently shows.
            holder.Description.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Items in state F, S or Sp (in any case) cannot be selected. For any other
                    // item, if HasPatientAutorisSorti returns true for DossierActivity.numDoss, an
                    // alert is shown instead.
                    if (!consigneList.get(position).getEtat().equalsIgnoreCase("F")
                            && !consigneList.get(position).getEtat().equalsIgnoreCase("S")
                            && !consigneList.get(position).getEtat().equalsIgnoreCase("Sp")) {

                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                            Alerte.getAlerte(context,false, "Ce patient est autoris\u00e9 de sortir");
                        } else {
                            // Every flag is cleared before this one is set, so at most one item is
                            // selected.
                            clearFocus();
                            consigneList.get(position).setSelected(true);
                            //notifier que les ligne à changé
                            notifyDataSetChanged();
                            Vibrator x = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                            // A 30 ms vibration gives feedback for the selection.
                            x.vibrate(30);

                            // When the last row is selected, the activity is asked to scroll to
                            // the bottom, where that row's newly shown bar sits.
                            if (position == consigneList.size() - 1)
                                consignePopActivity.scrollToBottom();
                        }

                    }

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // Execute sends state F and delete sends state Sp. Both go through updateConsigne,
            // which shakes rowView on success.
            holder.btnExecuter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateConsigne(position, "F", rowView);
                }
            });

            holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateConsigne(position, "Sp", rowView);
                }
            });

            holder.btnModifier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit clears every flag, passes the item and its position to the activity,
                    // and leaves add mode by setting isAjout to false with this item as
                    // consigneSelected. This listener does not redraw the list itself.
                    clearFocus();
                    consignePopActivity.select(consigneList.get(position), position);
                    consignePopActivity.isAjout = false;
                    consignePopActivity.consigneSelected = consigneList.get(position);

                }
            });

            holder.btnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears every flag, lets the activity deselect the position, redraws
                    // the list and puts the activity back in add mode.
                    clearFocus();
                    consignePopActivity.deSelect(position);
                    //notifier que les ligne à changé
                    notifyDataSetChanged();
                    consignePopActivity.isAjout = true;
                }
            });

        } catch (Exception e) {
            // Any failure while binding is logged with the stack of this catch site, and whatever
            // convertView holds is returned.
            Log.e("CatchMessage", e.getMessage());
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }


        return convertView;
    }

    /**
     * Collapses the bar and its four buttons to zero size on the row held in holder.
     */
    private void hideButton() {
        holder.lineButton.setLayoutParams(layoutParamsHide);
        holder.btnSupprimer.setLayoutParams(layoutParamsHide);
        holder.btnModifier.setLayoutParams(layoutParamsHide);
        holder.btnExecuter.setLayoutParams(layoutParamsHide);
        holder.btnAnnuler.setLayoutParams(layoutParamsHide);
    }

    /**
     * Restores wrap-content sizes. The bar shakes every time a selected row is bound, which
     * includes redraws after notifyDataSetChanged.
     */
    private void showButton() {
        holder.lineButton.setLayoutParams(layoutParamsShow);
        holder.btnSupprimer.setLayoutParams(layoutParamsShow);
        holder.btnModifier.setLayoutParams(layoutParamsShow);
        holder.btnExecuter.setLayoutParams(layoutParamsShow);
        holder.btnAnnuler.setLayoutParams(layoutParamsShow);
        holder.lineButton.startAnimation(shake);
    }

    /**
     * Resets the selected flag on every item. It does not redraw, so callers follow it with
     * notifyDataSetChanged when needed.
     */
    private void clearFocus() {
        for (int i = 0; i < consigneList.size(); i++) {
            consigneList.get(i).setSelected(false);
        }
    }

    /**
     * State F (in any case) gets the bubble29 background with the bubble and bar pushed to the
     * right. Every other state gets bubble19 on the left.
     */
    private void setupIcon(PopConsigneAdapter.ViewHolder holder, int position) {
        //gravity left = 3 ;right = 5;

        if (consigneList.get(position).getEtat().toUpperCase().equals("F")) {
            holder.layout.setBackgroundResource(R.drawable.bubble29);
            holder.parent_layout.setGravity(5);
            holder.lineButton.setGravity(5);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bubble19);
            holder.parent_layout.setGravity(3);
            holder.lineButton.setGravity(3);
        }

        // The glyph and its color follow the state: AF and NL share one, and S and Sp share
        // another. A state not listed here leaves the glyph and color the recycled row last
        // showed.
        if (consigneList.get(position).getEtat().equalsIgnoreCase("AF") || consigneList.get(position).getEtat().equalsIgnoreCase("NL")) {
            holder.iconCons.setText("\ue811");
            holder.iconCons.setTextColor(Color.parseColor("#327c9d"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("F")) {
            holder.iconCons.setText("\ue812");
            holder.iconCons.setTextColor(Color.parseColor("#4CAF50"));
        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("S")
                || consigneList.get(position).getEtat().equalsIgnoreCase("Sp")) {
            holder.iconCons.setText("\ue80f");
            holder.iconCons.setTextColor(Color.parseColor("#E64A19"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("REC")) {
            holder.iconCons.setText("\ue81c");
            holder.iconCons.setTextColor(Color.parseColor("#F57C00"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("RC")) {
            holder.iconCons.setText("\ue91a");
            holder.iconCons.setTextColor(Color.parseColor("#AFB42B"));

        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("AR")) {
            holder.iconCons.setText("\ue917");
            holder.iconCons.setTextColor(Color.parseColor("#CDDC39"));

        }
    }

    /**
     * The work is posted to the main looper, so it runs on the UI thread after the current click
     * returns. The web service result is used directly inside the runnable.
     */
    private void updateConsigne(final int position, final String etat, final View convertView) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(context,false, "Ce patient est autoris\u00e9 de sortir");
                } else {
                    // Sends the item id, the new state, an empty string and the user name from
                    // ConsignePopActivity.user.
                    String idPlanificationTache = consigneList.get(position).getId();
                    String currentYser = ConsignePopActivity.user.getUserName();

                    boolean stateConsigne = WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(idPlanificationTache, etat, "", currentYser);


                    // On success, the local item takes the new state, every selection clears, the
                    // list redraws and the row shakes. On failure, only an alert is shown and the
                    // item keeps its old state.
                    if (stateConsigne) {
                        // update item et liste
                        consigneList.get(position).setEtat(etat);

                        // notifier tout list a changé
                        clearFocus();
                        notifyDataSetChanged();

                        convertView.startAnimation(shake);
                    } else {
                        Alerte.getAlerte(context,false, "Action non effectu\u00e9e !");
                    }
                }
            }
        });
    }


    /**
     * Views of one row, cached in the row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        private TextView Titre;
        private TextView Description;
        private TextView iconCons;
        private Button btnModifier;
        private Button btnSupprimer;
        private Button btnExecuter;
        private Button btnAnnuler;

        public LinearLayout layout;

        private LinearLayout parent_layout;
        private LinearLayout lineButton;


    }

}
