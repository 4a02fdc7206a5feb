/*
 * Binds a list of PlanificationNonRealise items to swipeable rows, each with a label, an editable
 * quantity, a status icon and a delete button shown by swiping. getView reuses a ViewHolder per
 * inflated row, attaches touch, IME-done and delete listeners, and setupItem fills the row from
 * the item's flags. Confirming a quantity marks the item with updateStatuAndSend; the next getView
 * for that row calls sendPlanification, which posts to ReaWSService on a worker thread and applies
 * the result on the main thread through mainHandler. Deleting after confirmation reopens the row
 * and calls annulerRealisation. Selection, focus, hour, date, user and the proposal grid are
 * shared with RealisationFragment.
 */
package com.ixsalin.dmiLybia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.activity.DossierActivity;
import com.ixsalin.dmiLybia.fragment.RealisationFragment;
import com.ixsalin.dmiLybia.model.PlanificationNonRealise;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.GetPropPlanification;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.ixsalin.dmiLybia.utils.OtherFunction;
import com.ixsalin.dmiLybia.utils.StringFunction;
import com.ixsalin.dmiLybia.utils.ThreadPreconditions;
import com.ixsalin.dmiLybia.webservice.DossierSoinWSService;
import com.ixsalin.dmiLybia.webservice.ReaWSService;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list in RealisationFragment. It reads and writes the fragment's public fields
 * directly, so the fragment must have built lvPlanification, txtHeure, gvProp, ligne, user and
 * dateFeuille before rows are bound or edited.
 */
public class RealisationSwipeAdapter<T> extends ArraySwipeAdapter<PlanificationNonRealise> {
    /**
     * The same list given to the superclass. Every listener and worker thread looks items up by
     * index in it, so row ids, positions and indexes must keep matching while threads started here
     * are still running.
     */
    private ArrayList<PlanificationNonRealise> planificationNonRealiseList;
    Context context;
    LayoutInflater vi;
    int Resource;
    /**
     * Holder of the row most recently bound. getView reassigns it on each call and uses it again
     * after its try block to set the background color.
     */
    ViewHolder holder;
    private RealisationFragment realisationFragment;
    /**
     * Set to false by hideKeyboards and to true by showKeybord. getPropClavier shows proposals
     * only while it is false.
     */
    Boolean mKeyboardStatus = false;
    /**
     * Lets the worker threads in sendPlanification run list changes and notifyDataSetChanged on
     * the UI thread.
     */
    private Handler mainHandler;

