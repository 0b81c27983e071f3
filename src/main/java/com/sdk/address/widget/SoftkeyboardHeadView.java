/*
 * A strip of shortcut controls (voice-assistant icon, OCR slot, feedback entry, AI search button)
 * that reacts to the soft keyboard. The SoftKeyBoardHelper attached in the constructor drives
 * keyBoardShow and keyBoardHide, and each show moves the strip by setting its bottom margin to the
 * height the helper reports. Two flags are shared state: resumed (from onResume/onPause) and
 * keyboardShowing (from the keyboard callbacks); isActive needs both. setStatus stores the
 * assistant state in status, and keyBoardShow replays it, so a state set while the keyboard is
 * hidden still takes effect on the next show. onResume must run before a keyboard show counts, and
 * onDestroy detaches the helper and the focus listener.
 */
package com.sdk.address.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orangeproxy.IAssistantKeyboardListener;
import com.didi.map.sdk.assistant.orangeproxy.IOrangeAssistantPresenterProxy;
import com.didi.sdk.util.DpUtil;
import com.sdk.address.R;
import com.sdk.address.SoftkeyboardStatusStore;
import com.sdk.address.report.feedback.FeedDialogConfig;
import com.sdk.address.util.OnSoftKeyBoardChangeListener;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.SoftKeyBoardHelper;

@SuppressLint("ViewConstructor")
public class SoftkeyboardHeadView extends FrameLayout implements IAssistantKeyboardListener, OnSoftKeyBoardChangeListener {
    /**
     * 状态常量
     */
    public static final int DEFAULT_STATUS = 0;
    /**
     * Set true only by keyBoardShow after its resumed check, and cleared by keyBoardHide and
     * onPause.
     */
    public boolean keyboardShowing = false;
    /**
     * 当前状态全局变量
     */
    public int status = -2;

    public final SoftKeyBoardHelper keyBoardHelper;
    public final ImageView orangeImage;
    public final ViewGroup recContainer;
    public final ViewGroup assistantContainer;
    public final ViewGroup ocrContainer;
    public View ocrView;
    public final ViewGroup feedbackContainer;
    public final ImageView feedbackRedDot;
    public final ViewGroup feedbackView;
    public final ViewGroup aiSearchContainer;
    public final ImageView aiSearchRedDot;
    public boolean resumed;
    public IOrangeAssistantPresenterProxy presenter;
    /**
     * 当输入框获得焦点时，回调记录当前选中的是输入哪个输入框，这里纠正类型，以edittext类型为准
     */
    public final SoftkeyboardStatusStore.OnChoosedWayPointInputListener choosedWayPointListener = new SoftkeyboardStatusStore.OnChoosedWayPointInputListener() {
        @Override
        public final void onChoosedAddressType(int type) {
            // 输入法显示之后才生效，否则在输入法关闭后记录的是最后一次的状态的值，非当前选中框的真实状态
            if (isActive()) {
                // Type 2 attaches the OCR view. Any other type detaches it and clears the
                // reference so the next showOcrView asks the callback for a fresh view.
                if (type == 2) {
                    showOcrView();
                } else {
                    if (ocrView != null) {
                        ocrContainer.removeView(ocrView);
                        ocrView = null;
                    }
                }
            }
        }
    };

    public OnAiSearchCallback aiSearchCallback;

    public SoftkeyboardHeadView(Context context) {
        super(context);
        // Every id looked up below must exist in this layout, because the final fields are read
        // without null checks in several methods.
        View.inflate(getContext(), R.layout.soft_key_borad_head_view, this);
        this.orangeImage = findViewById(R.id.orange_image);
        this.recContainer = findViewById(R.id.rec_container);
        this.assistantContainer = findViewById(R.id.assistant_container);
        this.ocrContainer = findViewById(R.id.ocr_container);
        this.feedbackContainer = findViewById(R.id.feedback_container);
        this.feedbackRedDot = findViewById(R.id.iv_feedback_red_dot);
        this.feedbackView = findViewById(R.id.feedback);
        TextView feedbackViewText = findViewById(R.id.text_feedback_desc);
        feedbackViewText.getPaint().setFakeBoldText(true);
        feedbackView.setOnClickListener(v -> {
            if (feedbackCallback != null) {
                feedbackCallback.onShowFeedbackView();
            }
        });

        this.aiSearchContainer = findViewById(R.id.ai_search_container);
        this.aiSearchRedDot = findViewById(R.id.ai_search_red_dot);
        TextView aiSearchText = findViewById(R.id.ai_search_btn);
        aiSearchText.getPaint().setFakeBoldText(true);
        // setCompoundDrawables draws with the drawable's current bounds, so the 21dp square bounds
        // must be set first or the icon would not size correctly.
        int aiSearchIconSize = DpUtil.dp2px(getContext(), 21);
        Drawable aiSearchDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.keyboard_ai_search_btn, null);
        if (aiSearchDrawable != null) {
            aiSearchDrawable.setBounds(0, 0, aiSearchIconSize, aiSearchIconSize);
            aiSearchText.setCompoundDrawables(aiSearchDrawable, null, null, null);
        }
        aiSearchContainer.setOnClickListener(v -> {
            if (aiSearchCallback != null) {
                aiSearchCallback.onClickAiSearch();
            }
        });

