/*
 * Shares one system audio focus among three sound sources: assistant card, assistant TTS and
 * normal TTS. Each source is marked by a bit in focusFlags. requestFocus sets a source's bit and
 * asks the platform for focus, unless an assistant source already held it. releaseFocus clears a
 * bit and abandons platform focus only once no bit remains. Platform focus changes are relayed to
 * the registered listener, and each request result goes to the result listener.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.sdk.apm.SystemUtils;

public class AudioFocusUtil implements AudioManager.OnAudioFocusChangeListener {

    public static volatile AudioFocusUtil instance;

    /**
     * These are bit values, so several sources can be held at once; 5, for example, means
     * assistant card plus normal TTS.
     */
    public static final int FLAG_ASSISTANT_CARD = 1;
    public static final int FLAG_ASSISTANT_TTS = 2;
    public static final int FLAG_NORMAL_TTS = 4;

    /**
     * Passed unchanged to AudioManager as the focus gain hint, so they equal
     * AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK (3) and AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE (4).
     * NONE_FOCUS makes both requestFocus and releaseFocus return at once.
     */
    public static final int AUDIO_FOCUS_TYPE_REDUCE = 3;
    public static final int AUDIO_FOCUS_TYPE_BLOCK = 4;
    public static final int AUDIO_FOCUS_TYPE_NONE_FOCUS = -1;

    public int focusFlags;
    public Context context;
    public OnAudioFocusChangeListener focusChangeListener;
    public onRequestFocusResultListener resultListener;
    /**
     * Kept from the last Android O+ request, because abandoning focus on those versions needs the
     * same request object.
     */
    public AudioFocusRequest audioFocusRequest;

    public interface OnAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    public interface onRequestFocusResultListener {
        void onHandleResult(int result);
    }

    /**
     * Returns null for a null context. Otherwise it creates the instance once, holding the
     * application context, and ignores any later context.
     */
    public static AudioFocusUtil getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (AudioFocusUtil.class) {
                if (instance == null) {
                    AudioFocusUtil util = new AudioFocusUtil();
                    util.focusFlags = 0;
                    util.context = context.getApplicationContext();
                    instance = util;
                }
            }
        }

        return instance;
    }

    public void setOnAudioFocusChangeListener(OnAudioFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnHandleResultListener(onRequestFocusResultListener listener) {
        resultListener = listener;
    }

    /**
     * Only the REDUCE and BLOCK hints reach the platform; any other value is logged and dropped
     * without calling the result listener.
     */
    public final void requestSystemFocus(int focusType) {
        NaviAssistantLogger.getInstance().log2sd("AudioFocusUtil",
                "requestFocus focusType=" + focusType);
        int result;
        switch (focusType) {
            case AUDIO_FOCUS_TYPE_BLOCK:
            case AUDIO_FOCUS_TYPE_REDUCE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    AudioFocusRequest.Builder builder =
                            new AudioFocusRequest.Builder(focusType).setAudioAttributes(mPlaybackAttributes)
                                    .setOnAudioFocusChangeListener(this);
                    if (focusType == AUDIO_FOCUS_TYPE_REDUCE) {
                        // With this set, the platform does not lower this app's output
                        // automatically when another app ducks it; it sends the change to
                        // onAudioFocusChange instead.
                        builder.setWillPauseWhenDucked(true);
                    }
                    audioFocusRequest = builder.build();
                    result = ((AudioManager)SystemUtils.getSystemService(context,
                            Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusRequest);
                } else {
                    result = ((AudioManager)SystemUtils.getSystemService(context,
                            Context.AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            focusType);
                }
                if (resultListener != null) {
                    resultListener.onHandleResult(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (null != focusChangeListener) {
            focusChangeListener.onAudioFocusChange(focusChange);
        }
    }

    /**
     * focusType is only checked against NONE_FOCUS and logged; the bit in amplifyFlag decides what
     * is released.
     */
    public void releaseFocus(int focusType, int amplifyFlag) {
        String amplifyFlagStr = amplifyFlag == FLAG_NORMAL_TTS ?
                "NormalTTS" :
                (amplifyFlag == FLAG_ASSISTANT_TTS ?
                        "AssistantTTS" :
                        (amplifyFlag == FLAG_ASSISTANT_CARD ?
                                "AssistantCard" :
                                String.valueOf(amplifyFlag)));
        String mask = "releaseFocus maskFlag=" + amplifyFlagStr + "flag=" + describeFlags(focusFlags) +
                "audioType=" + focusType;
        NaviAssistantLogger.getInstance().log2sd("AudioFocusUtil", mask);
        if (focusFlags == 0) {
            return;
        }
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        // Example: flags 5 and a card release leave 4, so focus stays for normal TTS; releasing
        // normal TTS next leaves 0 and abandons it.
        focusFlags = focusFlags & (~amplifyFlag);
        if (focusFlags == 0) {
            NaviAssistantLogger.getInstance().log2sd("AudioFocusUtil",
                    "releaseAudioFocus focusType=" + focusType + " mFocusRequest=" + audioFocusRequest);
            if (focusType != AUDIO_FOCUS_TYPE_NONE_FOCUS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Skipped when no request object is stored; the object is cleared after
                    // abandoning, so a second abandon cannot reuse it.
                    if (audioFocusRequest != null) {
                        ((AudioManager)SystemUtils.getSystemService(context, Context.AUDIO_SERVICE))
                                .abandonAudioFocusRequest(audioFocusRequest);
                        audioFocusRequest = null;
                    }
                } else {
                    ((AudioManager)SystemUtils.getSystemService(context, Context.AUDIO_SERVICE))
                            .abandonAudioFocus(this);
                }
            }
        }
    }

    public void requestFocus(int focusType, int amplifyFlag) {
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        // The decision uses the flags from before this call.
        int preFlag = focusFlags;
        focusFlags = focusFlags | amplifyFlag;
        // Only the two assistant bits block a new platform request; a held normal TTS bit does
        // not. Example: flags 4 plus a card request gives preFlag 4, so focus is requested again
        // and flags become 5. Flags 1 plus a normal TTS request makes no request and gives flags
        // 5.
        boolean assistantCardFocus = (preFlag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD ||
                (preFlag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS;
        switch (amplifyFlag) {
            case FLAG_ASSISTANT_CARD:
            case FLAG_ASSISTANT_TTS:
                NaviAssistantLogger.getInstance()
                        .log2sd("AudioFocusUtil",
                                "requestFocusForAssistant maskFlag=" + amplifyFlag +
                                        "flag=" + focusFlags + " assistantCardFocus=" + assistantCardFocus);
                if (!assistantCardFocus) {
                    requestSystemFocus(focusType);
                }
                break;
            case FLAG_NORMAL_TTS:
                if (!assistantCardFocus) {
                    requestSystemFocus(focusType);
                }
                break;
            // Any other flag value is still merged into focusFlags above, but no platform request
            // is made.
            default:
                break;
        }
        String amplifyFlagStr = amplifyFlag == FLAG_NORMAL_TTS ?
                "NormalTTS" :
                (amplifyFlag == FLAG_ASSISTANT_TTS ?
                        "AssistantTTS" :
                        (amplifyFlag == FLAG_ASSISTANT_CARD ?
                                "AssistantCard" :
                                String.valueOf(amplifyFlag)));
        String mask = "requestFocus maskFlag=" + amplifyFlagStr + "flag=" +
                describeFlags(focusFlags) + " assistantCardFocus=" + assistantCardFocus;
        NaviAssistantLogger.getInstance().log2sd("AudioFocusUtil", mask);
    }

    /**
     * Builds a readable list of the set bits for logging, with a blank slot for each missing TTS
     * bit.
     */
    public static String describeFlags(int flag) {
        boolean isNormalTTS = (flag & FLAG_NORMAL_TTS) == FLAG_NORMAL_TTS;
        boolean isAssistantTTS = (flag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS;
        boolean isAssistantCard = (flag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD;
        return "[" + (isNormalTTS ? "NormalTTS," : " ,") + (isAssistantTTS ? "AssistantTTS," : " ,") +
                (isAssistantCard ? "AssistantCard," : "") + "]";
    }

}
