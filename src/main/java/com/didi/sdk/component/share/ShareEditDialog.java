/*
 * Dialog that shows a prepared content view with an edit field for share text; the click listeners
 * and the text watcher read and write its package-level fields directly. Confirm copies the edited
 * text into the share model, and the listener reports confirm or cancel.
 */
package com.didi.sdk.component.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ShareEditDialog extends Dialog {

    private View contentView;

    ShareView.ShareModel shareModel;

    ShareEditDialogListener listener;

    TextView countView;

    EditText editText;

    TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    public final String getText() {
        return editText.getText().toString();
    }

    /**
     * 剔除\t字符
     *
     * @param content 要剔除\t字符串
     * @return 剔除后的字符串
     * @throws PatternSyntaxException
     */
    public static String removeTabs(String content) throws PatternSyntaxException {
        // The character class holds only a tab, so other whitespace such as newlines is kept.
        Pattern p = Pattern.compile("[\t]");
        Matcher m = p.matcher(content);
        return m.replaceAll("");
    }

    protected ShareEditDialog() {
        super(null);
    }

    public interface ShareEditDialogListener {

        void onConfirm();

        void onCancel();
    }

}
