/*
 * Shows a two-line map bubble on a RelativeLayout, with one message on the top line, a left and a
 * right message on the second line, and an arrow. initViews sets the two-row background and
 * vertical centering before inflating the layout. setData builds each of the three messages
 * through InfoWindowUtils.buildTextBuilder and updates a view only when a builder comes back.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.TwoLineThreeMessageTopSingleModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

public class TwoLineThreeMessageSingleTopInfoWindow extends RelativeLayout {

    private TextView lineOneMessageView;
    private TextView lineTwoLeftMessageView;
    private TextView lineTwoRightMessageView;

    private ImageView arrowView;

    public TwoLineThreeMessageSingleTopInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundResource(R.drawable.oc_map_pop_tworow);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.oc_map_twoline_three_message_single_top_info_window, this);
        lineOneMessageView = findViewById(R.id.line_one_message);
        lineTwoLeftMessageView = findViewById(R.id.line_two_left_message);
        lineTwoRightMessageView = findViewById(R.id.line_two_right_message);
        arrowView = findViewById(R.id.arrow);
    }

    public void setLineOneMessage(SpannableString message) {
        lineOneMessageView.setText(message);
    }

    public void setLineTwoLeftMessage(SpannableString message) {
        lineTwoLeftMessageView.setText(message);
    }

    public void setLineTwoRihgtMessage(SpannableString message) {
        lineTwoRightMessageView.setText(message);
    }

    public void setArrowVisibility(boolean isVisibility) {
        if (isVisibility) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Returns early on null. A null builder leaves that view showing its earlier text, and the
     * three parts update independently; for example, a model with only a third message changes
     * just the right text of the second line.
     */
    public void setData(TwoLineThreeMessageTopSingleModel model) {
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
            setLineTwoLeftMessage(builder.build());
        }

        builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getThirdMessage());
        if (builder != null) {
            setLineTwoRihgtMessage(builder.build());
        }

    }
}
