package com.sdk.address.util;

import android.content.Context;
import android.view.View;

/**
 * The voice assistant of the address pages. Stands in for the speech assistant SDK, which is not
 * part of this build: no speech is recognised, so the listeners are kept but never receive text.
 * It tracks the page lifecycle and shows or hides the assistant's entry view (the keyboard head
 * view) when one is given.
 */
public class VioceAssistantController {
    /** Receives what the user said, as query text. */
    public interface OnUserSpeaked {
        void setTextToQueryAddress(String text);
    }

    /** Receives changes of the assistant's state. */
    public interface OnAssistantStatusChanged {
        default void onWakeUp() {
        }
    }

    private final Context context;
    private final String pageTag;
    private final View headView;
    private View container;
    private boolean created;
    private boolean resumed;
    private OnUserSpeaked onUserSpeaked;
    private OnAssistantStatusChanged onAssistantStatusChanged;

    public VioceAssistantController() {
        this(null, "", null);
    }

    public VioceAssistantController(Context context, String pageTag) {
        this(context, pageTag, null);
    }

    public VioceAssistantController(Context context, String pageTag, View headView) {
        this.context = context;
        this.pageTag = pageTag;
        this.headView = headView;
    }

    public void assistantCreate(View container) {
        this.container = container;
        created = true;
        LogUtils.i("VioceAssistant", pageTag + " create");
    }

    public void assistantResume() {
        resumed = created;
    }

    public void assistantPause() {
        resumed = false;
    }

    public void assistantDestory() {
        created = false;
        resumed = false;
        container = null;
        onUserSpeaked = null;
        onAssistantStatusChanged = null;
    }

    public void showAssistant() {
        if (headView != null && created) {
            headView.setVisibility(View.VISIBLE);
        }
    }

    public void hideAssistant() {
        if (headView != null) {
            headView.setVisibility(View.GONE);
        }
    }

    /** Leaves the assistant's listening view; the page keeps its own views. */
    public void quitAssistantView() {
        resumed = false;
    }

    public void setOnUserSpeaked(OnUserSpeaked listener) {
        onUserSpeaked = listener;
    }

    public void setOnAssistantStatusChanged(OnAssistantStatusChanged listener) {
        onAssistantStatusChanged = listener;
    }

    public boolean isResumed() {
        return resumed;
    }
}
