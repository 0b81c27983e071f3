/*
 * Shows the portrait capture guide screen and forwards its close, voice and start taps to the
 * inherited view listener. onViewCreated must run first, because it finds the widgets and
 * registers this class as their click handler. The setters fill in the page title, the requirement
 * texts and the images. setViewColor stores the color scheme that setVoiceOn later reads.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * 垂直引导界面实现类
 */
public class VerticalGuideViewImpl extends BaseGuideView implements View.OnClickListener {

    /**
     * The widget fields stay null until onViewCreated assigns them.
     */
    public ImageView voiceSwitchView;
    public TextView pageTitleView;
    public TextView requireTitleView;
    public TextView requireDetailView;
    public ImageView exampleImageView;
    public ImageView outlineImageView;
    public TextView startCaptureButton;

    /**
     * Kept so setVoiceOn can use themeColor after setViewColor has run.
     */
    public GuideResponseResult.ViewColor viewColor;
    // 防连续点击
    public long lastClickTime = 0;

    /**
     * 设置布局文件
     *
     * @return 布局文件id
     */
    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_vertical_guide_layout;
    }

    @Override
    public boolean isVoiceSwitchVisible() {
        // Unlike the setter guards, this has no null check, so it must only be called after
        // onViewCreated.
        return voiceSwitchView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onClick(View v) {
        // Only three ids are handled; this screen has no album button.
        int id = v.getId();
        if (R.id.close == id) {
            viewListener.onClickClose();
        } else if (R.id.voice == id) {
            viewListener.onClickVoice();
        } else if (R.id.start_capture == id) {
            // Start taps within 3000 ms of the last accepted one are dropped. For example, taps at
            // 5000 and 7000 yield a single onClickStartCollect.
            long nowClickTime = System.currentTimeMillis();
            if (nowClickTime - lastClickTime > 3000L) {
                lastClickTime = nowClickTime;
                viewListener.onClickStartCollect();
            }
        }
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener listener) {
        // The base setup runs before the lookups, because it supplies findViewById and the
        // listener.
        super.onViewCreated(activity, listener);
        findViewById(R.id.close).setOnClickListener(this);
        startCaptureButton = (TextView) findViewById(R.id.start_capture);
        startCaptureButton.setOnClickListener(this);

        voiceSwitchView = (ImageView) findViewById(R.id.voice);
        voiceSwitchView.setOnClickListener(this);

        pageTitleView = (TextView) findViewById(R.id.vertical_guide_title);

        requireTitleView = (TextView) findViewById(R.id.vertical_shootrequire_title);
        requireDetailView = (TextView) findViewById(R.id.vertical_shootrequire_detail);

        exampleImageView = (ImageView) findViewById(R.id.iv_example_image);
        outlineImageView = (ImageView) findViewById(R.id.iv_outline_rect);
    }

    @Override
    public void setDetectRectOutlineImage(String url) {
        // Null or empty URLs are skipped, keeping whatever image is already shown.
        if(!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(outlineImageView);
        }
    }

    @Override
    public void setExampleImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(exampleImageView);
        }
    }

    @Override
    public void setPageTitle(String title) {
        // Only this screen has a page title view to set.
        pageTitleView.setText(title);
    }

    @Override
    public void setRequireContent(String content) {
        // The requirement detail is rendered from HTML.
        requireDetailView.setText(HtmlUtils.fromHtml(content));
    }

    @Override
    public void setRequireTitle(String title) {
        requireTitleView.setText(title);
    }

    /**
     * 设置控件背景渐变色和字体颜色、主页色
     */
    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Only the start button is recolored; viewColor must not be null.
        startCaptureButton.setBackground(
                ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
    }

    @Override
    public void setVoiceOn(boolean on) {
        if(voiceSwitchView == null) return;
        if (on) {
            // The "on" state is drawn in the theme color, which needs setViewColor to have run
            // earlier.
            voiceSwitchView.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            voiceSwitchView.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            // -1 is passed for the "off" background in place of a theme color.
            voiceSwitchView.setBackground(ViewColorUtils.getTorchAndVoiceBackground(-1));
            voiceSwitchView.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean show) {
        // This needs onViewCreated first, as voiceSwitchView is not null-checked here.
        voiceSwitchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
