package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The voice assistant's panel: a title line (listening, thinking, speaking), the text heard or
 * said, a hint, and a level bar of the voice.
 */
public class DidiVoiceView extends LinearLayout implements IDidiVoiceView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean showBack;
    private final boolean fromHome;
    private final TextView stateText;
    private final TextView contentText;
    private final TextView tipsText;
    private final ProgressBar waveBar;
    private DidiVoiceViewPresenter presenter;

    public DidiVoiceView(Activity activity, boolean dark, boolean fromVoiceBar, boolean showBack, String page,
                         WakeScene wakeScene, boolean fromHome) {
        super(activity);
        this.showBack = showBack;
        this.fromHome = fromHome;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        int textColor = dark ? Color.WHITE : Color.BLACK;
        setBackgroundColor(dark ? Color.parseColor("#E6222222") : Color.parseColor("#F2FFFFFF"));
        stateText = text(activity, 14, textColor);
        contentText = text(activity, 18, textColor);
        tipsText = text(activity, 12, Color.GRAY);
        waveBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        waveBar.setMax(100);
        addView(stateText);
        addView(contentText);
        addView(tipsText);
        addView(waveBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        presenter = new DidiVoiceViewPresenter(activity, this, page, wakeScene);
    }

    private static TextView text(Activity activity, int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public DidiVoiceViewPresenter getPresenter() {
        return presenter;
    }

    /** Lets another presenter (e.g. after the screen turned) drive this view. */
    public void bindPresenter(DidiVoiceViewPresenter presenter) {
        this.presenter = presenter;
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    @Override
    public ViewGroup getVoiceViewParent() {
        return getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void showListeningView() {
        stateText.setText("正在听…");
        waveBar.setVisibility(VISIBLE);
    }

    @Override
    public void showThinkingView(String thinkingText) {
        stateText.setText("正在想…");
        contentText.setText(thinkingText);
        waveBar.setVisibility(GONE);
    }

    @Override
    public void showSpeakingView() {
        stateText.setText("");
        waveBar.setVisibility(GONE);
    }

    @Override
    public void showSpeakingViewNetException(String speakingText) {
        stateText.setText("");
        contentText.setText(speakingText);
        waveBar.setVisibility(GONE);
    }

    @Override
    public void updateListeningTipsContent(String content) {
        tipsText.setText(content);
    }

    @Override
    public void updateListeningContent(String content) {
        contentText.setText(content);
    }

    @Override
    public void updateListeningContentForMultiTurn(String content, boolean needConfirm) {
        contentText.setText(content);
        tipsText.setText(needConfirm ? "请确认" : "");
    }

    @Override
    public void updateWaveVal(float waveVal) {
        waveBar.setProgress(Math.max(0, Math.min(100, (int) waveVal)));
    }

    @Override
    public void countDownTick(int countDownSeconds) {
        tipsText.setText(countDownSeconds > 0 ? countDownSeconds + "s" : "");
    }
}
