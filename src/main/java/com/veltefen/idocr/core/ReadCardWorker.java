/*
 * Runs the read session on a new background thread. Each attempt opens a TCP connection, takes a
 * request id, and reads the card through either the native readCardJNI call or CardDataReader. It
 * then reports the flag with sendSdData and closes the socket. Attempts repeat while readnum is
 * below sequenceNumber and retryIndex is not 2, stopping early on a positive flag or cancellation.
 * The last flag is then delivered through notifySuccess or notifyError, and NFC and TCP are
 * closed.
 */
package com.veltefen.idocr.core;

import android.text.TextUtils;

import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.jni.EIDReadCardJNI;

public class ReadCardWorker extends ReaderBase {

    public static ReadCardWorker instance;

    public static ReadCardWorker getInstance() {
        if (instance == null) {
            synchronized (ReadCardWorker.class) {
                if (instance == null) {
                    instance = new ReadCardWorker();
                }
            }
        }
        return instance;
    }

    public final void startReading() {
        Logger2.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\u8bfb\u5361\u5f00\u59cb~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ip:" + ReadCardConfig.serverIp);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int flag = 0;
                int readnum = 0;
                VeltefenResult result = null;
                try {
                    while (true) {
                        // flag starts at 0, so only cancelled can stop the first pass; a positive
                        // flag from the previous attempt counts as a successful read and ends the
                        // loop, and release sets cancelled to stop further attempts.
                        if (flag > 0 || ReadCardConfig.cancelled) {
                            break;
                        }
                        flag = TcpManager.getInstance().tcpInit();
                        // A non-zero tcpInit code ends the session with that code; NFC and TCP are
                        // closed here and again by the common cleanup after the loop.
                        if (flag != 0) {
                            NfcManager.getInstance().closeNfc();
                            TcpManager.getInstance().closeTcpSocket();
                            break;
                        } else {
                            Logger2.log("tcpflag    " + flag);
                            //组织 上送数据
                            long nowTime = System.currentTimeMillis();
                            String mreqId = DeviceIdProvider.splitReqId();
                            ReadCardConfig.reqId = mreqId;
                            // An empty request id ends the session with -13004 before any card
                            // access.
                            if (TextUtils.isEmpty(mreqId)) {
                                flag = -13004;
                                break;
                            }
                            result = new VeltefenResult(mreqId);
                            // startRead sets retryIndex to 1 before starting this thread, so from
                            // that path the native call is taken.
                            if (ReadCardConfig.retryIndex == 1 || ReadCardConfig.specialMode) {
                                /**
                                 * 使用JNI
                                 */
                                flag = EIDReadCardJNI.getInstance().readCardJNI(ReadCardConfig.serialNumber, ReadCardConfig.cardNumber, mreqId, ReadCardConfig.maxPacketSize, nowTime,
                                        ReadCardConfig.lastEventId, 1, ReadCardConfig.deviceType, ReadCardConfig.deviceSerial, ReadCardConfig.keyIndex, ReadCardConfig.extraData, ReadCardConfig.readInProgress ? 1 : 0,
                                        ReadCardConfig.getPackageNameHex(), ReadCardConfig.protocolVersion,
                                        result);
                                // -93001 from either reader is reported and delivered as -1.
                                if (flag == -93001) {
                                    flag = -1;
                                }
                                Logger2.log("  while last  " + TcpManager.getInstance().sendSdData(flag, "0"));
                            } else {
                                /**
                                 * 使用SDK
                                 */
                                String cardNumber = ReadCardConfig.cardNumber;
                                // The card number is extended with HexUtil.padding for the length
                                // still missing up to 32 before it is passed on.
                                cardNumber = cardNumber + HexUtil.padding(32 - cardNumber.length());
                                flag = CardDataReader.getInstance().readEidCard(ReadCardConfig.serialNumber, mreqId, cardNumber, nowTime);
                                if (flag == -93001) {
                                    flag = -1;
                                }
                                Logger2.log("  while last  " + TcpManager.getInstance().sendSdData(flag, "2"));
                            }
                            readnum++;
                            TcpManager.getInstance().closeTcpSocket();
                            Logger2.log("  while 2 flag  " + flag + "  readnum  " + readnum);
                            // Example: with sequenceNumber 3 and every attempt failing, three
                            // attempts run and the last flag is reported; retryIndex 2 allows one
                            // attempt only.
                            if (readnum < ReadCardConfig.sequenceNumber && ReadCardConfig.retryIndex != 2) {
                                continue;
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // An exception reports -1, closes NFC and TCP here and returns at once.
                    notifyError(-1);
                    Logger2.logException(e);
                    try {
                        NfcManager.getInstance().closeNfc();
                        TcpManager.getInstance().closeTcpSocket();
                    } catch (Exception closeError) {
                        Logger2.logException(closeError);
                    }
                    return;
                }
                if (flag > 0) {
                    Logger2.log("readCard success" + flag);
                    notifySuccess(result);
                } else {
                    Logger2.log("readCard failed" + flag);
                    notifyError(flag);
                }
                try {
                    NfcManager.getInstance().closeNfc();
                    TcpManager.getInstance().closeTcpSocket();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                ReadCardConfig.readFinished = false;
            }
        }).start();
    }
}
