/*
 * Drives one speech recognition session as an event router. User commands such as asr2v.start,
 * asr2v.stop and asr2v.cancel arrive through send and are parsed to JSON. handleEvent switches on
 * them and forwards them to a VAD component or a network decoder, then turns their mic2v.*, net.*
 * and dec.* replies into asr2v.* events for the registered listeners. asr2v.start creates the VAD
 * and clears the aborted and micFailed flags, and mic2v.beginning creates the network decoder.
 * Once either flag is set, most progress events are dropped, while closed, audio and decoder data
 * still pass through.
 */
package com.weltetor.didispeech.asr;

import android.content.Context;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.event.EventListener;
import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.utils.NetUtil;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 第一阶段  接收到asr2v.start
 * 第二阶段  mic2v.start -> asr2v.ready
 * 第三阶段  mic2v.record -> asr2v.begin
 * 第四阶段  语音数据流 -> asr2v.partial
 * 第五阶段  asr2v.finish/asr2v.end/asr2v.closed
 */
public class EventManagerMultiAsr implements EventManager, Supporter.PcmConsumer {
    // 用户的listener
    public final ArrayList<EventListener> listeners = new ArrayList<>();
    // VAD接口
    public EventAsrVad asrVad;
    // 当前是否取消了
    public volatile boolean aborted = false;
    // 麦克风是否有错误
    public volatile boolean micFailed = false;

    /**
     * Used only to check network connectivity when asr2v.start arrives.
     */
    public final Context context;

    public EventManagerMultiAsr(Context context) {
        this.context = context;
    }

    /**
     * Replaced by a new decoder on every mic2v.beginning and null until the first one, so the
     * cancel, error and dec.data cases check for null before using it.
     */
    public EventAsrNet asrNet;

