/*
 * Connects the card-reading and setup code to the app's listeners. init checks the connection
 * settings and stores them in ReadCardConfig. startReading, onReadSuccess, onReadFailure,
 * sendInitError and sendInitSuccess each post a coded message to one main-looper Handler, and in
 * this class only that handler calls the listeners. So results reach OnEidInitListener and
 * OnGetResultListener on the main thread, never inside the posting call. The shared
 * ReadCardConfig.cancelled flag is checked both when a read event is posted and when it is
 * delivered, so a cancel in between still drops the callback; init events ignore that flag.
 */
package com.veltefen.idocr.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果回调Controller
 *
 */

public abstract class CardReadController implements VelteFenSE {

    /**
     * Receives the start, success and failure of a read. It is set through setResultListener and
     * may be null, in which case read events are dropped when delivered.
     */
    public OnGetResultListener resultListener;
    /**
     * Receives the init outcome. init only overwrites it with a non-null callback, so an earlier
     * listener stays in place when null is passed.
     */
    public OnEidInitListener initListener;
    /**
     * 在主线程中分发回调
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the event and unknown codes are ignored. Failure codes travel in
            // arg1 and payloads in obj.
            switch (msg.what) {
                // 开始读卡
                case 10000001: {
                    // cancelled is checked again here because a cancel can happen after the
                    // message was queued.
                    if (resultListener != null && !ReadCardConfig.cancelled) {
                        Logger2.log("读卡开始");
                        resultListener.onStart();
                    }
                    break;
                }
                // 初始化成功
                case 20000000: {
                    // Init events are delivered whatever the value of ReadCardConfig.cancelled,
                    // unlike read events.
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    break;
                }
                // 初始化失败
                case 21111111: {
                    if (initListener != null) {
                        final int code = msg.arg1;
                        Logger2.log("初始化失败，错误码:" + code);
                        initListener.onFailed(code);
                    }
                    break;
                }
                // Read success: obj is the VeltefenResult posted by onReadSuccess, already
                // stripped of its marker prefix if it had one.
                case 30000003: {
                    if (resultListener != null && !ReadCardConfig.cancelled) {
                        final VeltefenResult result = (VeltefenResult) msg.obj;
                        // A non-empty ReadCardConfig.reqId replaces whatever request id the result
                        // carried.
                        if (!android.text.TextUtils.isEmpty(ReadCardConfig.reqId)) {
                            result.setReqId(ReadCardConfig.reqId);
                        }
                        // 数据以固定头开头时,去掉重复的头并解析身份信息
                        if (!android.text.TextUtils.isEmpty(result.getData())
                                && (result.getData().startsWith("AAAAAA9669050800009001000400")
                                || result.getData().startsWith("aaaaaa9669050800009001000400"))) {
                            // Only the upper-case doubled header is collapsed. String.replace
                            // changes every occurrence, so header+header+body becomes header+body.
                            // A lower-case header is parsed as it is.
                            if (result.getData().startsWith("AAAAAA9669050800009001000400AAAAAA9669050800009001000400")) {
                                result.setData(result.getData().replace("AAAAAA9669050800009001000400AAAAAA9669050800009001000400", "AAAAAA9669050800009001000400"));
                            }
                            // IdentityParser gets the whole data string, header included.
                            result.setIdentity(IdentityParser.parse(result.getData()));
                        }
                        Logger2.log("读卡成功，reqId:" + result.toString());
                        // The time is stamped before the listener runs, so the listener already
                        // sees the new ReadCardConfig.lastSuccessTime.
                        ReadCardConfig.lastSuccessTime = System.currentTimeMillis();
                        resultListener.onSuccess(result);
                    }
                    break;
                }
                case 90000009: {
                    if (resultListener != null && !ReadCardConfig.cancelled) {
                        final int code = msg.arg1;
                        Logger2.log("读卡失败，错误码:" + code);
                        resultListener.onFailed(code);
                    }
                    break;
                }
                // JSON success path: obj must be a String holding the keys reqID and packetData.
                case 50000005: {
                    if (resultListener != null && !ReadCardConfig.cancelled) {
                        final String json = (String) msg.obj;
                        Logger2.log("读卡成功，json:" + json);
                        String reqID = null;
                        String packetData = null;
                        // A malformed JSON or a missing key is only logged. onSuccess still runs,
                        // with null for any field that was not read; for example, a missing
                        // packetData leaves reqID set and packetData null.
                        try {
                            //解析返回的JSON，获取reqID和packetData
                            JSONObject jsonObject = new JSONObject(json);
                            reqID = (String) jsonObject.get("reqID");
                            packetData = (String) jsonObject.get("packetData");
                        } catch (JSONException e1) {
                            Logger2.log("GET_SIGNPACKET_DATA JSONException" + e1.getMessage());
                        }
                        resultListener.onSuccess(new VeltefenResult(reqID, packetData));
                    }
                    break;
                }
            }

        }
    };

    /**
     * 初始化
     *
     * @param ctx         应用程序上下文
     * @param sn          序列号
     * @param serverIp    TCP的IP
     * @param serverPort  TCP的port
     * @param keyIndex    密钥索引
     * @param initCallBak 初始化状态回调
     */
    public final void init(Context ctx, String sn, final String serverIp, final int serverPort, int keyIndex, final OnEidInitListener initCallBak) {
        // Clearing cancelled first lets the new session deliver events after an earlier cancel,
        // even when the checks below fail.
        ReadCardConfig.cancelled = false;
        // Missing callbacks are only logged, and init carries on.
        if (initCallBak == null && resultListener == null) {
            SystemUtils.a(Log.ERROR, "veltefen", "error:回调不能为空", null);
        }
        if (initCallBak != null) {
            this.initListener = initCallBak;
        }
        // A null context reports -53007 without updating lastReturnCode, unlike the later checks.
        if (ctx == null) {
            sendInitError(-53007);
            return;
        }
        // The context is stored before the remaining checks, so it stays set even if they fail.
        ReadCardConfig.appContext = ctx;
        // "".endsWith(serverIp) is true only for an empty serverIp. The checks run in the order
        // host, port (1 to 65535), sn presence, sn length, and only the first failure is reported.
        if (serverIp == null || "".endsWith(serverIp)) {
            ReadCardConfig.lastReturnCode = -53009;
            sendInitError(ReadCardConfig.lastReturnCode);
        } else if (serverPort <= 0 || serverPort > 65535) {
            //PORT不合法
            ReadCardConfig.lastReturnCode = -53010;
            sendInitError(ReadCardConfig.lastReturnCode);
        } else if (TextUtils.isEmpty(sn)) {
            ReadCardConfig.lastReturnCode = -13001;
            sendInitError(ReadCardConfig.lastReturnCode);
        } else if (sn.length() == 20 || sn.length() == 7) {
            ReadCardConfig.lastReturnCode = 0;
            Logger2.log("初始化ip:" + serverIp + ",length:" + serverIp.length());
            // Passing ReadCardConfig.defaultKeyIndex turns specialMode on, which fixes
            // getIdleTimeout at 8. Any other index turns it off, so the flag always reflects the
            // latest init.
            if (keyIndex == ReadCardConfig.defaultKeyIndex) {
                ReadCardConfig.specialMode = true;
            } else {
                ReadCardConfig.specialMode = false;
            }
            // An IP literal needs no lookup, so success is posted at once. A host name is handed
            // to HostResolveThread instead, serverIp is not written here, and the outcome is left
            // to that thread.
            if (IpAddressChecker.isIpAddress(serverIp)) {
                //IP是 IP格式
                ReadCardConfig.serverIp = serverIp;
                ReadCardConfig.serialNumber = sn;
                ReadCardConfig.serverPort = serverPort;
                ReadCardConfig.keyIndex = keyIndex;
                sendInitSuccess();
            } else {
                ReadCardConfig.serialNumber = sn;
                ReadCardConfig.serverPort = serverPort;
                ReadCardConfig.keyIndex = keyIndex;
                //域名
                new HostResolveThread(serverIp).start();
            }
        } else {
            //SN不合法
            ReadCardConfig.lastReturnCode = -13003;
            sendInitError(ReadCardConfig.lastReturnCode);
        }
    }

