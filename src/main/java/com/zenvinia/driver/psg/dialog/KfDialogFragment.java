/*
 * Shows a bottom-anchored dialog whose icon, title, content, buttons, close button, auto-dismiss
 * time and tracking events all come from a DialogInfo carried in the fragment arguments.
 * newInstance stores the info, onViewCreated reads it back, and render fills the views, starts the
 * optional DismissTimer and sends the page-show event. Button clicks, the back key and the timer's
 * finish report a button type, scheme type and key to info.btnClickCallback, clicks and back also
 * to the callback from setButtonClickCallback, while the close button calls the close callbacks.
 * onDestroyView cancels the timer and drops listeners and callbacks.
 */
package com.zenvinia.driver.psg.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.OnlineStateService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.TTService;
import com.didi.sdk.business.api.TrackService;
import com.didi.sdk.tools.widgets.KfTextView;
import com.didi.sdk.tools.widgets.NetImageView;
import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.driver.util.AndroidUtil;
import com.zenvinia.driver.util.FragmentHolder;
import com.zenvinia.driver.util.LocalCountDownTimer;
import com.zenvinia.driver.util.TextUtil;
import com.zenvinia.rider.R;

import java.io.Serializable;

/**
 * 可拦截的 Dialog, 服务端数据驱动
 *
 */
