/*
 * Shows a two-line map bubble on a RelativeLayout, with one message per line and an arrow.
 * initViews applies the two-row background and vertical centering, then inflates the layout and
 * caches the views. setData sets the arrow from the highlight flag and fills each line from
 * InfoWindowUtils.buildTextBuilder.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoMessageModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

public class TwoLineTwoMessageInfoWindow extends RelativeLayout {

    private TextView lineOneMessageView;
    private TextView lineTwoMessageView;
    private ImageView arrowView;

    public TwoLineTwoMessageInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.oc_map_pop_tworow);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.oc_map_twoline_two_message_info_window, this);
        lineOneMessageView = findViewById(R.id.line_one_message);
        lineTwoMessageView = findViewById(R.id.line_two_message);
        arrowView = findViewById(R.id.arrow);
    }

    public void setLineOneMessage(SpannableString message) {
        lineOneMessageView.setText(message);
    }

    public void setLineTwoMessage(SpannableString message) {
        lineTwoMessageView.setText(message);
    }

    public void setArrowVisibility(boolean isVisibility) {
        if (isVisibility) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Returns early on null. A line whose builder is null keeps its earlier text, so each line
     * updates on its own; for example, a model with only a second message changes the second line
     * and leaves the first as it was.
     */
    public void setData(TwoLineTwoMessageModel model) {
        if (model == null) {
            return;
        }
        setArrowVisibility(model.isHighlighted());
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getFirstMessage());
        if (builder != null) {
            setLineOneMessage(builder.build());
        }

        builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getSecondMessage());
        if (builder != null) {
            setLineTwoMessage(builder.build());
        }
    }
}
