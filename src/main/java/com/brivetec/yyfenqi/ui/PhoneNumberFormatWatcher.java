/*
 * Reformats an EditText's text during typing into groups of three, four and four characters split
 * by spaces, then puts the cursor back near where the edit happened.
 */
package com.brivetec.yyfenqi.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneNumberFormatWatcher implements TextWatcher {

    private EditText editText;

    public PhoneNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Spaces are dropped except at positions 3 and 8. When the rebuilt text reaches length 4
        // or 9 without a trailing space, one is inserted before the last char, so 13812345678
        // becomes 138 1234 5678.
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                continue;
            } else {
                sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // setText calls this watcher again; that second pass rebuilds the same text, fails this
        // check and so ends the recursion.
        if (!sb.toString().equals(s.toString())) {
            int index = start + 1;
            // If the edit lands on a space, typing moves the cursor past the space and deleting
            // moves it before; otherwise a one-char deletion leaves the cursor at start.
            if (start < sb.length() && sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }
            editText.setText(sb.toString());
            editText.setSelection(Math.min(index, sb.length()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
