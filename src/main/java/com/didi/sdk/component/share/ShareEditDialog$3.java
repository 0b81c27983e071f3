/*
 * Keeps the share dialog's text free of tabs and at most 140 characters, and shows how many
 * remain. Each change strips tabs and refreshes the counter, then afterTextChanged trims overflow
 * around the selection while the watcher is detached.
 */
package com.didi.sdk.component.share;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {

    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;

    ShareEditDialog dialog;

    private int editLength;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        editLength = before + count;
        String content = dialog.editText.getText().toString();

        final String newContent = ShareEditDialog.removeTabs(content);
        if (!content.equals(newContent)) {
            dialog.editText.setText(newContent);
        }

        editLength = dialog.editText.length();
        // Shows 140 minus the current length, so 130 characters display 10.
        dialog.countView.setText(String.valueOf(140 - editLength));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detached so the setText below does not re-enter this watcher; it is attached again at
        // the end.
        dialog.editText.removeTextChangedListener(dialog.textWatcher);
        selectionStart = dialog.editText.getSelectionStart();
        selectionEnd = dialog.editText.getSelectionEnd();
        if (s.length() > 140) {
            // Over 140 characters, this drops the selection plus the characters before it that
            // go past the limit, then puts the cursor back.
            int excess = s.length() - 140;
            // Example: 143 characters with the cursor at 143 give excess 3, delete characters 140
            // to 143 and put the cursor at 140.
            s.delete(selectionStart - excess, selectionEnd);
            int tempSelection = selectionStart - excess;
            dialog.editText.setText(s);
            dialog.editText.setSelection(tempSelection);
        }
        dialog.editText.addTextChangedListener(dialog.textWatcher);
    }

}
