/*
 * Renders a single-line map bubble made of a message, an optional arrow and a background that can
 * be tinted, with all views looked up once in the constructor. Each of the three setData overloads
 * returns early on a null model and sets the arrow from a model flag. Each then builds the message
 * with TextBuilder and passes it to setMessage. Only the span model touches the background, so the
 * other overloads leave any tint from an earlier call in place.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.OneLineMessageSpanModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTimeMessageModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTwoMessageModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;

/**
 * 地图气泡的单行文字样式
 */
public class OneLineInfoWindow extends LinearLayout {

    private TextView messageView;
    private ImageView arrowView;
    /**
     * Container whose background drawable takes the color filter in
     * setData(OneLineMessageSpanModel).
     */
    private LinearLayout backgroundLayout;

    public OneLineInfoWindow(Context context) {
        super(context);
        initViews();
    }

    /**
     * Must run before any setter, since every setter dereferences the views found here.
     */
    private void initViews() {
        inflate(getContext(), R.layout.oc_map_oneline_info_window, this);
        messageView = findViewById(R.id.message);
        arrowView = findViewById(R.id.arrow);
        backgroundLayout = findViewById(R.id.ll_oneline_info_window);
    }

    public void setMessage(CharSequence msg) {
        messageView.setText(msg);
    }

    public void setArrowVisibility(boolean isVisibility) {
        if (isVisibility) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Chooses the text in two stages. First it uses the spanned text if present, otherwise the
     * plain text in small black. Then, when subText is non-empty, it sets the plain text again in
     * the extra-text color, which replaces the text from the first stage.
     */
    public void setData(OneLineMessageSpanModel model) {
        if (model == null) {
            return;
        }
        setArrowVisibility(model.isHighlighted());
        if (model.getSpannedText() != null) {
            setMessage(model.getSpannedText());
        } else {
            TextBuilder builder = new TextBuilder(getContext());
            builder.appendWithColorResource(model.getPlainText(), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
            setMessage(builder.build());
            builder.clear();
        }

        if (!TextUtils.isEmpty(model.getSubText())) {
            // subText is parsed with Color.parseColor, so it must be a color string such as
            // #RRGGBB, and other values make it throw IllegalArgumentException. SRC_ATOP paints
            // that color over the background's opaque pixels.
            backgroundLayout.getBackground().setColorFilter(Color.parseColor(model.getSubText()), PorterDuff.Mode.SRC_ATOP);
            TextBuilder builder = new TextBuilder(getContext());
            // An empty extraText falls back to the fixed color #FFFFFF.
            builder.appendWithColor(model.getPlainText(), R.dimen.oc_map_window_text_size_small, TextKit.isEmpty(model.getExtraText()) ? "#FFFFFF" : model.getExtraText());
            setMessage(builder.build());
            builder.clear();
        } else if (backgroundLayout.getBackground() != null) {
            // Removes a tint left by an earlier call on this same view, so a model without subText
            // shows the untinted background.
            backgroundLayout.getBackground().clearColorFilter();
        }
    }

    public void setData(OneLineTwoMessageModel model) {
        if (model == null) {
            return;
        }

        setArrowVisibility(model.isEnabled());
        // Replaces an empty second text with a single space, writing into the caller's model
        // object.
        if (model.getSecond() != null && TextUtils.isEmpty(model.getSecond().getText())) {
            model.getSecond().setText(" ");
        }
        TextBuilder first = InfoWindowUtils.buildTextBuilder(getContext(), model.getFirst());
        // With no first part, an empty builder is used so the second part still has a builder to
        // be appended to.
        if (first == null) {
            first = new TextBuilder(getContext());
        }
        TextBuilder out = InfoWindowUtils.buildTextBuilder(getContext(), model.getSecond(), first);
        setMessage(out.build());
    }

    public void setData(OneLineTimeMessageModel model) {
        if (model == null) {
            return;
        }

        setArrowVisibility(model.isArrowVisible());
        // Parts with empty text are skipped, and both parts use the small text size. The first
        // part is black and the second orange; for example, first "" and second "5 min" yield only
        // "5 min" in orange.
        TextBuilder builder = new TextBuilder(getContext());
        if (!TextUtils.isEmpty(model.getFirstText())) {
            builder.appendWithColorResource(model.getFirstText(), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_black);
        }
        if (!TextUtils.isEmpty(model.getSecondText())) {
            builder.appendWithColorResource(model.getSecondText(), R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
        }
        setMessage(builder.build());
    }
}
