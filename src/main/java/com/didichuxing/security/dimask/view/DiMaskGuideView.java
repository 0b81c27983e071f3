/*
 * Drives the introductory screen shown before detection starts. initViews binds the layout's
 * views, copies titleTips into its text view and sends start and back taps to the listener. The
 * title, sample image and tip setters check for unbound views, so calling them before initViews
 * does not throw. Start taps are rate-limited through lastClickTime, so rapid taps cannot trigger
 * detection more than once within three seconds.
 */
package com.didichuxing.security.dimask.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.dimask.R;

public class DiMaskGuideView extends BaseGuideView implements View.OnClickListener {

    public TextView startDetectButton;

    public ImageView sampleImageView;

    public TextView titleView;

    public TextView titleTipsView;

    public TextView announcementsTitleView;

    public TextView announcementsContentView;

    /**
     * Read only inside initViews, so it must be set before that call; assigning it later does not
     * change the shown text.
     */
    public String titleTips;


    @Override
    public final int getLayout() {
        return R.layout.dimask_guide_layout;
    }

    @Override
    public final void initViews(GuideActivity activity, IGuideViewListener guideViewListener) {
        this.activity = activity;
        this.listener = guideViewListener;
        startDetectButton = activity.findViewById(R.id.bt_start_detect);
        startDetectButton.setOnClickListener(this);
        sampleImageView = activity.findViewById(R.id.iv_sample_img);
        ((ImageView) activity.findViewById(R.id.iv_back)).setOnClickListener(this);
        titleView = activity.findViewById(R.id.tv_title);
        titleTipsView = activity.findViewById(R.id.tv_title_tips);
        titleTipsView.setText(titleTips);
        announcementsTitleView = activity.findViewById(R.id.tv_announcements_title);
        announcementsContentView = activity.findViewById(R.id.tv_announcements_content);
    }

    @Override
    public final void setTitle(String title) {
        // The null check lets a title arrive before initViews without a crash; such a title is
        // simply dropped.
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public final void loadSampleImage(String imageUrl) {
        if (sampleImageView != null) {
            if (!TextUtils.isEmpty(imageUrl)) {
                DiSafetyImageLoader loader = DiSafetyImageLoader.with(activity);
                loader.url = imageUrl;
                loader.into(sampleImageView);
            }
        }
    }


    @Override
    public final void setTipText(String tip) {
        // A null or empty tip keeps the current announcement text and does not clear it.
        if (!TextUtils.isEmpty(tip)) {
            if (announcementsContentView != null)
                announcementsContentView.setText(tip);
        }
    }

    @Override
    public final void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // Unlike the setters above, there is no null check here, so this needs initViews to have
        // run.
        startDetectButton.setBackground(ViewColorUtils.createGradient(viewColor.gradientStartColor, viewColor.gradientEndColor));
    }

    /**
     * Starts at 0, so the first tap always passes the interval check because the current epoch
     * time is far above 3000 ms.
     */
    public long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_start_detect) {
            long time = System.currentTimeMillis();
            // The gap must be strictly more than 3000 ms: with an accepted tap at t, taps at
            // t+2000 and t+3000 are ignored and a tap at t+3001 goes through. Ignored taps leave
            // lastClickTime unchanged, so the gap is always measured from the last accepted tap.
            if ((time - lastClickTime) > 3 * 1000) {
                lastClickTime = time;
                listener.onStartDetect();
            }
        } else if (id == R.id.iv_back) {
            listener.onExit();
        }
    }
}
