// Stand-in for lapism SearchView: the listener types a SearchView reports to.
package com.lapism.searchview;

public class Search {

    public interface OnQueryTextListener {
        void onQueryTextChange(CharSequence newText);

        boolean onQueryTextSubmit(CharSequence query);
    }

    public interface OnOpenCloseListener {
        void onOpen();

        void onClose();
    }
}
