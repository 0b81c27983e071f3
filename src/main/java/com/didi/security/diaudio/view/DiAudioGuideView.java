/*
 * Shows the guide screen that comes before audio detection. It binds the views, fills text and an
 * image from DiAudioGuideResult, and gates the start button on the agreement checkbox.
 * setViewColor must run before setViewContent, because setViewContent and the listeners it
 * installs read fields of viewColor. Clicks go to the IGuideViewListener: start is debounced by
 * three seconds, the close icon closes the page, and the exit button asks for the next try.
 */
package com.didi.security.diaudio.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diaudio.R;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class DiAudioGuideView extends BaseGuideView implements View.OnClickListener {
    public ImageView faceImage;
    public TextView titleText;
    public TextView tip1Text;
    public TextView usernameText;
    public TextView instructionText;
    public Button startButton;
    public Button exitButton;
    public TextView agreementText;
    public RelativeLayout agreementLayout;
    public CheckBox agreementCheckBox;
    public GuideResponseResult.ViewColor viewColor;
    /**
     * Time in milliseconds of the last accepted start click. Its initial value of 0 lets the first
     * click through.
     */
    public long lastClickTime = 0;

    /**
     * Cached by setViewContent. onClick reads agreement to decide whether starting is allowed.
     */
    public DiAudioGuideResult.CopyWriting copyWriting = null;
    public DiAudioGuideResult.Agreement agreement = null;

    @Override
    public void onViewCreated(Activity activity, IGuideViewListener viewListener) {
        super.onViewCreated(activity, viewListener);
        titleText = (TextView) findViewById(R.id.tv_guide_title);
        tip1Text = (TextView) findViewById(R.id.tv_guide_tip1);
        usernameText = (TextView) findViewById(R.id.tv_username);
        instructionText = (TextView) findViewById(R.id.tv_guide_instruction);
        agreementText = (TextView) findViewById(R.id.tv_audio_agreement);
        startButton = (Button) findViewById(R.id.start_capture);
        startButton.setOnClickListener(this);
        exitButton = (Button) findViewById(R.id.exit_capture);
        exitButton.setOnClickListener(this);
        faceImage = (ImageView) findViewById(R.id.guide_act_face);
        ImageView closeIcon = (ImageView) findViewById(R.id.tv_guide_x);
        closeIcon.setOnClickListener(this);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_audio_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_audio_agreement);
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_audio_guide_layout;
    }

    @Override
    public boolean isVoiceSwitchVisible() {
        // Reports the agreement checkbox state.
        return agreementCheckBox.isChecked();
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Falls back to 0xffff7e33 when the theme color cannot be parsed.
        usernameText.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
    }

    public void setViewContent(DiAudioGuideResult data) {
        // Null data leaves everything as it is, including the start button background and the
        // checkbox listener.
        if (data == null) {
            return;
        }
        copyWriting = data.guideCopyWriting;
        agreement = data.guideAgreement;
        DiAudioGuideResult.Recording recording = data.guideRecording;
        // The exit button appears only for the WEAK_INTERCEPTION guide type and takes its colors
        // from the theme.
        if (recording != null && TextUtils.equals("WEAK_INTERCEPTION", recording.recordingGuideType)) {
            exitButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
            exitButton.setTextColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
            exitButton.setVisibility(View.VISIBLE);
        }
        if (copyWriting != null) {
            if (!TextUtils.isEmpty(copyWriting.image1)) {
                DiSafetyImageLoader.with(activity).load(copyWriting.image1).into(faceImage);
            }
            titleText.setText(copyWriting.title1);
            tip1Text.setText(copyWriting.title2);
            usernameText.setText(copyWriting.title3);
            instructionText.setText(copyWriting.title4);
        }
        if (agreement != null) {
            // The title is wrapped in 《》 and appended after the explanation. For example, "请阅读"
            // plus "协议" gives "请阅读《协议》", and the link covers indices 3 to 7. indexOf takes the
            // first match.
            String audioAgreementLink = "《" + agreement.agreementTitle + "》";
            String audioAgreement = agreement.agreementExplanation + audioAgreementLink;
            SpannableString instructionSpannable = new SpannableString(audioAgreement);
            int linkStart = audioAgreement.indexOf(audioAgreementLink);
            int linkEnd = linkStart + audioAgreementLink.length();
            instructionSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    viewListener.onClickInstructionLink();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ViewColorUtils.parseColor(viewColor.themeColor, 0xffff7e33));
                    ds.setUnderlineText(false);
                }
            }, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(instructionSpannable);
            // LinkMovementMethod makes the span respond to taps, and the transparent highlight
            // hides the tap flash.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setTextColor(Color.BLACK);
            agreementText.setHighlightColor(Color.TRANSPARENT);
        } else {
            // Without an agreement the row is hidden, and start clicks then always take the shake
            // branch in onClick.
            agreementLayout.setVisibility(View.GONE);
        }
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the button gets the theme gradient; when unchecked, it gets the
                // disabled drawable.
                startButton.setBackground(isChecked ?
                        ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor) :
                        AppCompatResources.getDrawable(OneSdkManager.getApplicationContext(), R.drawable.audio_start_disable));
            }
        });
        // Sets the disabled look regardless of the checkbox's current state. Setting a background
        // does not fire the checked listener.
        startButton.setBackgroundResource(R.drawable.audio_start_disable);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.start_capture) {
            long current = System.currentTimeMillis();
            // Shakes the agreement row until an agreement exists and its box is checked.
            if (agreement == null || !agreementCheckBox.isChecked()) {
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                agreementLayout.startAnimation(shake);
            } else {
                // Three-second debounce. A click at 10000 is accepted, one at 12500 is ignored,
                // and one at 13001 is accepted, because ignored clicks do not move lastClickTime.
                if (current - lastClickTime > 3000) {
                    lastClickTime = current;
                    viewListener.onClickStartCollect();
                }
            }
        } else if (id == R.id.tv_guide_x) {
            viewListener.onClickClose();
        } else if (id == R.id.exit_capture) {
            viewListener.onNextTry();
        }
    }
}
