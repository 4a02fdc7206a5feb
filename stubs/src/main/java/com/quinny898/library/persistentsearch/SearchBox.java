// Stand-in for quinny898 PersistentSearch: a bar with a menu/back button and a text field; revealFromMenuItem shows and opens it, hideCircularly hides it, and it reports opening, closing, term changes and search.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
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

public class SearchBox extends LinearLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    /**
     * This stub never calls onSearchCleared or onResultClick, since it has no clear button and no
     * result list; the library's SearchBox calls them when its clear button or a result is tapped.
     */
    public interface SearchListener {
        void onSearchOpened();

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String result);

        void onResultClick(SearchResult result);
    }

    private final ImageButton mMenuButton;
    private final EditText mSearch;
    private MenuListener mMenuListener;
    private SearchListener mSearchListener;
    private boolean mSearchOpen = false;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMenuButton = new ImageButton(context);
        mMenuButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mMenuButton.setBackgroundColor(0);
        mMenuButton.setContentDescription("Fermer");
        mMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open: the button closes the search. Closed: it is the menu button.
                if (mSearchOpen)
                    closeSearch();
                else if (mMenuListener != null)
                    mMenuListener.onMenuClick();
            }
        });
        addView(mMenuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mSearch = new EditText(context);
        mSearch.setSingleLine(true);
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSearchListener != null)
                    mSearchListener.onSearchTermChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mSearchListener != null)
                    mSearchListener.onSearch(getSearchText());
                return true;
            }
        });
        addView(mSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setMenuListener(MenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    public String getSearchText() {
        return mSearch.getText().toString();
    }

    public void setSearchString(String text) {
        mSearch.setText(text);
    }

    /**
     * Shows the box and opens the search. The opening is posted, as the library opens at the end
     * of its reveal animation, so a listener set right after this call is told.
     */
    public void revealFromMenuItem(int id, Activity activity) {
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                mSearchOpen = true;
                mSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(mSearch, InputMethodManager.SHOW_IMPLICIT);
                if (mSearchListener != null)
                    mSearchListener.onSearchOpened();
            }
        });
    }

    /** Hides the box. Does not report a close. */
    public void hideCircularly(Activity activity) {
        mSearchOpen = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        setVisibility(GONE);
    }

    private void closeSearch() {
        mSearchOpen = false;
        mSearch.clearFocus();
        if (mSearchListener != null)
            mSearchListener.onSearchClosed();
    }
}