    /**
     * 开始读卡
     *
     */
    public final void startReading() {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~开始读卡~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Once cancelled, no start event is posted; init is what clears the flag.
        if (ReadCardConfig.cancelled) {
            return;
        }
        //通知开始读卡
        handler.sendEmptyMessage(10000001);
    }

    /**
     * 发送初始化失败消息
     */
    public final void sendInitError(int code) {
        // The code goes in arg1 and reaches initListener.onFailed on the main thread.
        final Message message = new Message();
        message.what = 21111111;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    /**
     * Passing null clears the listener, after which read events are dropped when delivered.
     */
    public final void setResultListener(OnGetResultListener resultListener) {
        if (resultListener != this.resultListener) {
            this.resultListener = resultListener;
        }
    }

    /**
     * 读卡成功
     *
     */
    public final void onReadSuccess(VeltefenResult result) {
        // A cancelled read returns here, before NFC is closed and before anything is posted.
        if (ReadCardConfig.cancelled) {
            return;
        }
        // Data that begins with this 20-character marker holds hex-encoded text. The marker is cut
        // off and the rest is decoded into a String with the platform default charset; for
        // example, marker plus 40 hex digits becomes a 20-byte string.
        if (result != null && !TextUtils.isEmpty(result.getData()) && result.getData().startsWith("41414141414141454444")) {
            String originhex = result.getData();
            String realhex = originhex.substring(20);
            String resultString = null;
            resultString = new String(HexUtil.hexToBytes(realhex));

            result.setData(resultString);
        }
        // NFC is closed on the calling thread before the result is even queued for the listener.
        NfcManager.getInstance().closeNfc();
        // readFinished is reset on success and on failure alike.
        ReadCardConfig.readFinished = false;
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡成功~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        final Message message = new Message();
        message.what = 30000003;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * 读卡失败
     *
     */
    public final void onReadFailure(int error) {
        // Follows the same order as onReadSuccess: a cancelled read posts nothing; otherwise NFC
        // is closed and the code is queued for onFailed.
        if (ReadCardConfig.cancelled) {
            return;
        }
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~读卡失败~~~~~~~~~~~~~~~~~~~~~~~~~~~~~错误码:" + error);
        NfcManager.getInstance().closeNfc();
        ReadCardConfig.readFinished = false;
        final Message message = new Message();
        message.what = 90000009;
        message.arg1 = error;
        handler.sendMessage(message);
    }

    /**
     * 初始化成功
     */
    public final void sendInitSuccess() {
        handler.sendEmptyMessage(20000000);
    }
}
