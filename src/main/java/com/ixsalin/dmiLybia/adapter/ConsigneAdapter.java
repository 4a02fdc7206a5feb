/*
 * Shows Consigne records as chat-style bubbles and lets the user act on one record at a time. A
 * long press on a row's description marks that single record as selected, and getView then expands
 * the row's hidden button bar. Executer and Supprimer post a state change to the web service
 * through updateConsigne, while Modifier and Annuler hand the record back to the owning
 * ConsigneFragment. The selected flag lives on the Consigne objects themselves, so every change of
 * selection is shown by clearing the flags and then calling notifyDataSetChanged.
 */
package com.ixsalin.dmiLybia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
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
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.fragment.ConsigneFragment;
import com.ixsalin.dmiLybia.model.Consigne;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class ConsigneAdapter extends ArrayAdapter<Consigne> {

    private LayoutInflater vi;
    private int Resource;
    /**
     * Holds the row currently being bound. hideButton and showButton act on this field, so they
     * only affect the intended row when called right after getView has set it.
     */
    private ViewHolder holder;
    private ArrayList<Consigne> consigneList;
    private Context context;
    /**
     * The hide params are zero by zero, which collapses a view without changing its visibility.
     * The show params restore wrap-content sizing.
     */
    private LinearLayout.LayoutParams layoutParamsShow, layoutParamsHide;
    /**
     * Bound to the context's main looper, so work posted by updateConsigne runs on the UI thread
     * after the click handler has returned.
     */
    private Handler mainHandler;
    private Animation shake;
    private ConsigneFragment consigneFragment;

    public ConsigneAdapter(Context context, int resource, ArrayList<Consigne> consigneList, ConsigneFragment consigneFragment) {
        super(context, resource, consigneList);

        this.layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
        this.layoutParamsShow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = resource;
        this.consigneList = consigneList;
        this.context = context;
        this.consigneFragment = consigneFragment;
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        mainHandler = new Handler(context.getMainLooper());

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Any exception while binding, for instance a null state string on the record, is logged,
        // and the partly bound view is still returned.
        try {
            if (convertView == null) {

                holder = new ConsigneAdapter.ViewHolder();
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

            } else {
                holder = (ConsigneAdapter.ViewHolder) convertView.getTag();
            }

            // row view animated once the update succeeds
            final View rowView = convertView;

            // The creator's user name is shown in bold as the bubble title. The description adds
            // the task date and time on a new line in small green text.
            holder.Titre.setText(Html.fromHtml("<b>" + consigneList.get(position).getUserCreate() + "</b>"));
            holder.Description.setText(Html.fromHtml(consigneList.get(position).getDetails() + "<br><FONT COLOR='#298A08' > <small>" + consigneList.get(position).getDateHeurtache().toString() + "</small></FONT>"));
            setupIcon(holder, position);
            // Only the record whose selected flag is true shows the button bar. Every other row
            // collapses it, which also resets recycled views that were expanded before.
            if (consigneList.get(position).getSelected()) {
                showButton();
            } else {
                hideButton();
            }

            // Listeners are attached again on every bind, so they capture the current position and
            // not the one the recycled view first held.
            holder.Description.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Records in state F, S or Sp, compared without case, cannot be selected, and
                    // a long press on them does nothing.
                    if ((!consigneList.get(position).getEtat().equalsIgnoreCase("F")) &&
                            (!consigneList.get(position).getEtat().equalsIgnoreCase("S")) &&
                            (!consigneList.get(position).getEtat().equalsIgnoreCase("Sp"))) {

                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                            Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                        } else {
                            // Selection is exclusive: all flags are cleared before this one is
                            // set, and then the whole list redraws so the previously selected row
                            // collapses its buttons.
                            clearFocus();
                            consigneList.get(position).setSelected(true);
                            notifyDataSetChanged();
                            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                            // When the last row is selected, the fragment is asked to scroll to
                            // the bottom so the newly expanded buttons come into view.
                            if (position == consigneList.size() - 1) {
                                consigneFragment.scrollToBottom();
                            }
                        }

                    }
                    // Returning false leaves the long press unconsumed.
                    return false;

                }
            });

            // Execute sends state "F". On success, setupIcon later moves the bubble to the right
            // and shows the F icon.
            holder.btnExecuter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updateConsigne(position, "F", rowView);
                }
            });

            // Delete sends state "Sp", which also blocks any later selection of this row through
            // the long-press check.
            holder.btnSupprimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updateConsigne(position, "Sp", rowView);
                }
            });

            // Edit clears the selection flags without redrawing here, passes the record and its
            // position to the fragment, and switches the fragment out of add mode.
            holder.btnModifier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    consigneFragment.select(consigneList.get(position), position);
                    consigneFragment.isAjout = false;
                    consigneFragment.consigneSelected = consigneList.get(position);
                }
            });

            // Cancel clears the flags, lets the fragment undo its selection for this position,
            // redraws the list and puts the fragment back into add mode.
            holder.btnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFocus();
                    consigneFragment.deSelect(position);
                    notifyDataSetChanged();
                    consigneFragment.isAjout = true;

                }
            });

        } catch (Exception ex) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }
        return convertView;
    }

    /**
     * Collapses the button bar and its four buttons on the holder field.
     */
    private void hideButton() {
        holder.lineButton.setLayoutParams(layoutParamsHide);
        holder.btnSupprimer.setLayoutParams(layoutParamsHide);
        holder.btnModifier.setLayoutParams(layoutParamsHide);
        holder.btnExecuter.setLayoutParams(layoutParamsHide);
        holder.btnAnnuler.setLayoutParams(layoutParamsHide);

    }

    /**
     * Restores the button bar and its buttons and plays the shake animation. Because getView calls
     * this on every bind of the selected row, the shake replays each time the list redraws.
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
     * Resets the selected flag on every record without redrawing, so callers must call
     * notifyDataSetChanged when the change has to be shown.
     */
    private void clearFocus() {

        for (int i = 0; i < consigneList.size(); i++) {
            consigneList.get(i).setSelected(false);
        }

    }

    /**
     * Takes the holder as a parameter, unlike hideButton and showButton. Alignment depends only on
     * whether the state is F after upper-casing, so "f" also aligns right with the F bubble
     * background.
     */
    private void setupIcon(ConsigneAdapter.ViewHolder holder, int position) {

        if (consigneList.get(position).getEtat().toUpperCase().equals("F")) {
            holder.layout.setBackgroundResource(R.drawable.bubble29);
            holder.parent_layout.setGravity(Gravity.RIGHT);
            holder.lineButton.setGravity(Gravity.RIGHT);
            holder.lineButton.setGravity(Gravity.RIGHT);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bubble19);
            holder.parent_layout.setGravity(Gravity.LEFT);
            holder.lineButton.setGravity(Gravity.LEFT);
            holder.lineButton.setGravity(Gravity.LEFT);
        }

        // Picks an icon glyph and a color from the state, compared without case. States outside
        // AF, NL, F, S, Sp, REC, RC and AR leave the icon text and color untouched.
        if (consigneList.get(position).getEtat().equalsIgnoreCase("AF") || consigneList.get(position).getEtat().equalsIgnoreCase("NL")) {
            holder.iconCons.setText("\ue811");
            holder.iconCons.setTextColor(Color.parseColor("#327c9d"));
        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("F")) {
            holder.iconCons.setText("\ue812");
            holder.iconCons.setTextColor(Color.parseColor("#4CAF50"));
        } else if (consigneList.get(position).getEtat().equalsIgnoreCase("S") || consigneList.get(position).getEtat().equalsIgnoreCase("Sp")) {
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
     * The discharge check and the web service call run inside a Runnable posted to mainHandler.
     * The local record gets the new state only when UpdatePlanificationTacheInfirmier returns
     * true, and then the selection is cleared and the list redrawn. On false the record keeps its
     * old state and an alert is shown.
     */
    private void updateConsigne(final int position, final String etat, final View v) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                } else {

                    // The record id and the fragment user's name identify the change, and the
                    // third argument is passed as an empty string.
                    String ID = consigneList.get(position).getId();
                    String USer = consigneFragment.user.getUserName();

                    boolean Cons = WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(ID, etat, "", USer);
                    if (Cons) {
                        consigneList.get(position).setEtat(etat);
                        clearFocus();
                        notifyDataSetChanged();
                        // v is the row view that getView captured when the listener was set.
                        v.startAnimation(shake);
                    } else {
                        Alerte.getAlerte(context, false, "Action non effectuée !");

                    }

                }

            }
        });

    }

    /**
     * Keeps the row's views so findViewById runs once per inflated row. layout carries the bubble
     * background and parent_layout carries its alignment.
     */
    static class ViewHolder {
        private TextView Titre;
        private TextView Description;
        private TextView iconCons;
        private Button btnSupprimer;
        private Button btnModifier;
        private Button btnExecuter;
        private Button btnAnnuler;
        private LinearLayout lineButton;
        private LinearLayout parent_layout;
        public LinearLayout layout;



    }
}
