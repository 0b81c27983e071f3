/*
 * Shows a dismissible bar with a user-control notice for a chat session and opens an appeal page
 * when tapped. The constructor inflates the layout and wires the close icon to hide the bar.
 * refresh decides visibility from the control status and installs a click handler. That handler
 * builds the appeal URL from the status link plus session_id, product and uid.
 */
package com.didi.beatles.im.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.beatles.im.IMCommonContextInfoHelper;
import com.didi.beatles.im.R;
import com.didi.beatles.im.api.entity.IMSessionExtendInfo;
import com.didi.beatles.im.utils.IMCommonUtil;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.IMTextUtil;
import com.didi.beatles.im.utils.IMUriUtils;

import java.util.HashMap;

public class IMGapPromptBarView extends LinearLayout {

    public final TextView gagPromptText;

    public IMGapPromptBarView(Context context) {
        this(context, null);
    }

    public IMGapPromptBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGapPromptBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.im_open_gag_prompt, this);
        gagPromptText = view.findViewById(R.id.tv_gag_prompt);
        ImageView closeBtn = view.findViewById(R.id.iv_close_gag);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding is only local; a later refresh with a qualifying status makes the bar
                // visible again.
                setVisibility(GONE);
            }
        });
    }

    public void refresh(final int scenesType, final IMSessionExtendInfo.UserControlBean.ControlStatusBean status, final int product, final long sessionId) {
        // The bar shows only when all of these hold: non-zero scenesType, a status with isControl
        // equal to 1, and a non-empty notice. For example, scenesType 0 hides it even when a
        // notice is present.
        if (scenesType == 0 || status == null || status.isControl != 1 || IMTextUtil.isEmpty(status.notice)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            gagPromptText.setText(status.notice);
            // Each visible refresh replaces the previous handler, so taps always use the latest
            // status, product and session id.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no appeal link the tap does nothing.
                    if (IMTextUtil.isEmpty(status.appealLink)) {
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("session_id", sessionId);
                    params.put("product", product);
                    params.put("uid", IMCommonContextInfoHelper.getUid());
                    String jumpUrl = IMUriUtils.appendQueryParams(status.appealLink, params);
                    IMCommonUtil.startUriActivity(getContext(),jumpUrl,null);
                    IMLog.d("IMGapPromptBarView","jumpUrl: "+jumpUrl);
                }
            });
        }
    }
}
