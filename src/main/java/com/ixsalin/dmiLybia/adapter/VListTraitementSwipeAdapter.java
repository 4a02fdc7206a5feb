/*
 * Backs the swipeable list of treatments on the care-planning screen. Each row shows a
 * designation, either a stop notice or the dosage or observation text, and buttons revealed by
 * swiping: stop, cancel stop, edit and delete. getView decides for each row whether the treatment
 * is already stopped by comparing its stop date and hour with the current hour held in
 * PlanificationFragment. The click handlers (arret, annuler, supprimer, update) first check
 * whether the patient is leaving and ask for confirmation, then check whether the user is blocked,
 * then hand the row to the fragment with request codes 100, 200 or 300. arret_traitement,
 * annuler_arret and delete make the web-service call and patch the local list. Shared state lives
 * in static fields of PlanificationFragment and DossierActivity, such as the selected row index
 * and the selected-list snapshot.
 */
package com.ixsalin.dmiLybia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.dao.UserDAO;
import com.ixsalin.dmiLybia.fragment.PlanificationFragment;
import com.ixsalin.dmiLybia.model.Clinique;
import com.ixsalin.dmiLybia.model.Prescription;
import com.ixsalin.dmiLybia.model.User;
import com.ixsalin.dmiLybia.model.VListTraitement;
import com.ixsalin.dmiLybia.param.Config;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.DateFunction;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.PlanifFunction;
import com.ixsalin.dmiLybia.utils.StringFunction;
import com.daimajia.swipe.SwipeLayout;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;
import com.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Works over two lists: vListTraitementList holds the rows shown, and vListTraitementListAll is
 * searched to find dosages and to decide whether a treatment may be deleted.
 */
public class VListTraitementSwipeAdapter<T> extends ArraySwipeAdapter<VListTraitement> {
    /**
     * Zero-size params make a hidden button take no room in the row; INVISIBLE alone would still
     * reserve its space.
     */
    LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    /**
     * Restores a visible button to its natural width, filling the row height.
     */
    LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

    LayoutInflater vi;
    private ArrayList<VListTraitement> vListTraitementList;
    private ArrayList<VListTraitement> vListTraitementListAll;

    int requestCodeValid = 0;
    int requestCodeAjout = 1;

    Context context;
    int resource;
    /**
     * Points at the holder of the row bound most recently. Click listeners don't read it; they use
     * the position captured at bind time.
     */
    ViewHolder holder;
    Handler handler = new Handler();

    Clinique clinique = new Clinique();

    /**
     * This fresh instance is replaced by the fragment passed to the constructor, and every
     * instance call below goes to that passed fragment.
     */
    PlanificationFragment planificationFragment = new PlanificationFragment();

    /**
     * The list given to the superclass is the same object kept in vListTraitementList, so removing
     * or editing entries here changes what the adapter shows after notifyDataSetChanged.
     */
    public VListTraitementSwipeAdapter(Context c, int r,
                                       ArrayList<VListTraitement> list, ArrayList<VListTraitement> listAll, PlanificationFragment p) {
        super(c, r, list);
        vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resource = r;
        vListTraitementList = list;
        vListTraitementListAll = listAll;
        context = c;
        planificationFragment = p;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Inflates and looks up the child views only when no recycled view is offered; recycled
        // rows get their holder back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = vi.inflate(resource, null);

            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.arret = (Button) convertView.findViewById(R.id.arret);
            holder.update = (Button) convertView.findViewById(R.id.update);
            holder.annuler = (Button) convertView.findViewById(R.id.annuler);
            holder.iconArret = (ImageView) convertView.findViewById(R.id.iconArret);
            holder.consigne = (ImageView) convertView.findViewById(R.id.consigne);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The TextView with id "position" shows the treatment designation, not the row index.
        holder.position.setText(vListTraitementList.get(position).getDesignation());

        // A row counts as having a stop only when heureArret is non-null and non-empty; otherwise
        // it goes straight to the active-row branch at the bottom.
        if (vListTraitementList.get(position).getHeureArret() != null && vListTraitementList.get(position).getHeureArret().length() > 0) {
            Calendar dateCalender;
            Calendar CurrentCalender;
            Boolean previousDay = false;
            // A stop hour earlier than the sheet's start hour sends the stop date through
            // DateFunction.setUpDate first and flags previousDay. For example, with
            // heureDebutFeuille "8", a stop hour of "3" takes this branch and "10" does not. Both
            // strings must be numeric, or Integer.valueOf throws.
            if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                dateCalender = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                previousDay = true;
            } else
                dateCalender = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());

