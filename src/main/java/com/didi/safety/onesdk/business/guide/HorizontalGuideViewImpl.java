/*
 * Shows the landscape capture guide screen and turns its taps into calls on the inherited view
 * listener. onViewCreated must run first: it looks up every widget and attaches this class as
 * their click handler, and later setters write into those widgets. The setters fill in the
 * requirement texts, load the example and outline images from URLs, and apply the server color
 * scheme. The stored viewColor is then read by setVoiceOn when it draws the voice switch.
 */
package com.didi.safety.onesdk.business.guide;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * 水平引导界面实现类
 */
public class HorizontalGuideViewImpl extends BaseGuideView implements View.OnClickListener {

    /**
     * Each widget field below is null until onViewCreated assigns it.
     */
    public Button albumButton;
    public ImageView voiceSwitchView;
    public TextView certificateTypeView;
    public TextView requireTitleView;
    public TextView requireDetailView;
    public ImageView exampleImageView;
    public ImageView outlineImageView;
    public View startCaptureButton;
    public View startCaptureArea;

    /**
     * Set by setViewColor and read by setVoiceOn, which needs its themeColor for the "on" state.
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
        return R.layout.safety_onesdk_horizontal_guide_layout;
    }

    @Override
    public boolean isVoiceSwitchVisible() {
        // The null check lets this be asked before onViewCreated has run, and it then returns
        // false.
        return voiceSwitchView != null && voiceSwitchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Only four view ids do anything; taps on any other view are ignored.
        int id = v.getId();
        if (R.id.rl_close == id) {
            viewListener.onClickClose();
        } else if (R.id.img_title_voice == id) {
            viewListener.onClickVoice();
        } else if (R.id.btn_start_shoot == id) {
            // Start clicks are throttled to one per 3000 ms. For example, with lastClickTime 1000,
            // a click at 3500 (2500 ms later) is dropped and one at 4001 passes. The initial 0
            // lets the first click through.
            long nowClickTime = System.currentTimeMillis();
            if (nowClickTime - lastClickTime > 3000L) {
                lastClickTime = nowClickTime;
                viewListener.onClickStartCollect();
            }
        } else if (R.id.album_buttom == id) {
            // 启动相册，然后回调参数在setGallarySelectResult里处理
            viewListener.onClickAlbum(activity);
        }
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener listener) {
        // The super call runs first because activity, viewListener and findViewById are used below
        // and in later callbacks.
        super.onViewCreated(activity, listener);

        findViewById(R.id.rl_close).setOnClickListener(this);
        startCaptureButton = findViewById(R.id.btn_start_shoot);

        startCaptureArea = findViewById(R.id.start_capture_area);
        // Both the capture area and its button are forced visible, whatever the layout's initial
        // state.
        startCaptureArea.setVisibility(View.VISIBLE);
        startCaptureButton.setOnClickListener(this);
        startCaptureButton.setVisibility(View.VISIBLE);

        albumButton = (Button) findViewById(R.id.album_buttom);
        albumButton.setOnClickListener(this);

        voiceSwitchView = (ImageView) findViewById(R.id.img_title_voice);
        voiceSwitchView.setOnClickListener(this);

        certificateTypeView = (TextView) findViewById(R.id.certificate_type_require);

        requireTitleView = (TextView) findViewById(R.id.capture_require_title);
        requireDetailView = (TextView) findViewById(R.id.capture_require_detail);

        exampleImageView = (ImageView) findViewById(R.id.iv_require_example_image);
        outlineImageView = (ImageView) findViewById(R.id.iv_require_outline);
    }

    @Override
    public void setDetectRectOutlineImage(String url) {
        if(!TextUtils.isEmpty(url)) {
            // An empty or null URL leaves the current image as it is.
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
    public void setGallarySelectResult(Uri uri, int alphaidApiName) {
        // Passes the picked image and the API name to the listener unchanged; this view does no
        // processing.
        viewListener.onImageSelected(uri, alphaidApiName);
    }

    @Override
    public void setRequireCardType(String type) {
        certificateTypeView.setText(type);
    }

    @Override
    public void setRequireContent(String content) {
        // The content is parsed as HTML, so markup in it is shown as formatting rather than
        // literal text.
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
        // The start button gets a gradient built from the two colors; viewColor must be non-null
        // here.
        startCaptureButton.setBackground(
                ViewColorUtils
                        .getPositiveBtnBackground(viewColor.gradientStartColor,
                                viewColor.gradientEndColor));
        // The album button only takes the theme color and a matching text color.
        if (albumButton != null) {
            albumButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
            albumButton.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
        }
    }

    @Override
    public void setVoiceOn(boolean on) {
        if(voiceSwitchView == null) return;
        if (on) {
            // The "on" state uses the theme color, so setViewColor must have been called before
            // this.
            voiceSwitchView.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            voiceSwitchView.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            // The "off" state passes -1 instead of a theme color.
            voiceSwitchView.setBackground(ViewColorUtils.getTorchAndVoiceBackground(-1));
            voiceSwitchView.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean show) {
        if(voiceSwitchView != null) voiceSwitchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchToAlbumUpload(boolean show) {
        // Needs onViewCreated to have run, since albumButton is used without a null check.
        albumButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
