package com.didi.security.diface.appeal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows how an appeal ended: a title and message, with the words the server picked (such as the
 * name) in bold. type 2: the appeal needs a person to review it; 4: the account is blocked.
 */
public class AppealResultAct extends Activity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MSG = "msg";
    private static final String EXTRA_KEYS = "keys";

    public static void start(Context context, int type, String msg, String[] highlightKeys) {
        start(context, type, null, msg, highlightKeys);
    }

    public static void start(Context context, int type, String title, String msg, String[] highlightKeys) {
        Intent intent = new Intent(context, AppealResultAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_KEYS, highlightKeys);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String title = in.getStringExtra(EXTRA_TITLE);
        String msg = in.getStringExtra(EXTRA_MSG);
        String[] keys = in.getStringArrayExtra(EXTRA_KEYS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(this);
            t.setTextSize(20);
            t.setText(title);
            root.addView(t);
        }
        TextView m = new TextView(this);
        m.setTextSize(15);
        m.setText(highlight(msg == null ? "" : msg, keys));
        root.addView(m);

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finish());
        root.addView(ok);
        setContentView(root);
    }

    private static CharSequence highlight(String msg, String[] keys) {
        SpannableString s = new SpannableString(msg);
        if (keys != null) {
            for (String k : keys) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                int i = msg.indexOf(k);
                while (i >= 0) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), i, i + k.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i = msg.indexOf(k, i + k.length());
                }
            }
        }
        return s;
    }
}
