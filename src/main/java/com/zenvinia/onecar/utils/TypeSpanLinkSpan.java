/*
 * Clickable span that opens WebActivity for url, passing a WebViewModel in the "web_view_model"
 * extra, and draws in color without underline.
 */
package com.zenvinia.onecar.utils;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

final class TypeSpanLinkSpan extends ClickableSpan {
    /**
     * Package-private, so only code in this package can set these; there is no constructor taking
     * them.
     */
    String url;
    String color;

    @Override
    public final void onClick(View widget) {
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        Intent intent = new Intent(widget.getContext(), WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        widget.getContext().startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // A null or unparsable color throws here; there is no fallback as in ProtocolClickSpan.
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
