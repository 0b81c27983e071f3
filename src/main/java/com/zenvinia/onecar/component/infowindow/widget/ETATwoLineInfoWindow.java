package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.WaitRspPopTwoLineModel;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

/**
 * 等待响应两行气泡: a plain first line and a rich second line (text, highlighted distance, extra).
 */
public class ETATwoLineInfoWindow extends LinearLayout {

    private TextView firstLineView;
    private TextView secondLineView;

    public ETATwoLineInfoWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.oc_map_twoline_info_window, this);
        firstLineView = findViewById(R.id.tv_message_title);
        secondLineView = findViewById(R.id.tv_message_sub);
    }

    /**
     * A null model is ignored. The second line is replaced only when its message builds.
     */
    public void setData(WaitRspPopTwoLineModel model) {
        if (model == null) {
            return;
        }
        firstLineView.setText(model.getFirstLineText());
        TextBuilder builder = InfoWindowUtils.buildTextBuilder(getContext(), model.getSecondLineText());
        if (builder != null) {
            secondLineView.setText(builder.build());
        }
    }
}
