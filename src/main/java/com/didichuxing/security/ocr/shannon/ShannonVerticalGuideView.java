/*
 * Builds the vertical guide screen for Shannon-type cards from a fixed layout and connects its
 * widgets to an IGuideViewListener. onViewCreated looks up every widget and registers this object
 * as the click handler for the clickable ones. onClick then maps each widget id to one listener
 * callback. The setters inherited from BaseGuideView fill in the title, requirement text, example
 * image and link text, and they also set colours, the voice icon and album-upload mode. The widget
 * fields stay null until onViewCreated has run. Setters that use a field without a null check must
 * therefore be called only after onViewCreated.
 */
package com.didichuxing.security.ocr.shannon;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class ShannonVerticalGuideView extends BaseGuideView implements View.OnClickListener {


    public TextView pageTitleView;
    public TextView guideInfoTitleView;
    public TextView guideInfoContentView;

    public ImageView exampleImageView;

    public ImageView  voiceSwitchView;

    public View closeButton;

    public TextView startCaptureButton;

    public View albumButton;

    public TextView instructionLinkView;

    @Override
    public int getLayout() {
        return R.layout.onesdk_shannon_detection_guide;
    }

    @Override
    public boolean isVoiceSwitchVisible() {
        // Returns false before onViewCreated has bound the switch, and also when the switch is
        // INVISIBLE or GONE.
        return voiceSwitchView != null && voiceSwitchView.getVisibility() == View.VISIBLE ;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the inherited viewListener. A click from any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.start_capture) {
            viewListener.onClickStartCollect();
        }else if (id == R.id.shannon_guide_volume) {
            viewListener.onClickVoice();
        }else if (id == R.id.shannon_guide_close) {
            viewListener.onClickClose();
        }else if (id == R.id.album_buttom) {
            // Only the album callback receives the host activity.
            viewListener.onClickAlbum(activity);
        } else if (id == R.id.shannon_guide_instruction_link) {
            viewListener.onClickInstructionLink();
        }
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener guideViewListener) {
        // The base call must run first, because findViewById below depends on the view set up
        // there.
        super.onViewCreated(activity, guideViewListener);

        startCaptureButton = (TextView) findViewById(R.id.start_capture);
        startCaptureButton.setOnClickListener(this);

        albumButton = findViewById(R.id.album_buttom);
        albumButton.setOnClickListener(this);

        exampleImageView = (ImageView) findViewById(R.id.iv_guide_outline);

        closeButton = findViewById(R.id.shannon_guide_close);
        closeButton.setOnClickListener(this);

        voiceSwitchView = (ImageView) findViewById(R.id.shannon_guide_volume);
        voiceSwitchView.setOnClickListener(this);

        pageTitleView = (TextView) findViewById(R.id.shannon_detect_page_title);

        guideInfoTitleView = (TextView) findViewById(R.id.shannon_guide_info_title);
        guideInfoContentView = (TextView) findViewById(R.id.shannon_guide_info_content);

        instructionLinkView = (TextView) findViewById(R.id.shannon_guide_instruction_link);
        instructionLinkView.setOnClickListener(this);
    }

    @Override
    public void setExampleImage(String exampleUrl) {
        // Does nothing when called before onViewCreated.
        if (exampleImageView == null) {
            return;
        }
        // A null or empty URL leaves the current image in place rather than clearing it.
        if (!TextUtils.isEmpty(exampleUrl)) {
            DiSafetyImageLoader.with(activity)
                    .load(exampleUrl)
                    .into(exampleImageView);
        }
    }

    @Override
    public void setGallarySelectResult(Uri data, int Code) {
        // Forwards the gallery result and its code to the listener unchanged.
        viewListener.onImageSelected(data, Code);
    }

    @Override
    public void setLinkWriting(String linkWriting) {
        // Needs onViewCreated to have run, because instructionLinkView is used without a null
        // check.
        instructionLinkView.setText(linkWriting);
    }

    @Override
    public void setPageTitle(String pageTitle) {
        if (pageTitleView != null) {
            pageTitleView.setText(pageTitle);
        }
    }

    @Override
    public void setRequireContent(String requireContent) {
        // Empty content is skipped, so a previous value stays. Non-empty content is parsed as
        // HTML, so markup in the text is rendered rather than shown literally.
        if (!TextUtils.isEmpty(requireContent) && guideInfoContentView != null) {
            guideInfoContentView.setText(HtmlUtils.fromHtml(requireContent));
        }
    }

    @Override
    public void setRequireTitle(String requireTitle) {
        if (!TextUtils.isEmpty(requireTitle) && guideInfoTitleView != null) {
            guideInfoTitleView.setText(requireTitle);
        }
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        // Both buttons get the same start-to-end gradient. viewColor and the three widget fields
        // must be non-null here.
        startCaptureButton.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
        albumButton.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
        // 0xFFFF7E33 is passed to parseColor as the fallback colour for themeColor.
        instructionLinkView.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xFFFF7E33));
    }

    @Override
    public void setVoiceOn(boolean voiceOn) {
        if (voiceSwitchView != null) {
            if (voiceOn) {
                voiceSwitchView.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
            } else {
                voiceSwitchView.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
            }
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean visible) {
        if (voiceSwitchView != null) {
            if (visible) {
                voiceSwitchView.setVisibility(View.VISIBLE);
            } else {
                voiceSwitchView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void switchToAlbumUpload(boolean albumUpload) {
        // Album mode and capture mode are exclusive. For example, true hides the capture button
        // and shows the album button and the instruction link, and false does the reverse.
        startCaptureButton.setVisibility(albumUpload ? View.GONE : View.VISIBLE);
        albumButton.setVisibility(albumUpload ? View.VISIBLE : View.GONE);
        instructionLinkView.setVisibility(albumUpload ? View.VISIBLE : View.GONE);
    }
}
