/*
 * Shows a single-line map bubble split into a left text and a right text with a line view between
 * them, plus an arrow. Both setData overloads build each side through
 * InfoWindowUtils.buildTextBuilder and treat a null builder as nothing for that side.
 * setRightVisibility shows or hides the right side and its separator together, while the left text
 * is only overwritten, never hidden.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.OneLineTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTwoSideTwoLeftModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

/**
 * 地图气泡的单行文字两侧样式
 */
public class OneLineTwoSideInfoWindow extends LinearLayout {


    private TextView leftMessageView;
    private TextView rightMessageView;
    private ImageView arrowView;
    /**
     * Separator placed before the right text; setRightVisibility switches it together with
     * rightMessageView.
     */
    private View leftEtaLine;
    public OneLineTwoSideInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    public OneLineTwoSideInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OneLineTwoSideInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.oc_map_oneline_two_side_info_window, this);
        leftEtaLine = findViewById(R.id.oc_map_left_eta_line);
        leftMessageView = findViewById(R.id.left_message);
        rightMessageView = findViewById(R.id.right_message);
        arrowView = findViewById(R.id.arrow);
    }

    public void setLeftMessage(SpannableString message) {
        leftMessageView.setText(message);
    }

    public void setRightMessage(SpannableString message) {
        rightMessageView.setText(message);
    }

    public void setArrowVisibility(boolean isVisibility) {
        if (isVisibility) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Keeps the separator and the right text in step, so the separator does not show next to a
     * hidden right text.
     */
    public void setRightVisibility(boolean isShow) {
        if (isShow) {
            leftEtaLine.setVisibility(VISIBLE);
            rightMessageView.setVisibility(VISIBLE);
        } else {
            leftEtaLine.setVisibility(GONE);
            rightMessageView.setVisibility(GONE);
        }
    }

    public void setData(OneLineTwoSideModel model) {
        if (model == null) {
            return;
        }
        setArrowVisibility(model.isEnabled());
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getFirst());
        // When the first part yields no builder, the left view keeps the text it already had.
        if (builder != null) {
            setLeftMessage(builder.build());
        }
        builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getSecond());
        if (builder != null) {
            // A null builder for the second part hides the right side instead of leaving earlier
            // text visible.
            setRightVisibility(true);
            setRightMessage(builder.build());
        } else {
            setRightVisibility(false);
        }

    }

    /**
     * Joins first and second into the left text and uses third for the right. Example: with first
     * "12 min" and second "3 km", the left text holds both in that order; with no first part, the
     * left text is the second part alone.
     */
    public void setData(OneLineTwoSideTwoLeftModel model) {
        if (model == null) {
            return;
        }
        setArrowVisibility(model.isEnabled());
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getFirst());
        if (builder != null) {
            // The return value is not used; the left text is read from builder after this call.
            InfoWindowUtils.buildTextBuilder(getContext(), model.getSecond(), builder);
        } else {
            builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getSecond());
        }
        if (builder != null) {
            setLeftMessage(builder.build());
        }
        builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getThird());
        if (builder != null) {
            setRightVisibility(true);
            setRightMessage(builder.build());
        } else {
            setRightVisibility(false);
        }

    }
}