            // Comparison works at hour level: both calendars get their hour set and their minutes
            // zeroed before compareTo.
            dateCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
            dateCalender.set(Calendar.MINUTE, 0);
            dateCalender.set(Calendar.MINUTE, 0);

            // "Now" is today's date with the hour taken from PlanificationFragment.heureActuelle.
            // For example, a stop at 10H on the sheet date counts as reached once heureActuelle is
            // 10 or later on that date.
            CurrentCalender = Calendar.getInstance();
            CurrentCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(PlanificationFragment.heureActuelle));
            CurrentCalender.set(Calendar.MINUTE, 0);
            CurrentCalender.set(Calendar.MINUTE, 0);
            // A result of zero or more means the stop time has been reached. The row then shows
            // the stop icon and only the cancel button, and both stop and update are hidden.
            if (CurrentCalender.compareTo(dateCalender) >= 0) {
                MessageLog.MessageInfo(new Exception().getStackTrace(), vListTraitementList.get(position).toString());
                OtherFunction.showViewArret(holder.iconArret);
                holder.annuler.setVisibility(View.VISIBLE);
                holder.annuler.setLayoutParams(layoutParamsShow);
                holder.arret.setVisibility(View.INVISIBLE);
                holder.update.setVisibility(View.INVISIBLE);

                // Rows titled "Diet" never show description text, whether stopped or not.
                if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Diet")) {
                    // The displayed date follows the same setUpDate adjustment used to build the
                    // comparison calendar, so the text matches the date actually compared.
                    if (previousDay)
                        holder.txtDesc.setText(" stopped " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " at " + vListTraitementList.get(position).getHeureArret() + "H");
                    else
                        holder.txtDesc.setText(" stopped " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " at " + vListTraitementList.get(position).getHeureArret() + "H");

                } else
                    holder.txtDesc.setText("");

                holder.txtDesc.setTextColor(Color.RED);
                // Shrinking as well as hiding keeps the cancel button next to the designation
                // instead of behind empty slots.
                holder.arret.setLayoutParams(layoutParamsHide);
                holder.update.setLayoutParams(layoutParamsHide);
            } else {
                // The stop time lies in the future, so the row is shown as active. This branch is
                // identical to the no-stop branch below.
                if (vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                    holder.arret.setVisibility(View.INVISIBLE);
                    holder.arret.setLayoutParams(layoutParamsHide);
                } else {
                    holder.arret.setVisibility(View.VISIBLE);
                    holder.arret.setLayoutParams(layoutParamsShow);
                }

                // Type "R" hides both stop and update, and type "TS" hides only update; all other
                // types show both.
                if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                    holder.update.setVisibility(View.INVISIBLE);
                    holder.update.setLayoutParams(layoutParamsHide);
                } else {
                    holder.update.setVisibility(View.VISIBLE);
                    holder.update.setLayoutParams(layoutParamsShow);
                }

                // Visibility and params are reset explicitly because a recycled view may have
                // shown a stopped row and would otherwise keep its stop icon and cancel button.
                OtherFunction.hideViewArret(holder.iconArret);
                holder.annuler.setVisibility(View.INVISIBLE);
                holder.annuler.setLayoutParams(layoutParamsHide);

                if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Diet")) {
                    // codeType "0" shows the row's observation cut to 35 characters. Any other
                    // code shows the dosage found in the full list by posology code and treatment
                    // number, cut to 40.
                    if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0"))
                        holder.txtDesc.setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
                    else
                        holder.txtDesc.setText(StringFunction.subString(PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement()), 40));

                    // Resets the text colour, because a recycled view may still carry the red of a
                    // stopped row.
                    holder.txtDesc.setTextColor(Color.BLACK);

                } else {
                    holder.txtDesc.setText("");
                }

            }
        } else {
            // No stop recorded: same button rules as an active row. "R" loses the stop button, and
            // "TS" or "R" lose update.
            if (vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                holder.arret.setVisibility(View.INVISIBLE);
                holder.arret.setLayoutParams(layoutParamsHide);
            } else {
                holder.arret.setVisibility(View.VISIBLE);
                holder.arret.setLayoutParams(layoutParamsShow);
            }

            if (vListTraitementList.get(position).getType().equalsIgnoreCase("TS") || vListTraitementList.get(position).getType().equalsIgnoreCase("R")) {
                holder.update.setVisibility(View.INVISIBLE);
                holder.update.setLayoutParams(layoutParamsHide);
            } else {
                holder.update.setVisibility(View.VISIBLE);
                holder.update.setLayoutParams(layoutParamsShow);
            }

            OtherFunction.hideViewArret(holder.iconArret);
            holder.annuler.setVisibility(View.INVISIBLE);
            holder.annuler.setLayoutParams(layoutParamsHide);

            if (!vListTraitementList.get(position).getTitre().equalsIgnoreCase("Diet")) {
                if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0"))
                    holder.txtDesc.setText(StringFunction.subString(vListTraitementList.get(position).getObservation(), 35));
                else
                    holder.txtDesc.setText(StringFunction.subString(PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement()), 40));
                holder.txtDesc.setTextColor(Color.BLACK);
            } else {
                holder.txtDesc.setText("");
            }
        }

        // The instruction icon appears only when the consigne text is non-null and non-empty.
        if (vListTraitementList.get(position).getConsigne() != null && vListTraitementList.get(position).getConsigne().length() != 0) {
            OtherFunction.showViewConsigne(holder.consigne);
        } else {
            OtherFunction.hideViewConsigne(holder.consigne);
        }

        // Listeners are recreated on every bind so that they capture this row's current position
        // rather than the one the recycled view held before.
        holder.consigne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The instruction is read at click time; String.valueOf turns a null consigne into
                // the text "null".
                String consigne = vListTraitementList.get(position).getConsigne();
                new Tooltip.Builder(v)
                        .setCancelable(true)
                        .setDismissOnClick(false)
                        .setCornerRadius(10f)
                        .setMargin(-15)
                        .setBackgroundColor(Color.parseColor("#2770B0"))
                        .setTextColor(Color.parseColor("#FFFFFF"))
                        .setGravity(Gravity.TOP)
                        .setTextSize(16f)
                        .setText(String.valueOf(consigne))
                        .show();
            }
        });

        // Shows the full text in a tooltip, using the same stopped and active logic as getView but
        // with no truncation and no Diet exception. A Diet row therefore still gets its
        // observation or dosage here.
        holder.txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "";
                // The stop-time check is repeated here instead of reusing the bind-time result, so
                // the tooltip reflects the hour in effect when tapped.
                if (vListTraitementList.get(position).getHeureArret() != null && vListTraitementList.get(position).getHeureArret().length() > 0) {
                    Calendar dateCalender;
                    Calendar CurrentCalender;
                    Boolean previousDay = false;
                    if (Integer.valueOf(vListTraitementList.get(position).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                        dateCalender = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret()));
                        previousDay = true;
                    } else
                        dateCalender = DateFunction.getDateCalender(vListTraitementList.get(position).getDateArret());
                    dateCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(position).getHeureArret()));
                    dateCalender.set(Calendar.MINUTE, 0);
                    dateCalender.set(Calendar.MINUTE, 0);

                    CurrentCalender = Calendar.getInstance();
                    CurrentCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(PlanificationFragment.heureActuelle));
                    CurrentCalender.set(Calendar.MINUTE, 0);
                    CurrentCalender.set(Calendar.MINUTE, 0);
                    if (CurrentCalender.compareTo(dateCalender) >= 0) {
                        if (previousDay)
                            text = " Stopped " + DateFunction.getDate(DateFunction.setUpDate(vListTraitementList.get(position).getDateArret())) + " at " + vListTraitementList.get(position).getHeureArret() + "H";
                        else
                            text = " Stopped " + DateFunction.getDate(vListTraitementList.get(position).getDateArret()) + " at " + vListTraitementList.get(position).getHeureArret() + "H";
                    } else {
                        if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0"))
                            text = vListTraitementList.get(position).getObservation();
                        else
                            text = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());
                    }
                } else {
                    if (vListTraitementList.get(position).getCodeType().equalsIgnoreCase("0"))
                        text = vListTraitementList.get(position).getObservation();
                    else
                        text = PlanifFunction.getPosologie(vListTraitementListAll, vListTraitementList.get(position).getCodePosologie(), vListTraitementList.get(position).getNumTraitement());

                }

                new Tooltip.Builder(v)
                        .setCancelable(true)
                        .setDismissOnClick(false)
                        .setCornerRadius(10f)
                        .setMargin(-15)
                        .setBackgroundColor(context.getResources().getColor(R.color.md_blue_grey_50))
                        .setTextColor(context.getResources().getColor(R.color.md_black_1000))
                        .setGravity(Gravity.TOP)
                        .setTextSize(13f)
                        .setText(text)
                        .show();
            }
        });

        // A recycled SwipeLayout still holds the listener from its earlier binding; removing it
        // first stops listeners from piling up and firing once per past bind.
        if (holder.swipeListener != null)
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeListener = new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            // remember the list shown when a row is swiped open
            @Override
            public void onOpen(SwipeLayout layout) {
                // Clearing before addAll makes the static list an exact copy of this adapter's
                // rows, not a union with rows from an earlier list.
                PlanificationFragment.vListTraitementListSelected.clear();
                PlanificationFragment.vListTraitementListSelected.addAll(vListTraitementList);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        };
        holder.swipeLayout.addSwipeListener(holder.swipeListener);

        holder.arret.setId(position);
        holder.arret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arret(position);
            }
        });

        holder.delete.setId(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supprimer(position);
            }
        });

        holder.annuler.setId(position);
        holder.annuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annuler(position);
            }
        });

        holder.update.setId(position);
        holder.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(position);
            }
        });

        // Only the row whose index matches PlanificationFragment.vListTraitementSelected is
        // rendered open and every other row is forced closed. This way, after
        // notifyDataSetChanged, the row just stopped or edited stays revealed.
        if (PlanificationFragment.vListTraitementSelected == position) {
            holder.swipeLayout.open();
        } else {
            holder.swipeLayout.close();
        }

        return convertView;
    }

    /**
     * Stops a treatment after confirmation. Unlike getView, it rechecks the stop against the hour
     * returned by DossierSoinWSService.GetHour(), so a stop the server already considers past is
     * refused here.
     */
    public void arret(final int pos) {
        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "This patient is leaving !");
        } else {
        // The confirmation dialog only appears when the patient is not flagged as leaving.
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Stop treatment " + vListTraitementList.get(pos).getDesignation() + " ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Both calendars start as "now". verify_date_stop is set only when a stop
                        // hour exists, so a row with no stop never triggers the "Treatment
                        // stopped" alert from comparing two current times.
                        Calendar dateCalender = Calendar.getInstance();
                        Calendar CurrentCalender = Calendar.getInstance();
                        Boolean previousDay = false;
                        Boolean verify_date_stop = false;

                        if (vListTraitementList.get(pos).getHeureArret() != null && vListTraitementList.get(pos).getHeureArret().length() != 0) {
                            if (Integer.valueOf(vListTraitementList.get(pos).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                                dateCalender = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(pos).getDateArret()));
                                previousDay = true;
                            } else
                                dateCalender = DateFunction.getDateCalender(vListTraitementList.get(pos).getDateArret());

                            dateCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(pos).getHeureArret()));
                            dateCalender.set(Calendar.MINUTE, 0);
                            dateCalender.set(Calendar.MINUTE, 0);

                            CurrentCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(DossierSoinWSService.GetHour()));
                            CurrentCalender.set(Calendar.MINUTE, 0);
                            CurrentCalender.set(Calendar.MINUTE, 0);

                            verify_date_stop = true;
                        }
                        MessageLog.MessageInfo(new Exception().getStackTrace(), "Arret currentDate : " + CurrentCalender.toString() + "\n datearret : " + dateCalender.toString() + " \n");
                        if (CurrentCalender.compareTo(dateCalender) >= 0 && verify_date_stop)
                            Alerte.getAlerte(context, false, " Treatment stopped ");
                        else {
                            final UserDAO userDAO = new UserDAO(context);

                            final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                            Long tsLong = System.currentTimeMillis() / 1000;
                            // Builds the unblock time for the message: the block start plus
                            // Config.TEMPS_BLOCAGE is in seconds, is multiplied by 1000 into
                            // milliseconds, and is passed to getDate as a string.
                            String date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000);

                            // The user stays blocked only while the block start plus TEMPS_BLOCAGE
                            // is still later than now in epoch seconds. For example, a block at
                            // 1000 with TEMPS_BLOCAGE 600 still blocks at 1500 but not at 1600. An
                            // expired block is cleared and saved before the action continues.
                            if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                                //if Blocked
                                Toast.makeText(context, "You are blocked until " + date, Toast.LENGTH_LONG).show();
                            } else {
                                //unblock
                                user.setBlocked(false);
                                user.setDateBlockage(0l);
                                userDAO.updateUser(user);
                                // Request code 100 marks a stop; the fragment receives the row
                                // index, the row and the shown list.
                                planificationFragment.startActivityForResult(pos, ((VListTraitement) vListTraitementList.get(pos)), 100, vListTraitementList);
                            }
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
        }
    }

    /**
     * Sends the stop to the server at the fragment's current hour on the sheet date. Only a reply
     * of "true" counts as success; any other reply string is shown to the user as the error.
     */
    public void arret_traitement(int pos, VListTraitement va) {
        String num_rea = DossierActivity.numDoss;
        String date = DossierActivity.dateFeuille;
        String heure_action = planificationFragment.heureActuelle;
        String type = va.getType();
        String num_trait = va.getNumTraitement();
        String code_por = DossierActivity.user.getUserName();
        String result = ReaWSService.ajoutimageArret(num_rea, date, heure_action, type, num_trait, code_por);
        MessageLog.MessageDebug(new Exception().getStackTrace(), va.getDesignation() + " a arréter");
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(context, true, "The operation was completed successfully");
            // Writing the stop hour and date into the local row makes the next getView render it
            // as stopped without reloading. Setting the selected index keeps this row's swipe open
            // after the refresh.
            va.setHeureArret(planificationFragment.heureActuelle);
            va.setDateArret(DateFunction.getStringToDate(DossierActivity.dateFeuille));
            PlanificationFragment.vListTraitementSelected = pos;
            notifyDataSetChanged();
            PlanificationFragment.annulerVlistraitementAction(context);
        } else {
            Alerte.getAlerte(context, false, result);
        }

    }

    /**
     * Completes a stop-cancellation after confirmation and the blocking check, handing off with
     * request code 200. No stop-time check is made here.
     */
    public void annuler(final int pos) {
        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "This patient is leaving !");
        } else {
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Do you want to complete this operation " + vListTraitementList.get(pos).getDesignation() + " ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final UserDAO userDAO = new UserDAO(context);
                        final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                        Long tsLong = System.currentTimeMillis() / 1000;
                        String date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000);

                        if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                            //if Blocked
                            Toast.makeText(context, "You are blocked until " + date, Toast.LENGTH_LONG).show();
                        } else {
                            //unblock
                            user.setBlocked(false);
                            user.setDateBlockage(0l);
                            userDAO.updateUser(user);
                            planificationFragment.startActivityForResult(pos, ((VListTraitement) vListTraitementList.get(pos)), 200, vListTraitementList);
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
        }

    }

    /**
     * Cancels a recorded stop on the server. On success, it locates the row in vLTx by treatment
     * number and clears its stop hour and date, so getView treats the row as never stopped.
     */
    public void annuler_arret(int pos, VListTraitement va, ArrayList<VListTraitement> vLTx) {
        String num_rea = DossierActivity.numDoss;

        String num_trait = va.getNumTraitement();
        String code_por = DossierActivity.user.getUserName();
        String date = DossierActivity.dateFeuille;

        String result = ReaWSService.annulerImageArret(num_rea, num_trait, code_por, date);

        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "The operation was completed successfully");
            vLTx.get(VListTraitement.findpos(vLTx, va.getNumTraitement())).setHeureArret(null);
            vLTx.get(VListTraitement.findpos(vLTx, va.getNumTraitement())).setDateArret(null);

        } else {
            Alerte.getAlerte(getContext(), false, result);
        }

        // The fragment reset and the list refresh run whether or not the server accepted the
        // cancellation.
        PlanificationFragment.annulerVlistraitementAction(context);
        notifyDataSetChanged();

        MessageLog.MessageDebug(new Exception().getStackTrace(), va.getDesignation() + " a annulé");
    }

    /**
     * Deletes a treatment after confirmation. A true result from
     * PlanifFunction.deletePlanification refuses the deletion before any dialog is shown.
     */
    public void supprimer(final int pos) {

        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "This patient is leaving !");
        } else {
        if (PlanifFunction.deletePlanification(vListTraitementListAll, vListTraitementList.get(pos).getNumTraitement())) {
            Alerte.getAlerte(getContext(), false, "You can not delete this treatment !");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Do you want to delete " + vListTraitementList.get(pos).getDesignation() + " ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        final UserDAO userDAO = new UserDAO(context);
                        final User user = userDAO.getUserByCodeCli(DossierActivity.codCli);

                        Long tsLong = System.currentTimeMillis() / 1000;
                        String date = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000);

                        if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > tsLong) {
                            //if Blocked
                            Toast.makeText(context, "You are blocked until " + date, Toast.LENGTH_LONG).show();
                        } else {
                            //unblock
                            user.setBlocked(false);
                            user.setDateBlockage(0l);
                            userDAO.updateUser(user);
                            // Request code 300 marks a deletion.
                            planificationFragment.startActivityForResult(pos, ((VListTraitement) vListTraitementList.get(pos)), 300, vListTraitementList);
                        }

                    }
                })
                .setNegativeButton("No", null)
                .show();
        }
    }

    /**
     * Type "0" deletes the treatment itself and any other type deletes its planning. The two
     * service calls take the user name and sheet date in opposite orders.
     */
    public void delete(int position, VListTraitement va, ArrayList<VListTraitement> vLTx) {
        String result;

        if (va.getType().equalsIgnoreCase("0"))
            result = ReaWSService.SupprimerTraitement(va.getNumTraitement(), DossierActivity.dateFeuille, DossierActivity.user.getUserName());
        else
            result = ReaWSService.SupprimerPlanification(va.getNumTraitement(), DossierActivity.user.getUserName(), DossierActivity.dateFeuille);

        Log.d("aaaaaLog", "" + vLTx);
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getContext(), true, "The operation was completed successfully");
            // On success the row is found by treatment number rather than by the position
            // argument, so the correct entry is removed from vLTx.
            vLTx.remove(VListTraitement.findpos(vLTx, va.getNumTraitement()));
        } else
            Alerte.getAlerte(getContext(), false, result);

        PlanificationFragment.annulerVlistraitementAction(context);
        notifyDataSetChanged();
        MessageLog.MessageDebug(new Exception().getStackTrace(), va.getDesignation() + " a annulé");
    }

    /**
     * Opens the editor for a row unless it is already stopped by the server's hour. It uses the
     * same stop check as arret, and previousDay is computed but not read afterwards.
     */
    private void update(int pos) {
        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
            Alerte.getAlerte(context, false, "This patient is leaving !");
        } else {
        Calendar CurrentCalender = Calendar.getInstance();
        Calendar dateCalender = Calendar.getInstance();
        Boolean previousDay = false;
        Boolean verify_date_stop = false;

        if (vListTraitementList.get(pos).getHeureArret() != null && vListTraitementList.get(pos).getHeureArret().length() > 0) {
            if (Integer.valueOf(vListTraitementList.get(pos).getHeureArret()) < Integer.valueOf(PlanificationFragment.heureDebutFeuille)) {
                dateCalender = DateFunction.getDateCalender(DateFunction.setUpDate(vListTraitementList.get(pos).getDateArret()));
                previousDay = true;
            } else
                dateCalender = DateFunction.getDateCalender(vListTraitementList.get(pos).getDateArret());
            dateCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(vListTraitementList.get(pos).getHeureArret()));
            dateCalender.set(Calendar.MINUTE, 0);
            dateCalender.set(Calendar.MINUTE, 0);

            CurrentCalender.set(Calendar.HOUR_OF_DAY, Integer.valueOf(DossierSoinWSService.GetHour()));
            CurrentCalender.set(Calendar.MINUTE, 0);
            CurrentCalender.set(Calendar.MINUTE, 0);
            verify_date_stop = true;
        }

        if (CurrentCalender.compareTo(dateCalender) >= 0 && verify_date_stop)
            Alerte.getAlerte(context, false, "Treatment stopped");
        else {
            // Rows whose codeType is not "0" open the planning editor. Whether getPlanification
            // gets true depends on exactly one row in PlanificationFragment.vListTraitement
            // sharing this designation and treatment number.
            if (!vListTraitementList.get(pos).getCodeType().equalsIgnoreCase("0")) {

                PlanificationFragment.vListTraitementSelected = pos;/*sauvegarder la position de la case selectionner*/

                if (PlanifFunction.countvListTraitement(PlanificationFragment.vListTraitement, vListTraitementList.get(pos).getDesignation(), vListTraitementList.get(pos).getNumTraitement()) == 1)
                    PlanificationFragment.getPlanification(true, context);
                else
                    PlanificationFragment.getPlanification(false, context);


                PlanificationFragment.getButton(false);
                PlanificationFragment.getDesignation(false, PlanificationFragment.modeType, context);
                PlanificationFragment.getHeureDebut(false, context);
                PlanificationFragment.getObservation();

                notifyDataSetChanged();

                PlanificationFragment.showPrescription();
            } else {
                // codeType "0" rows load the prescriptions for the dossier and sheet date and edit
                // the matching one.
                PlanificationFragment.vListTraitementSelected = pos;

                String titre = vListTraitementList.get(pos).getTitre();

                ArrayList<Prescription> p = ReaWSService.findPrescriptionByNumDossAndDate(DossierActivity.numDoss, DossierActivity.dateFeuille);
                Log.d("prescriptions", p.toString());
                Prescription prescription = new Prescription();

                if (p.size() > 0) {
                    // The loop doesn't stop at the first match, so the last prescription with this
                    // treatment number wins. If none matches, an empty Prescription is passed on.
                    for (int i = 0; i < p.size(); i++) {
                        if (p.get(i).getNumTraitement().equalsIgnoreCase(vListTraitementList.get(pos).getNumTraitement()))
                            prescription = p.get(i);
                    }
                    // Only the titles "Medication" and "Syringe pump" open an editor; with any
                    // other title nothing further happens.
                    if (titre.equalsIgnoreCase("Medication")) {
                        PlanificationFragment.getButtonTrait(false);
                        PlanificationFragment.getDesignationPosologie(false, PlanificationFragment.modeType, context);
                        PlanificationFragment.getDetailModifPosologie(prescription);
                        notifyDataSetChanged();
                        PlanificationFragment.showModifPrescriptionPosologie();
                    } else if (titre.equalsIgnoreCase("Syringe pump")) {
                        PlanificationFragment.getButtonPousse(false);
                        PlanificationFragment.getDesignationPousse(false, PlanificationFragment.modeType, context);
                        PlanificationFragment.getDetailModifPousse(prescription);
                        notifyDataSetChanged();
                        PlanificationFragment.showModifPousse();
                    }
                } else
                    Alerte.getAlerte(context, false, "An error occured while loading prescription");
            }
        }
        }

    }

    /**
     * Every row uses the same swipe container id, which must exist in the inflated layout
     * resource.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Caches a row's views between recycles. It also keeps the row's swipe listener so the next
     * bind can detach it.
     */
    static class ViewHolder {
        private TextView position;
        private TextView txtDesc;
        private ImageView delete;
        private ImageView iconArret;
        private ImageView consigne;
        private SwipeLayout swipeLayout;
        private SwipeLayout.SwipeListener swipeListener;
        private Button arret;
        private Button annuler;
        private Button update;
    }
}
