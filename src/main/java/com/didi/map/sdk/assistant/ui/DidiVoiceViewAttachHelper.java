/*
 * Adds the voice-assistant view to a container or an activity's decor view, and removes it again.
 * A fixed view id marks the view, so these methods never add a second one to the same container:
 * attaching returns the presenter of an existing view instead. A new view gets its own presenter,
 * or one from VoiceManager when an orientation exchange is requested, and the caller's listener is
 * registered only in that case. Detaching removes the view, unregisters its presenter from
 * VoiceManager, clears click listeners on its direct children and also removes the full-screen
 * loading view from the container.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

public class DidiVoiceViewAttachHelper {

    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, boolean dark, boolean fromVoiceBar, boolean showBack, int topMargin, String page,
                                                             DidiVoiceViewPresenter.DidiVoiceListener listener) {
        // Uses the decor view, no wake scene, and false for both the home and exchange flags.
        return attachDidiVoiceView(activity, null,  dark, fromVoiceBar, showBack, topMargin, page, listener, null);
    }

    public static void detachDidiVoiceView(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Same as detaching from the decor view with no follow-up runnable.
        detachDidiVoiceView(decorView);
    }


    /***
     *
     * @param contentView 传空默认用全局decorView
     * @param wakeScene 从哪拉起语音界面
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, ViewGroup contentView,  boolean dark, boolean fromVoiceBar, boolean showBack, int topMargin, String page,
                                                             DidiVoiceViewPresenter.DidiVoiceListener listener, WakeScene wakeScene) {
    	// Defaults fromHome and needExchange to false.
    	return attachDidiVoiceView(activity,contentView,dark,fromVoiceBar,showBack,topMargin,page,listener,wakeScene,false,false);
    	
    }
    
    public static DidiVoiceViewPresenter attachDidiVoiceView(Activity activity, ViewGroup contentView, boolean dark, boolean fromVoiceBar, boolean showBack, int topMargin, String page, DidiVoiceViewPresenter.DidiVoiceListener listener, @Nullable WakeScene wakeScene,boolean fromHome,boolean needExchange) {
        // A null container falls back to the activity's decor view; when both are null nothing is
        // attached and null is returned.
        if (contentView == null) {
            if (activity == null) {
                return null;
            }

            Window window = activity.getWindow();
            contentView = (ViewGroup) window.getDecorView();
        }

        View voiceView = contentView.findViewById(R.id.ddvoice_layout_id);

        DidiVoiceViewPresenter presenter = null;
        // An existing view short-circuits: topMargin and listener are ignored, and null is
        // returned if the view with this id is not a DidiVoiceView.
        if (voiceView != null) {
            if (voiceView instanceof DidiVoiceView) {
                presenter = ((DidiVoiceView)voiceView).getPresenter();
            }
            return presenter;
        }

        // Fills the container's width, wraps its content height, and is pushed down by topMargin
        // pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        voiceView = new DidiVoiceView(activity, dark, fromVoiceBar, showBack, page, wakeScene,fromHome);
        voiceView.setId(R.id.ddvoice_layout_id);
        contentView.addView(voiceView, layoutParams);
        if (needExchange) {
            // With needExchange the presenter comes from VoiceManager's exchange call for this
            // page instead of the view's own presenter.
            presenter = VoiceManager.getInstance().exchangePortrailAndLandscape(page, (DidiVoiceView) voiceView);
        }else {
            if (voiceView instanceof DidiVoiceView) {
                presenter = ((DidiVoiceView)voiceView).getPresenter();
            }
        }
        // The listener is registered only when a presenter was obtained; otherwise the caller gets
        // null and no callbacks.
        if (presenter != null) {
            presenter.addDidiVoiceListener(listener);
        }

        return presenter;
    }

    public static void detachDidiVoiceView(ViewGroup contentView) {
        if (contentView == null ) {
            return;
        }
        ViewGroup view = (ViewGroup) contentView.findViewById(R.id.ddvoice_layout_id);
        if (view != null) {
            // The view is removed before its presenter is unregistered.
            contentView.removeView(view);
            if (view instanceof DidiVoiceView) {
                DidiVoiceViewPresenter presenter = ((DidiVoiceView)view).getPresenter();
                if (presenter != null) {
                    VoiceManager.getInstance().removeDidiVoicePresenter(presenter);
                }
            }
            // Only direct children lose their click listeners; deeper descendants keep theirs.
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = view.getChildAt(i);
                if (childView != null) {
                    childView.setOnClickListener(null);
                }
            }
        }

        // Runs even when no voice view was found, so the loading view is removed in every call
        // with a non-null container.
        LoadingViewAttachHelper.detachattachFullLoadingView(contentView);
    }

    /***
     *
     * @param afterDetachRunnable 移除语音view后执行，异常只记录日志
     */
    public static void detachDidiVoiceView(ViewGroup contentView, Runnable afterDetachRunnable) {
        if (contentView == null) {
            return;
        }
        ViewGroup view = (ViewGroup) contentView.findViewById(R.id.ddvoice_layout_id);
        if (view != null) {
            contentView.removeView(view);
            if (view instanceof DidiVoiceView) {
                DidiVoiceViewPresenter presenter = ((DidiVoiceView)view).getPresenter();
                if (presenter != null) {
                    VoiceManager.getInstance().removeDidiVoicePresenter(presenter);
                }
            }
            // Runs after removal and unregistration but before click listeners are cleared; an
            // Exception is logged and swallowed, while an Error still propagates.
            if (afterDetachRunnable != null) {
                try {
                    afterDetachRunnable.run();
                } catch (Exception e) {
                    NaviAssistantLogger.getInstance().log2sd("VoiceManager", "detachDidiVoiceView runnable failed for " + e);
                }
            }
            int childCount = view.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = view.getChildAt(i);
                if (childView != null) {
                    childView.setOnClickListener(null);
                }
            }
        }

        // Runs whether or not a voice view was found.
        LoadingViewAttachHelper.detachattachFullLoadingView(contentView);
    }
}
