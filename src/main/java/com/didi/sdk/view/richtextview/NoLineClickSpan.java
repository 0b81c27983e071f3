package com.didi.sdk.view.richtextview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span drawn in its colour without an underline. A click opens the url, if it has one,
 * with the app registered for it.
 */
public class NoLineClickSpan extends ClickableSpan {
    protected final String color;
    protected final String linkText;
    protected final String url;
    protected final String target;

    public NoLineClickSpan(String color, String linkText, String url, String target) {
        this.color = color;
        this.linkText = linkText;
        this.url = url;
        this.target = target;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getUrl() {
        return url;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (!TextUtils.isEmpty(color)) {
            try {
                ds.setColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                ds.setColor(ds.linkColor);
            }
        } else {
            ds.setColor(ds.linkColor);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(url) || widget == null) {
            return;
        }
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this url: the click does nothing.
        }
    }
}