    /**
     * Holds the listeners lock for the whole loop, so register and unregister calls from other
     * threads wait until every listener has handled the event. A null params is sent as the text
     * of EMPTY_JSON. params.toString() is taken at call time, so listeners do not see later edits
     * to the same object.
     */
    public final void dispatchToListeners(String name, JSONObject params, byte[] data, int offset, int length) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                synchronized (listeners) {
                    for (EventListener eventListener : listeners) {
                        eventListener.onEvent(name, params == null ? EMPTY_JSON.toString() : params.toString(), data, offset, length);
                    }
                }
            }
        }
    }

    @Override
    public void registerListener(EventListener eventListener) {
        synchronized (listeners) {
            listeners.add(eventListener);
        }
    }

    @Override
    public void unregisterListener(EventListener eventListener) {
        synchronized (listeners) {
            listeners.remove(eventListener);
        }
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        JSONObject jsonObject;
        // Any failure is swallowed here, whether the params text can't be parsed or a handler
        // throws, so callers of send get no error back.
        try {
            jsonObject = params == null ? EMPTY_JSON : new JSONObject(params);
            handleEvent(name, jsonObject, data, offset, length);
        } catch (Exception ignored) {

        }
    }

    /**
     * 录音数据回调
     * @param input 输入数据
     * @param length 数据长度
     */
    @Override
    public void onPcmFeed(byte[] input, int length) {
        // Raw PCM is forwarded from offset 0 without checking aborted or micFailed.
        dispatchToListeners("asr2v.audio", EMPTY_JSON, input, 0, length);
    }

    /**
     * Names with no case are ignored. The aborted and micFailed checks at the top of most cases
     * drop events that arrive after a cancel or error.
     */
    public final void handleEvent(String name, JSONObject json, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "mic2v.ready":
                // 可以检查麦
                // 麦克风是否有错误
                // 是否取消
                // 都不包括的则返回asr2v.ready OK给用户
                if (micFailed || aborted) {
                    return;
                }
                dispatchToListeners("asr2v.ready", json, null, 0, 0);
                break;
            // vad是否已经取消 & 检测
            case "mic2v.beginning":
                if (micFailed || aborted) {
                    return;
                }
                dispatchToListeners("asr2v.begin", json, null, 0, 0);
                // 用户开始说话直到停止说话这中间是一次完整的语音解析
                // 创建连接服务器解码请求
                asrNet = new EventAsrNet();
                // idx is added only after asr2v.begin has been dispatched. Listeners therefore see
                // the original params, while the net.start payload carries idx 0.
                json.put("idx", 0);
                asrNet.setOwner(this);
                asrNet.on("net.start", json.toString(), null, 0, 0);
                break;
            case "net.start-called":
                // 通知vad组件开始录音
                if (micFailed || aborted) {
                    return;
                }
                // Recording is requested here, in reply to net.start-called, and not when the
                // decoder is created.
                asrVad.on("mic2v.record", json.toString(), null, 0, 0);
                break;
            case "mic2v.stop-called":
                if (micFailed || aborted) {
                    return;
                }
                dispatchToListeners("asr2v.end", json, null, 0, 0);
                break;
            case "asr2v.partial":
                // 录音器有错或已取消时不再分发
                if (micFailed || aborted) {
                    return;
                }
                dispatchToListeners(name, json, data, offset, length);
                break;
            case "asr2v.stop":
                // 录音器无错误且未取消
                if (micFailed || aborted) {
                    return;
                }
                SpeechLogger.logI("asr --stop");
                // 发送mic2v.stop事件
                if (asrVad != null) {
                    // Stop only reaches the VAD here. Listeners get asr2v.end from the
                    // mic2v.stop-called case, not from this one.
                    asrVad.on("mic2v.stop", json.toString(), null, 0, 0);
                }
                break;
            case "asr2v.cancel":
                SpeechLogger.logI("asr --cancel");
                // aborted is set first, so the guarded cases drop events that arrive while the VAD
                // and decoder are being cancelled. The cancel case itself is not guarded and can
                // run again.
                aborted = true;
                // 停止录音
                if (asrVad != null) {
                    asrVad.on("mic2v.cancel", json.toString(), null, 0, 0);
                }
                // 网络请求也停止
                if (asrNet != null) {
                    asrNet.on("dec.cancel", json.toString(), null, 0, 0);
                }
                // 中断消息池所有消息
                EventManagerMessagePool.clean();
                break;
            case "asr2v.start":
                SpeechLogger.logI("asr start---" + json.toString());
                // Without a connection the session never starts. Error 2001 goes out under the
                // asr_error key and no new VAD is created.
                if (!NetUtil.checkConnectNetwork(context)) {
                    json.put("asr_error", "2001#can't connect to network");
                    dispatchToListeners("asr2v.error", json, null, 0, 0);
                    return;
                }
                asrVad = new EventAsrVad();
                asrVad.setOwner(this);
                // Both flags are cleared for each new session, after the network check and before
                // mic2v.start, so a cancel or error from an earlier session does not block this
                // one.
                aborted = false;
                micFailed = false;
                asrVad.on("mic2v.start", json.toString(), null, 0, 0);
                break;
            case "mic2v.closed":
                // Forwarded whatever the flags say, so listeners get asr2v.closed even after a
                // cancel or error.
                dispatchToListeners("asr2v.closed", json, null, 0, 0);
                break;
            case "net.error":
                // 网络错误，关闭麦克风
                if (aborted) {
                    return;
                }
                dispatchToListeners("asr2v.error", json, null, 0, 0);
                if (asrVad != null) {
                    asrVad.on("mic2v.error", json.toString(), null, 0, 0);
                }
                // Setting aborted after the dispatch makes any later net.error or mic2v.error in
                // this session return early, so listeners get at most one asr2v.error per session.
                aborted = true;
                break;
            case "mic2v.error":
                // 直接返回asr2v.error
                micFailed = true;
                if (aborted) {
                    return;
                }
                dispatchToListeners("asr2v.error", json, null, 0, 0);
                // 通知网路也停止
                if (asrNet != null) {
                    asrNet.on("net.error", json.toString(), null, 0, 0);
                }
                aborted = true;
                break;
            case "dec.data": {
                // http解码结果
                if (asrNet != null) {
                    // Decoder data and its bytes pass through whatever the flags say. Until the
                    // first mic2v.beginning creates a decoder, such data is dropped.
                    asrNet.on("dec.data", json.toString(), data, offset, length);
                }
                break;
            }
            case "asr2v.finish":
                // 返回最终结果+中止vad
                // 先告诉vad录音可以关了
                if (aborted) {
                    return;
                }
                // Only aborted is checked here. The VAD gets mic2v.cancel before listeners see
                // asr2v.finish.
                if (asrVad != null) {
                    asrVad.on("mic2v.cancel", json.toString(), null, 0, 0);
                }
                dispatchToListeners(name, json, data, offset, length);
                break;

        }
    }
}
