package com.didi.sdk.component.share;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One platform button of a ShareView: its icon over its name, tagged with the platform type.
 */
public class ShareItemView extends LinearLayout {

    private final int type;

    public ShareItemView(Context context, int iconRes, int type, String text) {
        super(context);
        this.type = type;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setText(text);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final int getType() {
        return type;
    }
}