        // The frame itself consumes no clicks; only the child containers with listeners react to
        // taps.
        setClickable(false);
        assistantContainer.setClickable(true);
        assistantContainer.setOnClickListener(v -> {
            // A tap on the assistant icon is a tap on the voice assistant's view.
            if (presenter != null) {
                presenter.performOrangeViewClick();
            }
        });

        // 这里默认设置为VISIBILITY_INVISIBLE,后面根据state设置
        setRecContainerVisibility(INVISIBLE);

        keyBoardHelper = new SoftKeyBoardHelper(true);
        // From here the helper delivers keyBoardShow/keyBoardHide to this view until onDestroy
        // detaches it.
        keyBoardHelper.attachSoftInput(this, this);
    }

    public OnFeedbackCallback feedbackCallback;

    public void setOnFeedbackCallback(OnFeedbackCallback feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }
    public OnOCRViewCallback ocrViewCallback;
    public void setOnOCRViewCallback(OnOCRViewCallback ocrViewCallback) {
        this.ocrViewCallback = ocrViewCallback;
    }

    /**
     * True only between a keyBoardShow that passed the resumed check and the next keyBoardHide or
     * onPause.
     */
    public final boolean isActive() {
        return keyboardShowing && resumed;
    }

    /**
     * 获取当前可用资源id
     */
    private int getNormalRes() {
        return R.drawable.assistant_enable_icon;
    }

    /**
     * 获取当前禁用资源id
     */
    private int getForbiddenRes() {
        return R.drawable.assistant_not_enable_icon;
    }

    private void setRecContainerVisibility(int visibility) {
        if (recContainer != null) {
            recContainer.setVisibility(visibility);
        }
    }

    /**
     * 显示OCR识别的View
     */
    public final void showOcrView() {
        if (ocrViewCallback != null) {
            if (SoftkeyboardStatusStore.INSTANCE.getCurrentFocusInputType() == 2) {
                ocrView = ocrViewCallback.getOCRView();
            }
            if (ocrView != null) {
                // A View can have only one parent, and addView throws if it already has one. This
                // includes ocrContainer itself when the view is shown twice, so the view is
                // detached first.
                if (ocrView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ocrView.getParent()).removeView(ocrView);
                }
                ocrContainer.addView(ocrView);
                ocrContainer.setVisibility(VISIBLE);
            } else {
                ocrContainer.setVisibility(GONE);
            }
            // onViewAdd runs only after the view is in the container and the container is visible.
            if (ocrView != null) {
                // 对外部回调
                ocrViewCallback.onViewAdd();
            }
        } else {
            // 外层不提供宿主View，则不必显示OCR
            ocrContainer.setVisibility(GONE);
        }
    }

    @Override
    public void bindPresenter(IOrangeAssistantPresenterProxy presenter) {
        this.presenter = presenter;
    }

    @Override
    public void keyBoardHide(int height) {
        // Unregistering first stops focus-type callbacks from re-adding the OCR view while the
        // keyboard is hidden.
        SoftkeyboardStatusStore.INSTANCE.removeTypeChoosedListener(choosedWayPointListener);
        if (ocrContainer != null && ocrView != null) {
            ocrContainer.removeView(ocrView);
        }
        setRecContainerVisibility(INVISIBLE);
        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.GONE);
        }
        // Clearing the reference makes the next showOcrView call fetch a new view from the
        // callback.
        ocrView = null;
        keyboardShowing = false;
    }

    @Override
    public void keyBoardShow(int height, int lastVisibleDecorViewHeight) {
        // Shows are ignored while paused. keyboardShowing stays false and no focus listener is
        // registered.
        if (!resumed) {
            return;
        }
        SoftkeyboardStatusStore.INSTANCE.addTypeChoosedListener(choosedWayPointListener);
        keyboardShowing = true;
        // The parent must supply MarginLayoutParams, or this cast throws. The bottom margin is set
        // to the helper's lastVisibleDecorViewHeight.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.bottomMargin = lastVisibleDecorViewHeight;
        setLayoutParams(layoutParams);
        // show OCR
        showOcrView();
        // Replays the stored status. Here resumed and keyboardShowing are both true, so the rec
        // container can be shown directly.
        if (status == 300) {
            setFeedbackContainerVisibility(GONE);
            setRecContainerVisibility(VISIBLE);
        } else if (status == 0) {
            setFeedbackContainerVisibility(GONE);
            setRecContainerVisibility(VISIBLE);
        } else if (status == 1) {
            setRecContainerVisibility(INVISIBLE);
        }  else if (status == 200) {
            setRecContainerVisibility(INVISIBLE);
        } else if (status == 400) {
            assistantContainer.setVisibility(GONE);
            if (isActive()) {
                setRecContainerVisibility(VISIBLE);
            }
        }
        // setFeedbackContainerVisibility always leaves the feedback container GONE. If the config
        // returns VISIBLE, it also sets the rec container GONE, overriding the branch above. For
        // example, status 0 makes rec VISIBLE, then VISIBLE from the config makes it GONE.
        setFeedbackContainerVisibility(FeedDialogConfig.INSTANCE.getFeedbackVisible());
    }

    public void setAiSearchContainerVisibility(int visibility) {
        if (aiSearchContainer == null) {
            return;
        }
        aiSearchContainer.setVisibility(visibility);
    }

    public void log(String msg) {
        // The instance is appended so log lines from different views can be told apart.
        NaviAssistantLogger.getInstance().log2sd("SoftkeyboardHeadView", msg + " this is " + this);
    }

    public void onDestroy() {
        // Detaches keyboard callbacks and the focus listener, and drops the OCR and feedback
        // callbacks.
        keyBoardHelper.detachSoftInput(this);
        SoftkeyboardStatusStore.INSTANCE.removeTypeChoosedListener(choosedWayPointListener);
        ocrViewCallback = null;
        feedbackCallback = null;
    }

    public void onPause() {
        // Both flags are cleared, so isActive stays false until a later onResume plus
        // keyBoardShow.
        resumed = false;
        keyboardShowing = false;
        setRecContainerVisibility(INVISIBLE);

        keyBoardHelper.resetLastVisibleHeight();
    }

    public void onResume() {
        resumed = true;
        // keyboardShowing is false after any onPause, so this only shows the container when a
        // keyboard show already arrived while resumed.
        if (isActive()) {
            setRecContainerVisibility(VISIBLE);
        }
    }

    public void setRedDotViewVisibility(int visibility) {
        if (feedbackRedDot == null) {
            return;
        }
        feedbackRedDot.setVisibility(visibility);
    }

    public void setAiSearchRedDotVisibility(int visibility) {
        if (aiSearchRedDot == null) {
            return;
        }
        aiSearchRedDot.setVisibility(visibility);
    }

    @Override
    public void setStatus(int state) {
        log("setState state=" + state);
        // Re-checked on every call. Nothing in this class makes the assistant container visible
        // again once hidden.
        if (!PoiSelectApollo.isAllowDisplayVoiceAssiant()) {
            assistantContainer.setVisibility(GONE);
        }
        // For example, 300 shows rec (if active) with the disabled icon, 0 does the same with the
        // enabled icon, 1 and 200 hide rec, and 400 hides the assistant and shows rec if active.
        // Any other value is only stored.
        if (state == 300) {
            setFeedbackContainerVisibility(GONE);
            if (isActive()) {
                setRecContainerVisibility(VISIBLE);
            }
            // 显示静态图片
            orangeImage.setImageResource(getForbiddenRes());
        } else if (state == 0) {
            setFeedbackContainerVisibility(GONE);
            if (isActive()) {
                setRecContainerVisibility(VISIBLE);
            }
            orangeImage.setImageResource(getNormalRes());
        } else if (state == 1) {
            setRecContainerVisibility(INVISIBLE);
        }  else if (state == 200) {
            setRecContainerVisibility(INVISIBLE);
        } else if (state == 400) {
            assistantContainer.setVisibility(GONE);
            if (isActive()) {
                setRecContainerVisibility(VISIBLE);
            }
        }

        // Stored even for unhandled values so keyBoardShow can replay it.
        status = state;
    }

    public void setFeedbackContainerVisibility(int visibility) {
        if (feedbackContainer == null) {
            return;
        }
        // A VISIBLE request only hides the rec container. The feedback container itself ends GONE
        // whatever value is passed.
        if (visibility == View.VISIBLE) {
            setRecContainerVisibility(View.GONE);
        }
        // 一键反馈入口始终隐藏
        feedbackContainer.setVisibility(View.GONE);
    }

    public void setAiSearchCallBack(OnAiSearchCallback onAiSearchCallBack) {
        this.aiSearchCallback = onAiSearchCallBack;
    }

    public interface OnAiSearchCallback {
        void onClickAiSearch();
    }

    /**
     * Feedback调用此接口让Activity显示FeedbackDialog
     */
    public interface OnFeedbackCallback {
        void onShowFeedbackView();
    }

    public interface OnOCRViewCallback {
        View getOCRView();
        void onViewAdd();
    }
}
