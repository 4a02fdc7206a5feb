/*
 * Backs an editable order list of treatment items; each row has a name, a quantity field and a
 * delete button revealed by swiping. The list passed in is kept by reference, so quantity edits
 * and deletions change the caller's list. getView binds a row and then corrects its quantity: zero
 * becomes 1, and an invalid quantity is capped to stock unless the selected pharmacy's depot code
 * is "EX". The keyboard's next or done action applies the same rules to typed values, and other
 * state is shared through static fields of the pharmacy fragment.
 */
package com.ixsalin.dmiLybia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.dmiLybia.R;
import com.ixsalin.dmiLybia.fragment.PharmacieFragment;
import com.ixsalin.dmiLybia.model.Vtraitement;
import com.ixsalin.dmiLybia.utils.Alerte;
import com.ixsalin.dmiLybia.utils.KeyboardUtil;
import com.ixsalin.dmiLybia.utils.MessageLog;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.ArraySwipeAdapter;

import java.util.ArrayList;

public class ArticleCommandeePharmacieAdapter<T> extends ArraySwipeAdapter<Vtraitement> {
    LayoutInflater vi;
    int resource;
    Context context;
    ViewHolder holder;
    ArrayList<Vtraitement> vListTraitementList;
    /**
     * Created with the adapter, so it posts to the looper of the constructing thread, where
     * deletions run.
     */
    Handler handler = new Handler();


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public ArticleCommandeePharmacieAdapter(Context context, int textViewResourceId, ArrayList<Vtraitement> objects) {

        super(context, textViewResourceId, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resource = textViewResourceId;
        vListTraitementList = objects;
        this.context = context;
    }



    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(resource, null);
            holder.txtArticle = (TextView) v.findViewById(R.id.txtArticle);
            holder.txtDesc = (TextView) v.findViewById(R.id.txtDesc);
            holder.quantite = (EditText) v.findViewById(R.id.quantite);
            // The text watcher and editor listener are attached once per inflated view, not once
            // per bind, so they act on whatever item and position the holder currently holds.
            setQuantiteChangeListener(holder);
            holder.delete = (Button) v.findViewById(R.id.delete);
            holder.iconArret = (ImageView) v.findViewById(R.id.iconArret);
            holder.swipeLayout = (SwipeLayout)v.findViewById(R.id.swipe);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        try {
            holder.ref = position;
            // The item must be stored in the holder before the quantity text is set, because
            // setText fires the watcher, which writes into holder.vtraitement.
            holder.vtraitement = vListTraitementList.get(position);
            holder.txtArticle.setText(vListTraitementList.get(position).getDesart().toString());
            holder.quantite.setText(String.valueOf(vListTraitementList.get(position).getQuantiteCommand()));
            holder.quantite.setSelectAllOnFocus(true);
            // The last row gets the next action and the others done; the editor listener below
            // treats both the same way.
            if (position == vListTraitementList.size() - 1) {
                holder.quantite.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            } else {
                holder.quantite.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // A row flagged selected gets focus with its text selected and opens the soft keyboard
            // so a quantity can be typed at once.
            if (vListTraitementList.get(position).isSelected()){
                holder.quantite.selectAll();
                holder.quantite.requestFocus();
                //permet d'afficher le clavier
                KeyboardUtil.showSoftKeyboard(holder.quantite);
            }
            // An ordered quantity of 0 is raised to 1. Otherwise, if the item reports the quantity
            // invalid and the depot code is not "EX", it is capped to the available quantity: 8
            // ordered with 5 in stock becomes 5. The list is then refreshed and an alert is shown.
            if (vListTraitementList.get(holder.ref).getQuantiteCommand() == 0) {
                vListTraitementList.get(holder.ref).setQuantiteCommand(1);
                PharmacieFragment.clearFocus();
            } else if (!vListTraitementList.get(position).quantiteCommanderIsValide()) {

                if(!PharmacieFragment.pharmacieSelected.getCodeDep().equalsIgnoreCase("EX")){
                    vListTraitementList.get(holder.ref).setQuantiteCommand(vListTraitementList.get(holder.ref).getQuantite());
                    notifyDataSetChanged();
                    Alerte.getAlerte(context,false,"Quantité indisponible");
                }
            }
            // The delete button's view id carries the row position, which its click handler reads
            // back.
            holder.delete.setId(position);
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        //sets listeners to view
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        // This and the swipe listener do nothing; the long-click listener returns false, so the
        // press is not consumed.
        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        holder.swipeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position stored in the button id at bind time, and the item at that
                // index is removed once the user confirms.
                final int pos = v.getId();
                new AlertDialog.Builder(context)
                        .setTitle("Confirmation")
                        .setMessage("Voulez vous supprimer " + vListTraitementList.get(pos).getDesart() + " ?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The removal is posted to the adapter's handler, so the list
                                // change and notifyDataSetChanged run on the handler's thread, not
                                // the worker thread.
                                new Thread(new Runnable() {
                                    public void run() {

                                        handler.post(new Runnable() {
                                            public void run() {
                                                vListTraitementList.remove(pos);
                                                ArticleCommandeePharmacieAdapter.this.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton("Non", null)
                        .show();
            }
        });



        return v;
    }

    private void setQuantiteChangeListener(final ViewHolder holder) {
        holder.quantite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the bound item's ordered quantity in step with the field: empty text gives
                // 0, and any other text is parsed as an int, which throws if it is not numeric.
                if(s.length()>0)
                    holder.vtraitement.setQuantiteCommand(Integer.valueOf(s.toString()));
                else
                    holder.vtraitement.setQuantiteCommand(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        holder.quantite.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Checks the typed value against the item at holder.ref. A quantity of 0 becomes
                // 1. A value above stock with a depot code other than "EX" is capped with an
                // alert, so 10 typed with 3 available gives 3. Otherwise the value is accepted,
                // and the fragment's search field is emptied after its selected flag is raised.
                // Every branch clears the fragment's focus and refreshes the list.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    try {

                        if (vListTraitementList.get(holder.ref).getQuantiteCommand() == 0) {
                            vListTraitementList.get(holder.ref).setQuantiteCommand(1);
                            PharmacieFragment.clearFocus();
                            notifyDataSetChanged();
                        }
                        else if( (vListTraitementList.get(holder.ref).getQuantite() < Integer.valueOf(v.getText().toString())) && (!PharmacieFragment.pharmacieSelected.getCodeDep().equalsIgnoreCase("EX"))) {
                            vListTraitementList.get(holder.ref).setQuantiteCommand(vListTraitementList.get(holder.ref).getQuantite());
                            PharmacieFragment.clearFocus();
                            notifyDataSetChanged();
                            Alerte.getAlerte(context, false, "Quantité indisponible");

                        } else {
                            PharmacieFragment.autoCompleteArticleIsSelected = true;
                            PharmacieFragment.autoCompleteArticle.setText("");
                            vListTraitementList.get(holder.ref).setQuantiteCommand(Integer.valueOf(v.getText().toString()));
                            PharmacieFragment.clearFocus();
                            notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        // Errors such as an unparsable quantity are logged, and the inner try logs
                        // a second time if logging itself throws.
                        try {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }catch (Exception ex){
                            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                        }
                    }
                    // Returning false leaves the action to the field's default handling.
                    return false;
                }
                return false; // pass on to other listeners.
            }
        });
    }

    /**
     * Per-row cache: ref is the bound position and vtraitement the bound item, both read by the
     * listeners attached at inflation.
     */
    static class ViewHolder {
        public int ref;
        Vtraitement vtraitement;
        public SwipeLayout swipeLayout;
        public TextView txtArticle;
        public TextView txtDesc;
        public EditText quantite;
        public ImageView iconArret;
        public Button delete;
    }

}
