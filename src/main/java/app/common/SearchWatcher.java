/*
 * Turns a TextWatcher into one callback: subclasses implement onSearch, which gets the whole
 * current text after every edit, including an edit that clears it to an empty string.
 */
package app.common;

import android.text.Editable;
import android.text.TextWatcher;

/** A search box's watcher: hands the text to onSearch after each change. */
public abstract class SearchWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onSearch(s.toString());
    }

    public abstract void onSearch(String text);
}
