/*
 * Base for presenters of a voice-assistant wake scene. enter() records the scene and page name and
 * binds a voice view presenter, whose quit events reach the subclass through onQuitVoiceView. The
 * view presenter is held only weakly and counts as gone once it is collected or reports isRemoved.
 * quit() ends the scene by setting isQuit and clearing wakeScene, after which both scene getters
 * return null. Subclasses supply page properties and handle action results.
 */
package com.didi.map.sdk.assistant.business;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AbsWakeScenePresenter {
    protected WakeScene wakeScene;
    protected boolean isQuit;
    protected IWakeSceneHost wakeSceneHost;
    /**
     * Weak, so this presenter does not keep the view presenter alive; read it through
     * getDidiVoiceViewPresenter, which also filters out removed presenters.
     */
    public WeakReference<DidiVoiceViewPresenter> presenterRef;
    public String pageName;


    /**
     * Overrides must call super so that wakeScene, pageName and the listener binding are set. A
     * null presenter only logs and leaves presenterRef as it was. isQuit is not reset here, so
     * after quit() getCurrentWakeScene stays null even if enter() runs again on the same instance.
     */
    @CallSuper
    public void enter(Context context, String scene,final WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams params, DidiVoiceViewPresenter presenter) {
        log("enterScene " + wakeScene);
        this.wakeScene = wakeScene;
        this.pageName = scene;
        if (null == presenter) {
            log("bindDidiVoiceViewPresenter failed for presenter is null");
        } else {
            presenterRef = new WeakReference<>(presenter);
            // Only the quit callback acts; listening, thinking and speaking events are ignored.
            // Each call registers a new listener object.
            presenter.addDidiVoiceListener(new DidiVoiceViewPresenter.DidiVoiceListener() {
                @Override
                public void onListenning(IDidiVoiceView view) {

                }

                @Override
                public void onThingking(IDidiVoiceView view) {

                }

                @Override
                public void onSpeaking(IDidiVoiceView view) {
                }

                @Override
                public void onQuitView(IDidiVoiceView view, int reason) {
                    onQuitVoiceView(view, reason);
                }
            });
        }
    }

    /**
     * Binds a view presenter made after this scene was entered: the same binding enter() makes,
     * so its quit reaches onQuitVoiceView.
     */
    public void setWakeScenePresenter(DidiVoiceViewPresenter presenter) {
        if (presenter == null) {
            return;
        }
        presenterRef = new WeakReference<>(presenter);
        presenter.addDidiVoiceListener(new DidiVoiceViewPresenter.DidiVoiceListener() {
            @Override
            public void onListenning(IDidiVoiceView view) {
            }

            @Override
            public void onThingking(IDidiVoiceView view) {
            }

            @Override
            public void onSpeaking(IDidiVoiceView view) {
            }

            @Override
            public void onQuitView(IDidiVoiceView view, int reason) {
                onQuitVoiceView(view, reason);
            }
        });
    }

    /**
     * Returns null in three cases: nothing bound yet, the weak reference already cleared, or the
     * presenter marked removed.
     */
    public DidiVoiceViewPresenter getDidiVoiceViewPresenter() {
        if (null != presenterRef) {
            DidiVoiceViewPresenter presenter = presenterRef.get();
            if (null == presenter) {
                return null;
            }
            if (presenter.isRemoved()) {
                return null;
            }
            return presenter;
        }
        return null;
    }

    public abstract void onQuitVoiceView(IDidiVoiceView view, int reason) ;

    public String getPageName() {
        return pageName;
    }

    /**
     * Differs from getWakeScene only after quit() followed by a later enter(): wakeScene is set
     * again, but isQuit is still true, so this returns null while getWakeScene returns the scene.
     */
    public WakeScene getCurrentWakeScene() {
        if (isQuit) {
            return null;
        }
        return wakeScene;
    }

    public WakeScene getWakeScene() {
        return wakeScene;
    }

    /**
     * Returns the host's remaining time only when both a scene and a host are set; -1 marks that
     * either one is null.
     */
    public long getWakeSceneRetainTime() {
        if (wakeScene != null && wakeSceneHost != null) {
            long time = wakeSceneHost.getHostRemainTime();
            log("getWakeSceneRetainTime hostRemainTime=" + time);
            return time;
        } else {
            return -1;
        }
    }

    public abstract String getPageProperties();


    public void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd("WakeScenePresenter", msg);
    }

    public abstract void handleActionResult(ActionResult result);


    /**
     * Defaults are no custom listening contents (null) and session round 0; subclasses may
     * override either.
     */
    public String getCustomListeningContents() {
        return null;
    }

    public int getSessionRound() {
        return 0;
    }


    /**
     * Overrides must call super so isQuit is set and wakeScene cleared; presenterRef and pageName
     * are left as they were.
     */
    @CallSuper
    public void quit() {
        this.isQuit = true;
        wakeScene = null;
    }
}