public class KfDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    public interface ButtonClickCallback extends Serializable {
        void onClick(@DialogServiceProvider.DialogInfo.ButtonType int buttonType, @DialogServiceProvider.DialogInfo.ButtonSchemeType int schemeType, String key);
    }

    /**
     * Type and scheme of the last clicked button; the defaults 2 and 0 match what back-key and
     * timeout dismissals report, and type 3 keeps the dialog open.
     */
    protected int buttonType = 2;
    protected int schemeType = 0;

    /**
     * When true, a click neither dismisses nor calls info.btnClickCallback; onResume does both
     * later with the stored type, scheme and key, then clears the flag.
     */
    protected boolean resumePending;

    /**
     * Read from the arguments in onViewCreated and set back to null in onDestroyView, so onKey and
     * onResume check it for null.
     */
    protected DialogServiceProvider.DialogInfo info;

    protected KfTextView title;

    protected ViewGroup buttonsContainer;

    /**
     * Null when the info has no positive showTime; every use goes through the static helpers,
     * which accept null.
     */
    protected DismissTimer dismissTimer;

    /**
     * Key of the last clicked button, passed on with its type and scheme.
     */
    protected String buttonKey;

    protected NetImageView icon;

    protected KfTextView firstButton;
    protected View cancelButton;

    protected KfTextView secondButton;

    /**
     * Set once the second button is bound; later entries then go to the third button, and
     * updateButtonLayout needs it set.
     */
    protected boolean secondButtonShown;

    protected KfTextView thirdButton;

    /**
     * Bound to the same entry as secondButton and shown in its place when buttonLayout is 1.
     */
    protected KfTextView horizontalSecondButton;

    protected KfTextView content;


    /**
     * Extra close listener set via setCloseClickCallBack, called after info.closeClickCallBack.
     */
    private DialogServiceProvider.DialogInfo.CloseClickCallBack closeCallback;

    /**
     * Extra listener set via setButtonClickCallback; clicks call it even while resumePending is
     * set, the back key calls it, the timer's finish does not.
     */
    private DialogServiceProvider.ButtonClickCallback buttonCallback;

    /**
     * The info goes into the arguments Bundle, so it is kept with the arguments when the system
     * recreates the fragment.
     */
    public static KfDialogFragment newInstance(@NonNull DialogServiceProvider.DialogInfo dialogInfo) {
        KfDialogFragment kfDialogFragment = new KfDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_intercept_page_info", dialogInfo);
        kfDialogFragment.setArguments(bundle);
        return kfDialogFragment;
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.BottomDialogTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE, so no title bar is shown.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.intercept_dialog_layout);
        dialog.setCanceledOnTouchOutside(false);
        // The back key goes to onKey, which decides by info.cancellable.
        dialog.setOnKeyListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Gravity 80 is Gravity.BOTTOM and width -1 is MATCH_PARENT, so the dialog sits
            // full-width at the bottom of the screen.
            attributes.gravity = 80;
            attributes.width = -1;
            attributes.windowAnimations = R.style.share_pop_menu_anim_style;
            window.setAttributes(attributes);
        }
        return dialog;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return bindViews(inflater.inflate(R.layout.intercept_dialog_layout, container));
    }

    private View bindViews(View rootView) {
        cancelButton =  rootView.findViewById(R.id.cancel_btn);
        icon = rootView.findViewById(R.id.iv_icon);
        title = rootView.findViewById(R.id.title);
        content = rootView.findViewById(R.id.content);

        buttonsContainer = rootView.findViewById(R.id.ll_buttons);
        firstButton = rootView.findViewById(R.id.first_button);
        horizontalSecondButton = rootView.findViewById(R.id.horizontal_second_button);
        secondButton = rootView.findViewById(R.id.second_button);
        thirdButton = rootView.findViewById(R.id.third_button);

        // Lets long content scroll inside its own text view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        return rootView;
    }


    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist by now, so render can fill them; a missing or wrong-typed argument gives
        // null and render then does nothing.
        info = readDialogInfo();
        render(info);
    }

    private DialogServiceProvider.DialogInfo readDialogInfo() {
        Serializable serializable;
        Bundle arguments = getArguments();
        if (arguments != null) {
            serializable = arguments.getSerializable("intent_intercept_page_info");
        } else {
            serializable = null;
        }
        DialogServiceProvider.DialogInfo dialogInfo = serializable instanceof DialogServiceProvider.DialogInfo ? (DialogServiceProvider.DialogInfo) serializable : null;
        return dialogInfo;
    }

    /**
     * Completes a click deferred by resumePending: dismisses unless the button type is 3, then
     * reports the stored type, scheme and key.
     */
    public void onResume() {
        super.onResume();
        if (info != null && resumePending) {
            resumePending = false;
            if (buttonType != 3) {
                dismiss();
            }
            if (info.btnClickCallback != null) {
                info.btnClickCallback.onClick(buttonType, schemeType, buttonKey);
            }
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK; other keys, or no info, fall through to default handling. Back
     * is always consumed, so a non-cancellable dialog stays up, while a cancellable one dismisses
     * and reports type 2, scheme 0 and a null key to both button callbacks.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (info == null || keyCode != 4) {
            return false;
        }
        if (info.cancellable) {
            super.dismiss();
            if (info.btnClickCallback != null) {
                info.btnClickCallback.onClick(2, 0, null);
            }
            if (buttonCallback != null) {
                buttonCallback.onClick(2, 0, null);
            }
        }
        return true;
    }

    /**
     * Called on each timer tick with the milliseconds left; it does nothing here.
     */
    protected final void onTimeTick(long untilFinished) {

    }

    /**
     * Returns null and shows nothing when AndroidUtil judges the activity invalid; otherwise
     * FragmentHolder shows this fragment and it is returned.
     */
    public final KfDialogFragment show(FragmentActivity activity) {
        if (AndroidUtil.isActivityInvalid(activity)) {
            return null;
        }
        FragmentHolder.getInstance().showDialogFragment(activity.getSupportFragmentManager(), this);
        return this;
    }

    /**
     * Cancels the countdown first so its finish cannot dismiss or report after the view is gone,
     * then detaches every button's click listener and info's btnClickCallback.
     */
    public void onDestroyView() {
        DismissTimer.resume(dismissTimer);
        dismissTimer = null;
        if (buttonsContainer != null) {
            buttonsContainer.removeAllViews();
            buttonsContainer = null;
        }
        if (firstButton != null) {
            firstButton.setOnClickListener(null);
            firstButton = null;
        }
        if (horizontalSecondButton != null) {
            horizontalSecondButton.setOnClickListener(null);
            horizontalSecondButton = null;
        }
        if (secondButton != null) {
            secondButton.setOnClickListener(null);
            secondButton = null;
        }
        if (thirdButton != null) {
            thirdButton.setOnClickListener(null);
            thirdButton = null;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if (info != null) {
            info.btnClickCallback = null;
            info = null;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    private void render(DialogServiceProvider.DialogInfo info) {
        if (info == null) {
            return;
        }
        // setCancelable follows info.cancellable; onKey reads the same flag to decide whether back
        // dismisses.
        setCancelable(info.cancellable);
        // Starts the auto-dismiss countdown right away when showTime is positive.
        startDismissTimer(info);
        TTService.getInstance().resolvePriority(info.pageShowTts, 0);
        setupCloseButton(info);
        showIcon(info.icon);
        setupTitleAndContent(info);
        // 优先显示 info 里面的 button 信息
        if (!setupButtons(info)) {
            // info 里面没有则配置默认按钮信息
            setupDefaultButton();
        } else if (this.info.buttonLayout == 1) {
            // Only reached when setupButtons bound the first button; switches the second button to
            // its horizontal form.
            updateButtonLayout(true);
        }
        if (this.info != null && this.info.pageShowEvent != null) {
            TrackService.getInstance().trackEvent(this.info.pageShowEvent.id, this.info.pageShowEvent.getParams());
        }
    }

    private void showIcon(String iconUrl) {
        if (!TextUtil.isBlank(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            icon.loadImage(iconUrl, 0, 0, true, null);
            return;
        }
        icon.setVisibility(View.GONE);
    }

    /**
     * DismissTimer.create returns null unless showTime is positive, and pause starts the
     * countdown. On finish the dialog is dismissed allowing state loss, so it does not throw if
     * state was already saved, and type 2, scheme 0 and a null key go to info.btnClickCallback.
     */
    private void startDismissTimer(final DialogServiceProvider.DialogInfo info) {
        dismissTimer = DismissTimer.create(info, 1000, new DismissTimer.TimeTickCallback() {
            public void onTick(long untilFinished) {
                KfDialogFragment.this.onTimeTick(untilFinished);
            }

            public void onFinish() {
                KfDialogFragment.this.dismissAllowingStateLoss();
                if (info.btnClickCallback != null) {
                    info.btnClickCallback.onClick(2, 0, null);
                }
            }
        });
        DismissTimer.pause(dismissTimer);
    }

    /**
     * With showHeader 1 the close button dismisses, cancels the countdown, then calls
     * info.closeClickCallBack and the fragment's closeCallback, reporting nothing to the button
     * callbacks; any other value hides it.
     */
    private void setupCloseButton(final DialogServiceProvider.DialogInfo info) {
        if (info.showHeader == 1) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    KfDialogFragment.this.dismiss();
                    DismissTimer.resume(KfDialogFragment.this.dismissTimer);
                    if (info.closeClickCallBack != null) {
                        info.closeClickCallBack.onCloseClick();
                    }
                    if (KfDialogFragment.this.closeCallback != null) {
                        KfDialogFragment.this.closeCallback.onCloseClick();
                    }
                }
            });
            return;
        }
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Title gravity is applied even when the title is hidden; the buttons' top margin is the
     * _34_dp dimension below content, or _60_dp when content is blank.
     */
    private void setupTitleAndContent(@NonNull DialogServiceProvider.DialogInfo info) {
        if (!TextUtil.isBlank(info.title)) {
            title.setVisibility(View.VISIBLE);
            title.setText(TextUtil.toHighlightedText(info.title));
        } else {
            title.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        titleLayoutParams.gravity = info.titleGravity;
        title.setLayoutParams(titleLayoutParams);
        LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) buttonsContainer.getLayoutParams();
        if (!TextUtil.isBlank(info.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(TextUtil.toHighlightedText(info.content));
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            contentLayoutParams.gravity = info.contentGravity;
            content.setLayoutParams(contentLayoutParams);
            buttonsLayoutParams.topMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen._34_dp);
        } else {
            content.setVisibility(View.GONE);
            buttonsLayoutParams.topMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen._60_dp);
        }
        buttonsContainer.setLayoutParams(buttonsLayoutParams);
    }

    /**
     * Walks info.button in order, skipping null entries: the first usable one fills firstButton,
     * the next the vertical and horizontal second buttons, the next the third, after which the
     * rest are ignored; for A, B, C, D the entry D is ignored. Returns whether firstButton was
     * bound, and a null or empty list returns false so the default button is used.
     */
    private boolean setupButtons(DialogServiceProvider.DialogInfo info) {
        if (info.button == null) {
            return false;
        }
        if (info.button.size() == 0) {
            return false;
        }
        boolean buttonReady = false;
        for (DialogServiceProvider.DialogInfo.DialogButtonInfo button : info.button) {
            if (!buttonReady) {
                if (bindButton(firstButton, button)) {
                    buttonReady = true;
                }
            } else if (!secondButtonShown) {
                if (bindButton(secondButton, button)) {
                    bindButton(horizontalSecondButton, button);
                    secondButton.setVisibility(View.VISIBLE);
                    secondButtonShown = true;
                }
            } else if (bindButton(thirdButton, button)) {
                thirdButton.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return buttonReady;
    }

    /**
     * Fallback single button; its click dismisses and cancels the countdown but calls no callback.
     */
    private void setupDefaultButton() {
        firstButton.setText(getResources().getText(R.string.i_known));
        firstButton.setBackgroundResource(R.drawable.shape_bg_btn_highlight);
        firstButton.setTextColor(getResources().getColor(R.color.color_white));
        firstButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KfDialogFragment.this.dismiss();
                DismissTimer.resume(KfDialogFragment.this.dismissTimer);
            }
        });
    }

    /**
     * Returns false only for a null view or entry; blank text keeps the view's existing text.
     */
    private boolean bindButton(KfTextView buttonTv, final DialogServiceProvider.DialogInfo.DialogButtonInfo buttonInfo) {
        if (buttonTv == null || buttonInfo == null) {
            return false;
        }
        if (!TextUtil.isBlank(buttonInfo.text)) {
            buttonTv.setText(buttonInfo.text);
        }
        if (buttonInfo.is_highlight) {
            buttonTv.setBackgroundResource(R.drawable.shape_bg_btn_highlight);
            buttonTv.setTextColor(buttonTv.getResources().getColor(R.color.accent_text_color_light_title));
        } else {
            buttonTv.setBackgroundResource(R.drawable.shape_bg_btn_normal);
            buttonTv.setTextColor(buttonTv.getResources().getColor(R.color.accent_text_color_dark_title));
        }
        buttonTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores the clicked button's values so onResume can report them if the click is
                // deferred.
                KfDialogFragment.this.buttonType = buttonInfo.type;
                KfDialogFragment.this.schemeType = buttonInfo.scheme_type;
                KfDialogFragment.this.buttonKey = buttonInfo.key;
                // Any non-blank url overrides the scheme with -1, so neither case below runs and
                // the callbacks receive -1.
                if (!TextUtil.isBlank(buttonInfo.url)) {
                    KfDialogFragment.this.schemeType = -1;
                }
                // Scheme 3 calls OnlineStateService.isOnline; scheme 4 calls canEndOff with a
                // scene parsed from the key, where a blank or non-numeric key gives 0, e.g. "12"
                // gives 12 and "ab" gives 0.
                switch (KfDialogFragment.this.schemeType) {
                    case 3:
                        OnlineStateService.getInstance().isOnline();
                        break;
                    case 4:
                        int scene = 0;
                        if (!TextUtil.isBlank(buttonInfo.key)) {
                            try {
                                scene = Integer.parseInt(buttonInfo.key);
                            } catch (NumberFormatException e) {
                            }
                        }
                        OnlineStateService.getInstance().canEndOff(OnlineStateServiceProvider.EndOffParams.ofScene(scene));
                        break;
                }
                // Type 3 keeps the dialog open; with resumePending set, dismissal and info's
                // callback wait for onResume, while buttonCallback below is called right away.
                if (KfDialogFragment.this.buttonType != 3 && !KfDialogFragment.this.resumePending) {
                    KfDialogFragment.this.dismiss();
                }
                if (KfDialogFragment.this.info.btnClickCallback != null && !KfDialogFragment.this.resumePending) {
                    KfDialogFragment.this.info.btnClickCallback.onClick(KfDialogFragment.this.buttonType, KfDialogFragment.this.schemeType, KfDialogFragment.this.buttonKey);
                }
                if (KfDialogFragment.this.buttonCallback != null) {
                    KfDialogFragment.this.buttonCallback.onClick(KfDialogFragment.this.buttonType, KfDialogFragment.this.schemeType, KfDialogFragment.this.buttonKey);
                }
                // The countdown is cancelled after any click, even when type 3 keeps the dialog
                // showing.
                DismissTimer.resume(KfDialogFragment.this.dismissTimer);
                if (buttonInfo.clickEvent != null) {
                    TrackService.getInstance().trackEvent(buttonInfo.clickEvent.id, buttonInfo.clickEvent.params);
                }
            }
        });
        return true;
    }

    /**
     * Does nothing unless a second button was bound and the horizontal one is not yet visible;
     * then swaps the vertical second button for the horizontal one.
     */
    private void updateButtonLayout(boolean animate) {
        if (!secondButtonShown || horizontalSecondButton.getVisibility() == View.VISIBLE) {

            return;
        }
        secondButton.setVisibility(View.GONE);
        horizontalSecondButton.setVisibility(View.VISIBLE);
    }

    public final void setCloseClickCallBack(DialogServiceProvider.DialogInfo.CloseClickCallBack callBack) {
        closeCallback = callBack;
    }

    public final void setButtonClickCallback(DialogServiceProvider.ButtonClickCallback callback) {
        buttonCallback = callback;
    }

    /**
     * Countdown of info.showTime seconds ticking every 1000 ms; pause sets paused and starts it,
     * resume clears paused and cancels it, and both accept null.
     */
    private static class DismissTimer extends LocalCountDownTimer {
        private DialogServiceProvider.DialogInfo info;

        /**
         * Set on each tick to showTime minus the whole seconds left: showTime 5 with 3200 ms left
         * gives 5 - 3 = 2; onFinish sets it to showTime.
         */
        public int remainingSeconds;

        private DismissTimer.TimeTickCallback callback;

        private boolean paused;

        public interface TimeTickCallback {
            void onTick(long untilFinished);

            void onFinish();
        }

        private DismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, 1000);
        }

        @Nullable
        public static DismissTimer create(DialogServiceProvider.DialogInfo info, long countDownInterval, DismissTimer.TimeTickCallback callback) {
            DismissTimer timer = null;
            if (info != null && info.showTime > 0) {
                timer = new DismissTimer(info.showTime * 1000L, 1000);
                timer.info = info;
                timer.callback = callback;
            }
            return timer;
        }

        public static void pause(DismissTimer timer) {
            if (timer != null) {
                timer.paused = true;
                timer.start();
            }
        }

        public static void resume(DismissTimer timer) {
            if (timer != null) {
                timer.paused = false;
                timer.cancel();
            }
        }

        public final void onTick(long untilFinished) {
            if (info != null) {
                remainingSeconds = info.showTime - ((int) (untilFinished / 1000));
            }
            if (callback != null) {
                callback.onTick(untilFinished);
            }
        }

        /**
         * info is non-null here because create sets it on every timer it builds.
         */
        public final void onFinish() {
            paused = false;
            remainingSeconds = info.showTime;
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
