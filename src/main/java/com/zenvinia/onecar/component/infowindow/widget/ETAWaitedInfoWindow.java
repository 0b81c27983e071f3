package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.onecar.component.infowindow.model.WaitRspPopETAModel;
import com.zenvinia.onecar.component.infowindow.model.WaitRspPopETATimeModel;
import com.zenvinia.onecar.kit.TextBuilder;
import com.zenvinia.rider.R;

import java.util.Locale;

/**
 * 等待响应气泡: the time already waited (mm:ss, orange, with its label) over a text line.
 */
public class ETAWaitedInfoWindow extends LinearLayout {

    private TextView timeView;
    private TextView textView;

    public ETAWaitedInfoWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.oc_map_twoline_info_window, this);
        timeView = findViewById(R.id.tv_message_title);
        textView = findViewById(R.id.tv_message_sub);
    }

    /**
     * A null model is ignored. The waited time is read as seconds.
     */
    public void setData(WaitRspPopETAModel model) {
        if (model == null) {
            return;
        }
        WaitRspPopETATimeModel time = model.getTime();
        if (time != null) {
            TextBuilder builder = new TextBuilder(getContext());
            long seconds = Math.max(0, time.getWaitedTime());
            builder.appendWithColorResource(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60),
                    R.dimen.oc_map_window_text_size_small, R.color.oc_map_window_orange);
            if (!TextUtils.isEmpty(time.getWaitedText())) {
                builder.appendWithColorResource(time.getWaitedText().toString(), R.dimen.oc_map_window_text_size_ssmall, R.color.oc_map_window_black);
            }
            timeView.setText(builder.build());
        }
        textView.setText(model.getText());
    }
}
