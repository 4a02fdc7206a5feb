// Stand-in for lapism SearchView: a back button and a text field; reports text changes, submit (keyboard action), open (field focused) and close.
package com.lapism.searchview.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lapism.searchview.Search;

public class SearchView extends LinearLayout {

    private EditText mSearchEditText;
    private Search.OnQueryTextListener mOnQueryTextListener;
    private Search.OnOpenCloseListener mOnOpenCloseListener;

    /**
     * In this stub the back button and text field are built in code, with a fixed hint and icon,
     * and no custom XML attributes are read, unlike the library's SearchView, which inflates its
     * own layout and styles it from attributes.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ImageButton back = new ImageButton(context);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setBackgroundColor(0);
        back.setContentDescription("Fermer");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mSearchEditText = new EditText(context);
        mSearchEditText.setSingleLine(true);
        mSearchEditText.setHint("Rechercher");
        mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryTextListener != null)
                    mOnQueryTextListener.onQueryTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mOnQueryTextListener != null)
                    return mOnQueryTextListener.onQueryTextSubmit(mSearchEditText.getText());
                return false;
            }
        });
        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mOnOpenCloseListener != null)
                    mOnOpenCloseListener.onOpen();
            }
        });
        addView(mSearchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setOnQueryTextListener(Search.OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnOpenCloseListener(Search.OnOpenCloseListener listener) {
        mOnOpenCloseListener = listener;
    }

    public void setText(CharSequence text) {
        mSearchEditText.setText(text);
    }

    /** Leaves the field and hides the keyboard, then tells the OnOpenCloseListener. */
    public void close() {
        mSearchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (mOnOpenCloseListener != null)
            mOnOpenCloseListener.onClose();
    }
}
