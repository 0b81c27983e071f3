/*
 * Drives the guide screen shown before a vehicle capture. After the base setup, onViewCreated
 * finds the child views and registers this object as click handler for the start, voice and close
 * controls, and onClick passes each tap to the inherited viewListener. The setters fill in the
 * title, requirement text, example image and voice icon. setViewColor stores the colour set that
 * setPlateNo reads to highlight the plate number, so setViewColor must run before setPlateNo shows
 * the notice. Apart from setPlateNo and setViewColor, each setter does nothing when its view is
 * missing.
 */
package com.didichuxing.security.carface.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceTransportVerticalGuideView extends BaseGuideView implements
        View.OnClickListener {

    /**
     * Container for the plate notice; setPlateNo shows or hides it, and notificationText inside it
     * carries the highlighted text.
     */
    public View checkNotification;
    public TextView notificationText;
    public TextView startCaptureButton;
    public ImageView exampleImage;
    public ImageView voiceSwitch;
    public TextView pageTitle;
    public TextView requireTitle;
    public TextView requireContent;
    /**
     * Stays null until setViewColor runs; setPlateNo reads its themeColor when building the
     * highlighted notice.
     */
    public GuideResponseResult.ViewColor viewColor;

    @Override
    public int getLayout() {
        return R.layout.carface_transport_guide_layout;
    }

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener listener) {
        // Runs the base setup first, since the lookups below use the inherited findViewById and
        // later methods use the inherited activity and viewListener.
        super.onViewCreated(activity, listener);
        checkNotification = findViewById(R.id.check_notification);
        notificationText = (TextView) findViewById(R.id.notification_text);
        startCaptureButton = (TextView) findViewById(R.id.start_capture);
        startCaptureButton.setOnClickListener(this);
        exampleImage = (ImageView) findViewById(R.id.iv_guide_outline);
        // The close button is only wired for clicks, not stored, because no setter changes it.
        findViewById(R.id.carface_guide_close).setOnClickListener(this);
        voiceSwitch = (ImageView) findViewById(R.id.carface_guide_volume);
        voiceSwitch.setOnClickListener(this);
        pageTitle = (TextView) findViewById(R.id.carface_guide_page_title);
        requireTitle = (TextView) findViewById(R.id.carface_guide_info_title);
        requireContent = (TextView) findViewById(R.id.carface_guide_info_content);
    }

    @Override
    public void setExampleImage(String url) {
        // A null or empty url leaves whatever image the view already shows.
        if (exampleImage != null && !TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(exampleImage);
        }
    }

    @Override
    public void setPageTitle(String title) {
        if (pageTitle != null) {
            pageTitle.setText(title);
        }
    }

    @Override
    public boolean isVoiceSwitchVisible() {
        // Only VISIBLE counts, so both INVISIBLE and GONE return false.
        if (voiceSwitch != null && voiceSwitch.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void setVoiceOn(boolean isVoiceOn) {
        if (voiceSwitch != null) {
            if (isVoiceOn) {
                voiceSwitch.setImageResource(R.drawable.safety_onesdk_icon_volume_on);
            } else {
                voiceSwitch.setImageResource(R.drawable.safety_onesdk_icon_volume_off);
            }
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean isVisible) {
        if (voiceSwitch != null) {
            if (isVisible) {
                voiceSwitch.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden switch takes no layout space.
                voiceSwitch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPlateNo(String plateNo, String isNeedCheck) {
        // A missing plate or a missing flag hides the notice. When both are present, only the
        // exact flag "0" hides it, and any other value shows it.
        if (!TextUtils.isEmpty(plateNo) && !TextUtils.isEmpty(isNeedCheck)) {
            if (isNeedCheck.equals("0")) {
                checkNotification.setVisibility(View.GONE);
            } else {
                String notificationTextContent = activity.getResources().getString(R.string.dcf_carface_guide_detail_plateNo);
                checkNotification.setVisibility(View.VISIBLE);
                String[] placeHolders = new String[] { "{PLATENO}"};
                String[] plateNumber = new String[] { plateNo};
                SpannableStringBuilder builder = new SpannableStringBuilder(notificationTextContent);
                String placeHolder = placeHolders[0];
                String replacement = plateNumber[0];
                // Replace every placeholder with the plate number and highlight it in the theme color
                while (true) {
                    // The position is searched again on the current text each pass because replace
                    // shifts later characters. For example, with the text "Plate {PLATENO} ok" and
                    // the plate "AB123", start is 6, the plate fills positions 6 to 11, and the
                    // next search returns -1, which ends the loop.
                    int start = builder.toString().indexOf(placeHolder);
                    if (start == -1) {
                        break;
                    }
                    builder.replace(start, start + placeHolder.length(), replacement);
                    int end = start + replacement.length();
                    // The exclusive-exclusive flag keeps text inserted later at either edge of the
                    // plate from taking the colour.
                    builder.setSpan(new ForegroundColorSpan(ViewColorUtils.parseColor(viewColor.themeColor, -33229)),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                notificationText.setText(builder);
            }
        } else {
            checkNotification.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRequireContent(String content) {
        // An empty value keeps the previous text instead of clearing it.
        if (!TextUtils.isEmpty(content) && requireContent != null) {
            requireContent.setText(content);
        }
    }

    @Override
    public void setRequireTitle(String title) {
        if (!TextUtils.isEmpty(title) && requireTitle != null) {
            requireTitle.setText(title);
        }
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Builds the capture button background as a gradient from the start and end colours of the
        // supplied set.
        Drawable drawable = ViewColorUtils.getPositiveBtnBackground(
                viewColor.gradientStartColor,
                viewColor.gradientEndColor
        );
        startCaptureButton.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps are matched by view id; any other id is ignored.
        if (id == R.id.start_capture) {
            viewListener.onClickStartCollect();
        } else if (id == R.id.carface_guide_volume) {
            viewListener.onClickVoice();
        } else if (id == R.id.carface_guide_close) {
            viewListener.onClickClose();
        }
    }
}
