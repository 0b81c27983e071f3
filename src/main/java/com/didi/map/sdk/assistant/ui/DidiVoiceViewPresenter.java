/*
 * Holds the voice assistant's UI state: a status from wake-up through listening, thinking,
 * speaking and a speaking error, plus the latest texts, wave level and countdown. Each change is
 * pushed to the current view and, for the show methods, to every registered listener. Because the
 * state is cached, bindView can move the presenter onto a new view and replay the current state
 * there. The constructor requests audio focus and quit releases it, after clearing multi-turn
 * state, notifying listeners, detaching the view and unregistering from VoiceManager. Multi-turn
 * dialogue needs both stored action data and a flag, and clearing resets only the flag.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;
import com.didi.map.sdk.assistant.util.AudioFocusUtil;
import com.didi.map.sdk.assistant.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceViewPresenter {

    /**
     * Values held in status; bindView picks which screen to replay from them.
     */
    public static final int STATUS_WAKEUP = 0;
    public static final int STATUS_LISTENING = 1;
    public static final int STATUS_THINKING = 2;
    public static final int STATUS_SPEAKING = 3;
    public static final int STATUS_SPEAKING_EXCEPTION = 4;

    /**
     * Close reasons passed through quit to onQuitView; this class does not branch on them.
     */
    public static final int CLOSE_TYPE_VOICE = 1;
    public static final int CLOSE_TYPE_CLICK = 2;
    public static final int CLOSE_TYPE_NORMAL = 3;
    public static final int CLOSE_TYPE_EXCEPTION = 4;


    /**
     * Replaced by bindView and may be null; every view call checks it first.
     */
    public IDidiVoiceView voiceView;
    public final String page;
    public final AudioFocusUtil audioFocusUtil;
    public final ArrayList<DidiVoiceListener> listeners = new ArrayList<>();
    /**
     * The cached values below are what bindView replays onto a newly bound view.
     */
    public float waveValue;
    public String listeningContent;
    public String thinkingText;
    public String speakingText;

    public String listeningTipsContent;
    public int countDownSeconds;
    /**
     * Left in place by clearMultiTurnData, so getMultiTurnData can still return it after the
     * dialogue ends.
     */
    public ActionResult multiTurnData;
    public final WakeScene wakeScene;

    public int status = STATUS_WAKEUP;
    public boolean inMultiTurn = false;
    /**
     * Set only by markRemoved; within this class it is read only by isRemoved.
     */
    public boolean removed = false;

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }

    public interface DidiVoiceListener {
        void onListenning(IDidiVoiceView voiceView);
        void onThingking(IDidiVoiceView voiceView);
        void onSpeaking(IDidiVoiceView voiceView);
        void onQuitView(IDidiVoiceView voiceView, int type);
    }

    public DidiVoiceViewPresenter(Activity activity, IDidiVoiceView voiceView, String page, WakeScene wakeScene) {
        this.voiceView = voiceView;
        this.page = page;
        audioFocusUtil = AudioFocusUtil.getInstance(activity);
        if (audioFocusUtil != null) {
            // quit releases focus with the same argument pair, so the two calls must stay in step.
            audioFocusUtil.requestFocus(4, 1);
        }
        this.wakeScene = wakeScene;
    }

    public static DidiVoiceViewPresenter newInstance(Activity activity, IDidiVoiceView voiceView, String page) {
        return new DidiVoiceViewPresenter(activity, voiceView, page, null);
    }

    public void addDidiVoiceListener(DidiVoiceListener listener) {
        if (listener != null) {
            // No duplicate check: a listener added twice receives each callback twice.
            listeners.add(listener);
        }
    }

    /**
     * 绑定view
     */
    public void bindView(DidiVoiceView voiceView) {
        NaviAssistantLogger.getInstance().log2sd("DidiVoiceViewPresenter", "bindView mStatus=" + this.status);

        if (this.voiceView != null) {
            // Clears the loading view from the old view's parent before switching to the new view.
            LoadingViewAttachHelper.detachattachFullLoadingView(this.voiceView.getVoiceViewParent());
        }
        this.voiceView = voiceView;

        if (status == STATUS_WAKEUP) {
            updateListeningTipsContent(listeningTipsContent);
        } else if (status == STATUS_LISTENING) {
            // This call resets status to wake-up, so showListeningView must follow to restore the
            // listening status.
            updateListeningTipsContent(listeningTipsContent);
            showListeningView();
            if (!TextUtils.isEmpty(listeningContent)) {
                updateListeningContent(listeningContent);
            }
            // A zero or negative countdown is not replayed.
            if (countDownSeconds > 0) {
                countDownTick(countDownSeconds);
            }
            updateWaveVal(waveValue);

        } else if (status == STATUS_THINKING) {
            // Replaying through the show methods notifies every listener again, so rebinding fires
            // onListenning, onThingking or onSpeaking once more.
            showThinkingView(thinkingText);
            updateWaveVal(waveValue);

        } else if (status == STATUS_SPEAKING) {
            showSpeakingView(speakingText);

        } else if (status == STATUS_SPEAKING_EXCEPTION) {
            showSpeakingViewNetException(speakingText);
        }

    }

    /****************************************状态更新******************************************/


    /**
     * ui变成聆听态
     */
    public void showListeningView() {
        this.status = STATUS_LISTENING;
        if (voiceView != null) {
            // Every listener is notified even when no view is bound, receiving a null view.
            voiceView.showListeningView();
        }

        if (listeners != null && listeners.size() > 0) {
            for (DidiVoiceListener listener: listeners) {
                if (listener != null) {
                    listener.onListenning(voiceView);
                }
            }
        }

    }

    /**
     *显示思考态
     */
    public void showThinkingView(String text) {
        this.status = STATUS_THINKING;
        this.thinkingText = text;
        if (voiceView != null) {
            voiceView.showThinkingView(thinkingText);
        }

        if (listeners != null && listeners.size() > 0) {
            for (DidiVoiceListener listener: listeners) {
                if (listener != null) {
                    listener.onThingking(voiceView);
                }
            }
        }

    }

    /**
     * 显示播报态
     */
    public void showSpeakingView(@Nullable String text) {
        this.speakingText = text;
        this.status = STATUS_SPEAKING;
        if (voiceView != null) {
            // The view receives no text here; the text is kept only for bindView and
            // getCurrentSpeakingText.
            voiceView.showSpeakingView();
        }

        if (listeners != null && listeners.size() > 0) {
            for (DidiVoiceListener listener: listeners) {
                if (listener != null) {
                    listener.onSpeaking(voiceView);
                }
            }
        }
    }

    public void showSpeakingViewNetException(String text) {
        this.speakingText = text;
        this.status = STATUS_SPEAKING_EXCEPTION;
        if (voiceView != null) {
            voiceView.showSpeakingViewNetException(speakingText);
        }

        if (listeners != null && listeners.size() > 0) {
            for (DidiVoiceListener listener: listeners) {
                if (listener != null) {
                    // The exception state reports through onSpeaking too; listeners can tell it
                    // apart only through getStatus.
                    listener.onSpeaking(voiceView);
                }
            }
        }
    }

    public void updateListeningTipsContent(String content) {
        // Any tips update drops the status back to wake-up.
        this.status = STATUS_WAKEUP;
        this.listeningTipsContent = content;
        if (voiceView != null) {
            // The view gets the quoted form while the raw text is cached, so a replay adds quotes
            // once rather than twice.
            voiceView.updateListeningTipsContent(Utils.genContentWithQuotes(content));
        }
    }

    /**
     * 更新文本内容
     */
    public void updateListeningContent(String content) {
        this.status = STATUS_LISTENING;
        this.listeningContent = content;
        if (voiceView != null) {
            voiceView.updateListeningContent(content);
        }
    }

    public void updateListeningContentInMultiTurn(String content, boolean needConfirm) {
        this.status = STATUS_LISTENING;
        this.listeningContent = content;
        if (voiceView != null) {
            voiceView.updateListeningContentForMultiTurn(content, needConfirm);
        }
    }


    /**
    * 波形强度
     */
    public void updateWaveVal(float waveVal) {
        this.waveValue = waveVal;
        if (voiceView != null) {
            voiceView.updateWaveVal(waveVal);
        }
    }

    public void countDownTick(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
        if (voiceView != null) {
            voiceView.countDownTick(countDownSeconds);
        }
    }

    public void removeDidiVoiceView(final int type) {
        // On the main thread quit runs immediately; otherwise it is posted to the view's handler,
        // and nothing happens if there is no view or handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            quit(type);
        } else {
            if (voiceView != null && voiceView.getHandler() != null) {
                voiceView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        quit(type);
                    }
                });
            }
        }
    }

    public void quit(final int type) {
        NaviAssistantLogger.getInstance().log2sd("DidiVoiceViewPresenter", "remove didi voice view and clear multi turn data");
        // Posts the finish event on every quit, even when no multi-turn dialogue was active.
        clearMultiTurnData();
        if (listeners != null && listeners.size() > 0) {
            for (DidiVoiceListener listener: listeners) {
                if (listener != null) {
                    // Listeners are told before the view is detached, so they still see it
                    // attached.
                    listener.onQuitView(voiceView, type);
                }
            }
        }

        if (voiceView != null) {
            // Detaching through the view's parent also removes the loading view in that container.
            DidiVoiceViewAttachHelper.detachDidiVoiceView(voiceView.getVoiceViewParent());
        }

        if (audioFocusUtil != null) {
            audioFocusUtil.releaseFocus(4, 1);
        }
        VoiceManager.getInstance().removeDidiVoicePresenter(this);
    }

    /**
     * 进入多轮对话
     */
    public void enterMultiTurn(ActionResult multiTurnData) {
        this.multiTurnData = multiTurnData;
        this.inMultiTurn = true;
    }

    /**
     * 清除多轮对话
     */
    public void clearMultiTurnData() {
        // The action data stays; only the flag and the event mark the end.
        this.inMultiTurn = false;
        EventBus.getDefault().post(new MultiTurnFinishEvent());
    }

    /**
     * 是否处于多轮对话
     */
    public boolean isInMultiTurnDialogue() {
        return multiTurnData != null && inMultiTurn;
    }

    /**
     * 是否处于上报路况
     */
    public boolean isInVoiceReportTraffic() {
        if (isInMultiTurnDialogue() && multiTurnData != null) {
            // True only during an active multi-turn dialogue whose action equals this key.
            return TextUtils.equals(multiTurnData.action,"traffic_report_request_position");
        } else {
            return false;
        }
    }

    public String getPage() {
        return page;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 处理多轮对话中的语音中断唤醒
     */
    public boolean isInterruptWakeup() {
        NaviAssistantLogger.getInstance().log2sd("DidiVoiceViewPresenter", "interupt wake up " + "isInMultiTurnDialogue");

        String dialogContent;
        boolean dialogueFinished = false;
        // getMultiTurnData cannot be null here because isInMultiTurnDialogue checked it.
        if (isInMultiTurnDialogue()) {
            dialogContent = getMultiTurnData().keepListenTip;
            dialogueFinished = true;
        } else if (wakeScene != null) {
            dialogContent = wakeScene.getCustomListeningContents();
            dialogueFinished = true;
        } else {
            // Without a dialogue or wake scene, the listening text is emptied and false is
            // returned.
            dialogContent = "";
            dialogueFinished = false;
        }
        updateListeningContent(dialogContent);
        // Switches to listening and notifies every listener in all three cases.
        showListeningView();

        return dialogueFinished;
    }

    public String getCurrentSpeakingText() {
        return speakingText;
    }

    public WakeScene getWakeScene() {
        return this.wakeScene;
    }

    public ActionResult getMultiTurnData() {
        return multiTurnData;
    }
}
