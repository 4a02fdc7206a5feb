/*
 * A Spinner that opens a dialog with a search field over a list instead of its own dropdown. Each
 * open copies the adapter's items as strings. Every keystroke rebuilds the visible rows together
 * with a parallel list of their adapter positions, so a tapped row maps back to the spinner
 * position it came from.
 */
package com.ixsalin.dmiLybia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spinner whose tap opens a dialog with a search field: the list shows the items whose text
 * (toString) contains the typed text, ignoring case, and picking one selects it.
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private String positiveButton = "Fermer";

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    /** A tap, or a lone ACTION_UP dispatched by a button of the screen, opens the dialog. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed, so the built-in dropdown never opens; only an ACTION_UP
        // on an enabled spinner opens the dialog.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled())
            performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        // Labels are copied at each open, so the dialog does not follow later adapter changes; a
        // null adapter gives an empty list.
        final List<String> labels = new ArrayList<>();
        SpinnerAdapter adapter = getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            labels.add(String.valueOf(adapter.getItem(i)));
        // shown.get(row) is the adapter position of the row shown in the dialog list.
        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        // The empty query matches every label, so the full list shows before anything is typed.
        filter("", labels, shown, listAdapter);

        EditText search = new EditText(getContext());
        search.setSingleLine(true);
        search.setHint("Rechercher");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), labels, shown, listAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row in the filtered list, and shown turns it back into an
                // adapter position. For example, typing "b" over [Alpha, Beta, Bob] shows rows 0
                // and 1, which map to positions 1 and 2, so tapping row 1 selects Bob.
                setSelection(shown.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /**
     * Both lists are cleared and refilled in the same loop, so shown and listAdapter keep the same
     * length and order. Matching is a case-insensitive substring test in the default locale.
     */
    private static void filter(String text, List<String> labels, List<Integer> shown, ArrayAdapter<String> listAdapter) {
        String query = text.toLowerCase(Locale.getDefault());
        shown.clear();
        listAdapter.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                shown.add(i);
                listAdapter.add(labels.get(i));
            }
        }
    }
}
