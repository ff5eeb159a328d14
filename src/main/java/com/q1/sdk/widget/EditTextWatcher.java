/*
 * Strips whitespace from the watched field after every edit, and rewrites it only when something
 * was removed.
 */
package com.q1.sdk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a redeem code free of blanks as it is typed or pasted.
 */
public class EditTextWatcher implements TextWatcher {

    private EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // \s covers only ASCII space, tab and line breaks, so a full-width space stays.
        String code = s.toString().replaceAll("\\s", "");
        if (!code.equals(s.toString())) {
            // setText fires this watcher again, but the second pass finds nothing to remove, which
            // ends the loop. "AB CD" becomes "ABCD" with the cursor after D.
            editText.setText(code);
            editText.setSelection(code.length());
        }
    }
}
