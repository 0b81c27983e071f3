/*
 * Shows a single-line map bubble with one highlighted message and an arrow that appears only when
 * the model carries a jump URL. Every constructor calls initViews, which looks the views up once.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.OneLinePqInfoModel;
import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.rider.R;

/**
 * 地图气泡的单行PQ文字样式
 */
public class OneLinePqInfoWindow extends LinearLayout {


    private TextView rightMessageView;
    private ImageView arrowView;

    public OneLinePqInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    public OneLinePqInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OneLinePqInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.oc_map_oneline_pq_info_window, this);
        rightMessageView = findViewById(R.id.tv_right_msg);
        arrowView = findViewById(R.id.arrow);
    }

    public void setRightMessage(SpannableString message) {
        rightMessageView.setText(message);
    }

    /**
     * model.getMessage() is dereferenced without a check, so a non-null model must carry a
     * message. The text passes through ComponentKit.highlight before display, and an empty or null
     * getJumpUlr() hides the arrow.
     */
    public void setData(OneLinePqInfoModel model) {
        if (model == null) {
            return;
        }
        rightMessageView.setText(ComponentKit.highlight(model.getMessage().getText()));
        if (!TextUtils.isEmpty(model.getJumpUlr())) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }
}
