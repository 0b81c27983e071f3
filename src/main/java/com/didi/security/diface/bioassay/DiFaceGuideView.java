/*
 * Shows the guide page before capture. onViewCreated binds the name, note and warning texts and
 * routes the start and close buttons to the listener. setViewColor applies the theme colour, the
 * button gradient and a style-dependent warning icon. setViewContent fills the texts from the
 * result map and the SDK parameters. Start taps are throttled through lastClickTime to at most one
 * every 3 seconds.
 */
package com.didi.security.diface.bioassay;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;

import java.util.HashMap;

/**
 * Bio Assay 的引导页UI界面
 */
public class DiFaceGuideView extends BaseGuideView implements View.OnClickListener {
    public TextView userNameText;
    public Button startCaptureButton;
    public TextView guideNote1Text;
    public TextView guideNote2Text;
    public TextView guideWarnText;

    /**
     * Wall-clock time of the last accepted start tap; the initial 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayout() {
        return R.layout.onesdk_face_guide_layout;
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener viewListener) {
        super.onViewCreated(activity, viewListener);

        this.userNameText = findViewById(R.id.tv_user_name);
        this.guideNote1Text = findViewById(R.id.guide_act_note1);
        this.guideNote2Text = findViewById(R.id.guide_act_note2);
        this.guideWarnText = findViewById(R.id.guide_act_warn_tv);

        this.startCaptureButton = findViewById(R.id.start_capture);
        this.startCaptureButton.setOnClickListener(this);

        ImageView closeBtn = findViewById(R.id.diface_guide_close);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor layoutColor) {
        // Falls back to a fixed colour when the theme colour can't be parsed; the warning and the
        // user name share it.
        int color = ViewColorUtils.parseColor(layoutColor.themeColor, 0xFFFF7E33);
        guideWarnText.setTextColor(color);
        userNameText.setTextColor(color);
        startCaptureButton.setBackground(ViewColorUtils.getPositiveBtnBackground(
                layoutColor.gradientStartColor, layoutColor.gradientEndColor));

        Drawable drawable;
        // Style 1, 2 or 3 picks a skinned warning icon, anything else the default; bounds are set
        // so that setCompoundDrawables draws it.
        switch (OneSdkManager.getOneSdkParam().style) {
            case 1:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_hxz);
                break;
            case 2:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_pink);
                break;
            case 3:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_blue);
                break;
            default:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0);
                break;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        guideWarnText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置面板显示内容
     */
    public void setViewContent(HashMap<String, String> resultMap) {
        // userName and warn come from the map and are set even when absent. Each guide note is
        // replaced only when its SDK parameter is non-empty, so otherwise the layout's own text
        // stays.
        userNameText.setText(resultMap.get("userName"));
        if (!TextUtils.isEmpty(OneSdkManager.getBusinessStrategy().getOneSdkParam().guideNote1)) {
            guideNote1Text.setText(OneSdkManager.getBusinessStrategy().getOneSdkParam().guideNote1);
        }
        if (!TextUtils.isEmpty(OneSdkManager.getBusinessStrategy().getOneSdkParam().guideNote2)) {
            guideNote2Text.setText(OneSdkManager.getBusinessStrategy().getOneSdkParam().guideNote2);
        }
        guideWarnText.setText(resultMap.get("warn"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_capture) {
            // A tap counts only if more than 3000 ms have passed since the last accepted one, and
            // ignored taps don't move the window. After an accepted tap at 0, a tap at 1000 is
            // ignored and one at 3500 is accepted.
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime > 3000) {
                lastClickTime = curTime;
                viewListener.onClickStartCollect();
            }
        } else if (id == R.id.diface_guide_close) {
            viewListener.onClickClose();
        }
    }
}
