/*
 * Builds the audio-recording detection screen on top of BaseDetectView. When created, it binds the
 * widgets from onesdk_audio_detect_layout and tightens the layout on short screens. Outside
 * callers then move it through its states: showFaceView shows a white "face not centered" state
 * with a 3-second prompt, and showAudioView darkens the mask, swaps in the qualified outline and
 * slides the voice card up. After that, prepareAudioDowntime and audioDowntime refresh the
 * countdown text, and setCardStatusRecording starts the progress bar. The progressAnimator field
 * is shared by these methods and is cancelled before every reset. The theme color from
 * setViewColor feeds both the HTML prompts and the text colors.
 */
package com.didi.security.diaudio.view;

import android.animation.ValueAnimator;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.AnimatorHelper;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.DisplayUtils;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diaudio.R;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class DiAudioDetectView extends BaseDetectView implements View.OnClickListener {
    public ConstraintLayout rootLayout;
    public AudioRoundMask roundMask;
    public ImageView backButton;

    public GLSurfaceView cameraView;
    public TextView tipText;
    public ImageView faceOutline;
    public View recordVoiceCard;
    public TextView recordWarnText;
    public AudioCardView voiceProgress;
    public TextView voiceText;
    public TextView voiceTextMask;
    public ImageView soundWave;
    public TextView bottomCountDown;
    public View bottomCountDownIcon;

    /**
     * Image URLs stored by setOutlineImage and setSoundWaveImage and read later by showFaceView,
     * showAudioView and setCardStatusRecording, so they must be set before those calls to take
     * effect.
     */
    public String outlineImageUrl;
    public String qualifiedOutlineImageUrl;
    public String soundWaveImageUrl;

    /**
     * The same default color is kept in two forms: the string goes into HTML font tags and the int
     * goes to setTextColor. setViewColor replaces both together.
     */
    public String themeColorString = "#ffff7e33";
    public int themeColor = 0xffff7e33;

    /**
     * Drives the recording progress bar. It stays null until setCardStatusRecording first runs and
     * is cancelled by stopProgressAnimator, by showFaceView and before each new recording.
     */
    public ValueAnimator progressAnimator = null;

    public View getRoot() {
        return rootLayout;
    }

    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener listener) {
        super.onViewCreated(activity, listener);
        // Forces the app brightness to the full value of 255 while this screen is shown.
        SystemUtils.changeAppBrightness(activity, 255);

        rootLayout = (ConstraintLayout) findViewById(R.id.rootView);
        rootLayout.setBackgroundColor(0xffffffff);
        roundMask = (AudioRoundMask) findViewById(R.id.onesdk_audio_mask_view);
        cameraView = (GLSurfaceView) findViewById(R.id.onesdk_audio_gsv);
        tipText = (TextView) findViewById(R.id.onesdk_audio_detect_tip);
        faceOutline = (ImageView) findViewById(R.id.onesdk_audio_face_outline);
        // Shifts the face outline down by the mask's arc top so the outline lines up with the
        // round cutout.
        faceOutline.setTranslationY(roundMask.getArcTop());
        recordVoiceCard = findViewById(R.id.onesdk_audio_record_voice_card);
        recordWarnText = (TextView) findViewById(R.id.onesdk_audio_record_warn);
        voiceProgress = (AudioCardView) findViewById(R.id.onesdk_audio_voice_progress);
        voiceText = (TextView) findViewById(R.id.onesdk_audio_voice_txt);
        voiceTextMask = (TextView) findViewById(R.id.onesdk_audio_voice_txt_mask);
        soundWave = (ImageView) findViewById(R.id.onesdk_audio_sound_wave);
        bottomCountDown = (TextView) findViewById(R.id.onesdk_audio_bottom_count_down);
        bottomCountDownIcon = findViewById(R.id.onesdk_audio_bottom_count_down_icon);
        backButton = (ImageView) findViewById(R.id.audio_detect_back);
        backButton.setOnClickListener(this);

        // On short screens the camera view moves to 55dp from the top, the title bar shrinks to
        // 30dp and the voice card sits 320dp down. The margins are only applied when the params
        // really are ConstraintLayout params.
        if (DisplayUtils.isShortScreen(activity)) {
            ViewGroup.LayoutParams lp;
            lp = cameraView.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) lp).topMargin = ResUtils.dp2px(55f);
                cameraView.setLayoutParams(lp);
            }
            View titleRoot = findViewById(R.id.rl_audio_title);
            lp = titleRoot.getLayoutParams();
            lp.height = ResUtils.dp2px(30f);
            titleRoot.setLayoutParams(lp);
            lp = recordVoiceCard.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) lp).topMargin = ResUtils.dp2px(320f);
                recordVoiceCard.setLayoutParams(lp);
            }
        }
    }

    public interface IOnBgChangedListener {
        void onBgChanged(int bg);
    }

    public IOnBgChangedListener bgChangedListener;

    public void setBgChangedListener(IOnBgChangedListener bgChangedListener) {
        this.bgChangedListener = bgChangedListener;
    }

    public void stopProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    public void setOutlineImage(String outlineImageUrl, String qualifiedOutlineImageUrl) {
        this.outlineImageUrl = outlineImageUrl;
        this.qualifiedOutlineImageUrl = qualifiedOutlineImageUrl;
    }

    public void setSoundWaveImage(String soundWaveImage) {
        this.soundWaveImageUrl = soundWaveImage;
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        // An empty theme color keeps the previous colors. A value parseColor cannot read falls
        // back to 0xffff7e33 for the int, while the string still takes the new value for the HTML
        // prompts.
        if (!TextUtils.isEmpty(viewColor.themeColor)) {
            themeColorString = viewColor.themeColor;
            themeColor = ViewColorUtils.parseColor(themeColorString, 0xffff7e33);
        }
        // Applied even when no theme is given, so these views show the current or default color.
        voiceText.setTextColor(themeColor);
        voiceTextMask.setTextColor(themeColor);
        voiceProgress.setProgressColor(themeColor);
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_audio_detect_layout;
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    @Override
    public int getCameraViewWidth() {
        return cameraView.getMeasuredWidth();
    }

    @Override
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
    }

    @Override
    public View getDetectRect() {
        return null;
    }

    @Override
    public boolean isDetectPageVisible() {
        return true;
    }

    @Override
    public void showDetectTip(String tip) {
        // A null or empty tip falls back to the "face not centered" string.
        tipText.setText(TextUtils.isEmpty(tip) ? OneSdkManager.getString(R.string.audio_face_not_centered) : tip);
    }

    public void showFaceView() {
        // 显示人脸未对齐界面。
        tipText.setText(OneSdkManager.getString(R.string.audio_face_not_centered));
        tipText.setTextColor(0xff323233);
        // The back icon, the mask background and the background listener are only updated when the
        // mask view exists.
        if (roundMask != null) {
            backButton.setImageResource(R.drawable.audio_close_x1);
            roundMask.setMaskBackground(0xffffffff);
            if (bgChangedListener != null) {
                bgChangedListener.onBgChanged(0xffffffff);
            }
        }
        if (!TextUtils.isEmpty(outlineImageUrl)) {
            DiSafetyImageLoader.with(faceOutline.getContext()).load(outlineImageUrl).into(faceOutline);
        }
        recordVoiceCard.setVisibility(View.GONE);
        // Initial countdown in seconds, shown both in the warning text and over the voice text.
        // With the default theme, the warning reads "3秒" in orange followed by the instruction in
        // grey.
        int s = 3;
        recordWarnText.setText(HtmlUtils.fromHtml(String.format("<font color='%s'>%d秒</font><font color='#323233'>后请大声朗读以下文字</font>", themeColorString, s)));
        bottomCountDownIcon.setVisibility(View.INVISIBLE);
        bottomCountDown.setVisibility(View.INVISIBLE);
        voiceTextMask.setText(String.valueOf(s));
        voiceTextMask.setVisibility(View.VISIBLE);
        // Cancels any running progress and zeroes the bar, so returning to face alignment clears a
        // partly recorded display.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        voiceProgress.setProgress(0);
        soundWave.setVisibility(View.INVISIBLE);
    }

    public void showAudioView(String text) {
        // 显示录音界面。
        tipText.setText(R.string.audio_face_qualified);
        tipText.setTextColor(0xffffffff);
        voiceText.setText(text);
        if (roundMask != null) {
            backButton.setImageResource(R.drawable.audio_record_close);
            roundMask.setMaskBackground(0xff323334);
            if (bgChangedListener != null) {
                bgChangedListener.onBgChanged(0xff323334);
            }
        }
        if (!TextUtils.isEmpty(qualifiedOutlineImageUrl)) {
            DiSafetyImageLoader.with(faceOutline.getContext()).load(qualifiedOutlineImageUrl).into(faceOutline);
        }
        // The card starts 400dp below its place and slides up over 300 ms. The animator counts 400
        // down to 0 in dp, and each frame converts that value to pixels.
        recordVoiceCard.setTranslationY(ResUtils.dp2px(400));
        recordVoiceCard.setVisibility(View.VISIBLE);
        ValueAnimator va = ValueAnimator.ofInt(400, 0).setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                recordVoiceCard.setTranslationY(ResUtils.dp2px(value));
            }
        });
        va.start();
    }

    public void prepareAudioDowntime(int downtime) {
        // Uses the same markup as showFaceView, so each tick replaces the number. For example, a
        // downtime of 2 shows "2秒" in the theme color and "2" in the mask.
        recordWarnText.setText(HtmlUtils.fromHtml(String.format("<font color='%s'>%d秒</font><font color='#323233'>后请大声朗读以下文字</font>", themeColorString, downtime)));
        voiceTextMask.setText("" + downtime);
    }

    /**
     * Renders the remaining recording time in seconds, with the recording label and the number in
     * red.
     */
    public void audioDowntime(int downtime) {
        // 录音倒计时。
        bottomCountDown.setText(HtmlUtils.fromHtml(String.format("<font color='#ff0000'>录制中</font><font color='#323233'>(剩余录制时间</font><font color='#ff0000'>%d秒</font><font color='#323233'>)</font>", downtime)));
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, and a click on it closes the page through
        // the view listener.
        int id = v.getId();
        if (id == R.id.audio_detect_back) {
            viewListener.onClickClose();
        }
    }

    public void setCardStatusRecording(int downTime) {
        // 开始录音 卡片状态
        recordWarnText.setText(R.string.audio_read_loud_tip);
        // Switches the card to its recording look: the bottom countdown and sound wave appear and
        // the countdown digit over the text is hidden.
        bottomCountDownIcon.setVisibility(View.VISIBLE);
        bottomCountDown.setVisibility(View.VISIBLE);
        voiceTextMask.setVisibility(View.GONE);
        DiSafetyImageLoader.with(soundWave.getContext()).load(soundWaveImageUrl).into(soundWave);
        soundWave.setVisibility(View.VISIBLE);
        // Cancels the previous animator first so that two animators never drive the bar at once.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        voiceProgress.setProgress(0);
        // Progress runs from 0 to 100 over downTime seconds. For example, a downTime of 5 gives a
        // 5000 ms animator, so the bar reaches 100 just as the recording time ends.
        AnimatorHelper.setup(progressAnimator = ValueAnimator.ofFloat(0, 100).setDuration(downTime * 1000L));
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                voiceProgress.setProgress(value);
            }
        });
        progressAnimator.start();
    }
}