    public RealisationSwipeAdapter(Context context, int resource, ArrayList<PlanificationNonRealise> objects, RealisationFragment realisationFragment) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        planificationNonRealiseList = objects;
        this.context = context;
        this.realisationFragment = realisationFragment;
        // Built on the context's main looper, so runnables posted from any thread run on the UI
        // thread.
        mainHandler = new Handler(this.context.getMainLooper());
    }

    /**
     * Builds or reuses the row view for position, refreshes the holder's item and ids, sends a
     * pending quantity, calls setupItem, and attaches the listeners again on each bind so they act
     * on the current row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;   // crée une vue
        try {
            // A recycled view already carries its ViewHolder as the tag set below, so lookups and
            // the text watcher are done only for newly inflated views.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
                holder.txtDesignation = (TextView) v.findViewById(R.id.txtDesignation);
                holder.txtDesc = (TextView) v.findViewById(R.id.txtDesc);
                holder.editValue = (EditText) v.findViewById(R.id.editValue);
                // Saved so setupItem can restore the layout's input type on a recycled view that
                // was switched to text for an OXYGENE or Insuline row.
                holder.defaultInputType = holder.editValue.getInputType();
                //définir editValue en mode DONE sur la touche d'action du clavier 'IME'
                holder.editValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
                //le change listener reçoit le holder pour pouvoir accèder à l'élément associé.
                setQuantiteChangeListener(holder);
                holder.imgValid = (ImageView) v.findViewById(R.id.imgValid);
                holder.imgValid.setTag(holder.planificationNonRealise);

                holder.delete = (Button) v.findViewById(R.id.delete);
                holder.delete.setTag(holder.planificationNonRealise);
                v.setTag(holder);
            }

            // Listeners read the row index back with getId, so ids are updated on every bind. For
            // example, a recycled view now showing row 3 gets id 3, and its listeners then act on
            // planificationNonRealiseList.get(3).
            holder.imgValid.setId(position);
            holder.editValue.setId(position);
            holder.swipeLayout.setId(position);
            holder.delete.setId(position);

            // Must be set before setupItem: the text watcher writes into
            // holder.planificationNonRealise, and setText in setupItem fires it, so the item must
            // already be the current one.
            holder.planificationNonRealise = planificationNonRealiseList.get(position);
            // Send planification before changing items....
            if (planificationNonRealiseList.get(position).getStatu() && planificationNonRealiseList.get(position).getSend()) {
                Log.e("sendPlanification", "sendPlanification");
                sendPlanification(planificationNonRealiseList.get(position).getQuantite().toString(), position);
                // Cleared after the worker thread is started, so later rebinds of this row, such
                // as those caused by notifyDataSetChanged, do not send it again.
                planificationNonRealiseList.get(position).setSend(false);
            }
            setupItem(holder, position, planificationNonRealiseList);
            // Moves the selection to the touched row. The work is posted to the main handler, so
            // it runs after the touch event has been delivered.
            holder.editValue.setOnTouchListener(new View.OnTouchListener() {
                                                    @Override
                                                    public boolean onTouch(View v, MotionEvent event) {
                                                        // Only the finger-up event acts, so a single tap
                                                        // triggers the switch once and not on every move
                                                        // event.
                                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                                            try {
                                                                mainHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        hideKeyboards();
                                                                        int id = v.getId();
                                                                        // selectedPosition still points at the previously
                                                                        // edited row here, because it is only overwritten
                                                                        // below (-1 when none is). If that row has a quantity,
                                                                        // it is marked for sending and locked before focus
                                                                        // moves to the touched row.
                                                                        if (realisationFragment.selectedPosition >= 0 && planificationNonRealiseList.get(realisationFragment.selectedPosition).getQuantite().length() > 0) {
                                                                            planificationNonRealiseList.get(realisationFragment.selectedPosition).updateStatuAndSend();
                                                                            planificationNonRealiseList.get(realisationFragment.selectedPosition).setRealisation(false);
                                                                        }
                                                                        // All focus flags are cleared before the touched row
                                                                        // gets focus, so one item at most is flagged focused
                                                                        // through this path.
                                                                        realisationFragment.clearFocus(planificationNonRealiseList);
                                                                        realisationFragment.selectedPosition = id;
                                                                        planificationNonRealiseList.get(id).setIsFocused(true);
                                                                        realisationFragment.focusCurrent(planificationNonRealiseList, id);
                                                                        v.requestFocus();
                                                                        // Hides the keyboard a second time because
                                                                        // requestFocus on an EditText can bring it back.
                                                                        hideKeyboards();
                                                                    }
                                                                });
                                                            } catch (Exception e) {
                                                                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                                            }


                                                        }
                                                        // Returning false lets the EditText go on with its
                                                        // own touch handling, such as placing the cursor.
                                                        return false;
                                                    }
                                                }
            );
            holder.editValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // EditorAction fired when user clicks the done key on IME
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            int id = v.getId();
                            // An empty quantity is refused with the saisir_valeur alert and the
                            // row stays open.
                            if (planificationNonRealiseList.get(id).getQuantite().length() > 0) {
                                planificationNonRealiseList.get(id).updateStatuAndSend();
                                planificationNonRealiseList.get(id).setRealisation(false);
                                realisationFragment.clearFocus(planificationNonRealiseList);
                                // After locking this row, the fragment moves focus to the next
                                // row.
                                realisationFragment.focusNext(planificationNonRealiseList, id);
                                ThreadPreconditions.checkOnMainThread();
                                // The rebind runs getView for this row with statu and send set,
                                // which starts sendPlanification.
                                notifyDataSetChanged();
                            } else {
                                String message = context.getResources().getString(R.string.saisir_valeur);
                                Alerte.getAlerte(context, false, message + " ! ");
                            }
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }
                    // Returning false keeps the editor's default handling of the action.
                    return false;
                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View arg0) {

                        // While DossierSoinWSService.HasPatientAutorisSorti returns true for
                        // DossierActivity.numDoss, only the patient_autorisee alert is shown and
                        // nothing is cancelled.
                        if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss) == true) {
                            String message = context.getResources().getString(R.string.patient_autorisee);
                            Alerte.getAlerte(context, false, message);
                        } else {
                            // Read from the button's id, set on each bind, and not from the outer
                            // position, because the listener outlives the bind in which it was
                            // created.
                            final int position = arg0.getId();

                            {
                                try {
                                    String title = context.getResources().getString(R.string.confirmation);
                                    String question = context.getResources().getString(R.string.voulez_vous);
                                    String action = context.getResources().getString(R.string.arreter);
                                    String yes = context.getResources().getString(R.string.oui);
                                    String no = context.getResources().getString(R.string.non);
                                    // Only a row whose realisation flag is false, meaning its
                                    // value was entered and locked, can be cancelled. An open row
                                    // gets the traitement_nonRealisee alert.
                                    if (planificationNonRealiseList.get(position).getRealisation()==false){
                                    new AlertDialog.Builder(context)
                                            .setTitle(title)
                                            .setMessage(question + " " + action + " " + planificationNonRealiseList.get(position).getDesignation() + " ?")
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                    try {
                                                        MessageLog.MessageInfo(new Exception().getStackTrace(), "position: " + position);
                                                        // The quantity is cleared and the row reopened
                                                        // before the server call, so the list shows it as
                                                        // editable at once.
                                                        planificationNonRealiseList.get(position).setQuantite("");
                                                        planificationNonRealiseList.get(position).setRealisation(true);
                                                        realisationFragment.clearFocus(planificationNonRealiseList);
                                                        realisationFragment.focusCurrent(planificationNonRealiseList, position);
                                                        // Runs on its own thread. notifyDataSetChanged below
                                                        // does not wait for it.
                                                        annulerRealisation(position);
                                                        notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                                    }

                                                }
                                            })
                                            .setNegativeButton(no, null).show();
                                    }else{String message = context.getResources().getString(R.string.traitement_nonRealisee);
                                        Alerte.getAlerte(context, false, message + " !");}
                                } catch (Exception e) {
                                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                }
                            }

                        }
                    }

                }
            );
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        // Runs after the try block with the holder bound in this call. The focused row is white
        // and the others are light grey.
        if (planificationNonRealiseList.get(position).getIsFocused()) {
            holder.editValue.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.editValue.setBackgroundColor(Color.parseColor("#f2f2f2"));
        }

        return v;
    }

    /**
     * Fills the row's texts, editability, focus, status icon and proposal grid from
     * holder.planificationNonRealise. It must run after holder.planificationNonRealise has been
     * set for this position.
     */
    private void setupItem(ViewHolder holder, int position, ArrayList<PlanificationNonRealise> planificationNonRealiseList) {
        try {
            // Only rows open for entry can be edited. For OXYGENE and Insuline, case ignored, the
            // input type is switched to a text variation. Other rows get the inflated input type.
            if (holder.planificationNonRealise.getRealisation()) {
                holder.editValue.setEnabled(true);
                if (holder.planificationNonRealise.getDesignation().equalsIgnoreCase("OXYGENE") || holder.planificationNonRealise.getDesignation().equalsIgnoreCase("Insuline")) {
                    holder.editValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                } else {
                    holder.editValue.setInputType(holder.defaultInputType);
                }
            } else {
                holder.editValue.setEnabled(false);
            }

            // Designation is cut to 27 characters and posology to 45, shown smaller on a second
            // line through Html.fromHtml.
            holder.txtDesignation.setText(Html.fromHtml(StringFunction.subString(holder.planificationNonRealise.getDesignation(), 27) + "<br><small>" + StringFunction.subString(holder.planificationNonRealise.getPosologie(), 45) + "</small>"));
            // This fires the text watcher, which writes the same quantity back into the item.
            holder.editValue.setText(String.valueOf(holder.planificationNonRealise.getQuantite()));
            //------------------------Forcer le focus
            try {
                // Focus is forced only when no row is selected (-1) or when the selected row is on
                // screen. For example, with rows 5 to 12 visible and selectedPosition 8, the
                // focused open row takes focus; with selectedPosition 20, this view clears its
                // focus instead.
                int lastItem = realisationFragment.lvPlanification.getLastVisiblePosition();
                int firstItem = realisationFragment.lvPlanification.getFirstVisiblePosition();
                int sltPos = realisationFragment.selectedPosition;
                if (sltPos == -1 || (sltPos >= firstItem && sltPos <= lastItem)) {

                    if (holder.planificationNonRealise.getIsFocused() && holder.planificationNonRealise.getRealisation()) {
                        holder.editValue.requestFocus();
                        // Places the cursor after the last character so typing appends.
                        int str = holder.editValue.getText().length();
                        holder.editValue.setSelection(str);
                    }
                } else {
                    holder.editValue.clearFocus();
                }

            } catch (Exception e) {
                // Only a fixed marker is logged here, so a focus failure does not stop the rest of
                // setupItem.
                MessageLog.MessageError(new Exception().getStackTrace(), "********************************************");
            }

            // Icon rules: an empty quantity shows unvalid. When statu is true, a valid quantity
            // shows valid and an invalid one falsevalid. When statu is false, a valid quantity
            // shows unvalid and an invalid one falsevalid.
            if (OtherFunction.isEmpty(holder.planificationNonRealise.getQuantite())) {
                holder.imgValid.setImageResource(R.drawable.unvalid);

            } else {
                if (holder.planificationNonRealise.getStatu()) {
                    if (holder.planificationNonRealise.isValide()) {
                        holder.imgValid.setImageResource(R.drawable.valid);
                    } else {
                        holder.imgValid.setImageResource(R.drawable.falsevalid);
                    }

                } else {
                    if (holder.planificationNonRealise.isValide()) {
                        holder.imgValid.setImageResource(R.drawable.unvalid);
                    } else {
                        if (!holder.planificationNonRealise.isValide()) {
                            holder.imgValid.setImageResource(R.drawable.falsevalid);
                        }
                    }
                }
            }
            // Proposals are shown only for a focused row, and only when no realisation hour is
            // set yet.
            if (holder.planificationNonRealise.getFocused()) {
                if (holder.planificationNonRealise.getHeureRealisation().length() == 0) {
                    getPropClavier(position);
                }
            }
            // An open row with no send pending shows only designation and posology. Otherwise the
            // quantity is added in parentheses, as in "Pulse (80)".
            if (planificationNonRealiseList.get(position).getRealisation() && planificationNonRealiseList.get(position).getSend() == false) {
                holder.txtDesc.setText(Html.fromHtml(StringFunction.subString(holder.planificationNonRealise.getDesignation(), 27) + "<br><small>" + StringFunction.subString(holder.planificationNonRealise.getPosologie(), 45) + "</small>"));
            } else {
                holder.txtDesc.setText(Html.fromHtml(StringFunction.subString(holder.planificationNonRealise.getDesignation(), 27) + " ("+holder.planificationNonRealise.getQuantite()+")"  +"<br><small>" + StringFunction.subString(holder.planificationNonRealise.getPosologie(), 45) + "</small>"));
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    /**
     * Attached once per inflated view. It reads holder.planificationNonRealise on each change, so
     * typing updates whichever item the recycled holder is bound to at that moment.
     */
    private void setQuantiteChangeListener(final ViewHolder holder) {
        holder.editValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.planificationNonRealise.setQuantite(s.toString());
            }

        });
    }

    /**
     * The position is used as the id, so ids are not stable when the list's order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PlanificationNonRealise getItem(int i) {
        return planificationNonRealiseList.get(i);
    }

    /**
     * The swipe library looks up the SwipeLayout by this id, so it must match the id used in the
     * row layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return planificationNonRealiseList.size();
    }

    /**
     * Views looked up once per inflated row and kept as the view's tag, together with the item
     * currently bound and the layout's own input type.
     */
    static class ViewHolder {
        private TextView txtDesignation;
        private EditText editValue;
        private TextView txtDesc;
        private Button delete;
        private ImageView imgValid;
        private SwipeLayout swipeLayout;
        private PlanificationNonRealise planificationNonRealise;
        private int defaultInputType;
    }

    /**
     * Stores caption as the item's quantity, then sends it from a new worker thread. Nothing is
     * sent for an empty quantity. An invalid quantity only sets statu to false, on the worker
     * thread and without a rebind. Otherwise the remote check decides between resetting the row
     * and calling CreatePlusieursRealisation.
     */
    public void sendPlanification(final String caption, int position) {

        planificationNonRealiseList.get(position).setQuantite(caption);
        Thread envoiPlanif = new Thread(new Runnable() {

            public void run() {
                try {
                    if (planificationNonRealiseList.get(position).getQuantite().length() > 0) {
                        if (planificationNonRealiseList.get(position).isValide()) {
                            if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss) == true) {
                                // The reset runs on the UI thread: the quantity is cleared, the
                                // row reopened and refocused, and the patient_autorisee alert
                                // shown.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            planificationNonRealiseList.get(position).setStatu(false);
                                            planificationNonRealiseList.get(position).setQuantite("");
                                            realisationFragment.clearFocus(planificationNonRealiseList);
                                            realisationFragment.focusCurrent(planificationNonRealiseList, position);
                                            planificationNonRealiseList.get(position).setRealisation(true);
                                        } catch (Exception e) {
                                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                        }
                                        String message = context.getResources().getString(R.string.patient_autorisee);
                                        Alerte.getAlerte(context, false, message);
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                String heureEnvoi;
                                // The hour comes from the fragment's txtHeure with "H" removed.
                                // Parsing as an integer drops leading zeros: "08H" becomes "08",
                                // then "8". If parsing fails, the text without "H" is sent
                                // unchanged.
                                heureEnvoi = String.valueOf(realisationFragment.txtHeure.getText().toString().replace("H", ""));
                                try {
                                    heureEnvoi = Integer.valueOf(heureEnvoi).toString();
                                } catch (Exception e) {
                                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                }

                                // These lists belong to this call only.
                                // Each call sends exactly one treatment number with its quantity.
                                List<String> traits = new ArrayList<>();
                                List<String> qtes = new ArrayList<>();
                                traits.add(planificationNonRealiseList.get(position).getPlanifTacheInfirmierPK().getNum());
                                qtes.add(planificationNonRealiseList.get(position).getQuantite());
                                // Blocks this worker thread until the service answers. The boolean
                                // result is final so the posted runnable can read it.
                                final Boolean status = ReaWSService.CreatePlusieursRealisation(traits, realisationFragment.dateFeuille, heureEnvoi, qtes, realisationFragment.user.getUserName());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // statu takes the server's answer, which makes
                                            // setupItem show valid or falsevalid. realisation
                                            // false keeps the row locked.
                                            planificationNonRealiseList.get(position).setStatu(status);
                                            planificationNonRealiseList.get(position).setRealisation(false);
                                        } catch (Exception e) {
                                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        else{
                            planificationNonRealiseList.get(position).setStatu(false);
                         }
                    }
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
            }
        });
        envoiPlanif.start();
    }

    /**
     * Cancels the row's realisation on the server from a new worker thread, using the fragment's
     * date and user and DossierActivity.numDoss. Unlike sendPlanification, the hour is sent
     * without integer parsing, so "08H" is sent as "08". statu is then set to false with no
     * rebind, because the caller has already called notifyDataSetChanged.
     */
    private void annulerRealisation(final int position) {

        Thread envoiPlanif = new Thread(new Runnable() {

            public void run() {
                try {
                    String heureEnvoi;
                    heureEnvoi = String.valueOf(realisationFragment.txtHeure.getText().toString().replace("H", ""));

                    ReaWSService.annulerRealisation(planificationNonRealiseList.get(position).getPlanifTacheInfirmierPK().getNum(), realisationFragment.dateFeuille, heureEnvoi, DossierActivity.numDoss, "", realisationFragment.user.getUserName());
                    planificationNonRealiseList.get(position).setStatu(false);

                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
            }
        });
        envoiPlanif.start();

    }

    /**
     * Selects position and fills the fragment's proposal grid with a set chosen from the
     * designation, then makes the grid and the ligne view visible. Nothing happens while
     * mKeyboardStatus is true.
     */
    public void getPropClavier(int position) {

        try {
            if (!mKeyboardStatus) {
                MessageLog.MessageError(new Exception().getStackTrace(), "getPropClavier");
                realisationFragment.selectedPosition = position;
                String libelle = planificationNonRealiseList.get(position).getDesignation();
                // Substrings are checked in order and the first match wins, so a designation
                // containing both "Blood" and "Pulse" gets the getPropositionTA set. A designation
                // matching none of them gets the default set.
                if (libelle.contains("Blood")) {
                    realisationFragment.propAdapter = new PropAdapter(context, R.layout.list_prop, GetPropPlanification.getPropositionTA());
                } else if (libelle.contains("Temperature")) {
                    realisationFragment.propAdapter = new PropAdapter(context, R.layout.list_prop, GetPropPlanification.getPropositionTempérature());
                } else if (libelle.contains("Pulse")) {
                    realisationFragment.propAdapter = new PropAdapter(context, R.layout.list_prop, GetPropPlanification.getPropositionPouls());
                } else if (libelle.contains("Respiratory Rhythm")) {
                    realisationFragment.propAdapter = new PropAdapter(context, R.layout.list_prop, GetPropPlanification.getPropositionETC02());
                } else {
                    realisationFragment.propAdapter = new PropAdapter(context, R.layout.list_prop, GetPropPlanification.getPropositionDefault());
                }
                realisationFragment.gvProp.setAdapter(realisationFragment.propAdapter);
                realisationFragment.gvProp.setVisibility(View.VISIBLE);
                realisationFragment.ligne.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }


    /**
     * Hides the keyboard if it is showing and leaves it hidden otherwise.
     * mKeyboardStatus records what was requested, not what is on screen.
     */
    private void hideKeyboards() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the list's window token, so the keyboard of the window holding the list is closed.
        imm.hideSoftInputFromWindow(realisationFragment.lvPlanification.getWindowToken(), 0);
        mKeyboardStatus = false;
    }

    /**
     * toggleSoftInput switches the keyboard's current state. mKeyboardStatus becomes true whatever
     * the toggle did, so getPropClavier shows no proposals until hideKeyboards runs.
     */
    public void showKeybord() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mKeyboardStatus = true;
    }

}
