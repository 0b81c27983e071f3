package com.veltefen.jni;

import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcB;

import com.veltefen.idocr.core.Logger2;
import com.veltefen.idocr.core.NfcManager;
import com.veltefen.idocr.core.TcpManager;
import com.veltefen.idocr.sdk.bean.VeltefenResult;

import java.io.IOException;

/**
 * 读卡引擎的 JNI 桥. 加解密与整卡读取在本地库中 (密钥在库内); APDU 经当前 NFC 标签收发, 发往服务端的
 * 数据经 TcpManager 收发.
 * Stand-in note: the native card-reading library is not part of this build, so loading it fails (logged) and
 * a read through its native methods fails.
 */
public class EIDReadCardJNI {

    private static volatile EIDReadCardJNI instance;

    static {
        try {
            System.loadLibrary("eidreadcard");
        } catch (Throwable t) {
            Logger2.log("loadLibrary eidreadcard failed: " + t.getMessage());
        }
    }

    public static EIDReadCardJNI getInstance() {
        if (instance == null) {
            synchronized (EIDReadCardJNI.class) {
                if (instance == null) {
                    instance = new EIDReadCardJNI();
                }
            }
        }
        return instance;
    }

    /**
     * 向卡发送一条 APDU 并返回卡的应答. connect 为 true 时, 标签未连接则先连接.
     */
    public byte[] apduFun(byte[] apdu, boolean connect) {
        try {
            IsoDep isoDep = NfcManager.isoDep;
            if (isoDep != null) {
                if (connect && !isoDep.isConnected()) {
                    isoDep.connect();
                }
                return isoDep.transceive(apdu);
            }
            NfcB nfcB = NfcManager.nfcTech;
            if (nfcB != null) {
                if (connect && !nfcB.isConnected()) {
                    nfcB.connect();
                }
                return nfcB.transceive(apdu);
            }
            throw new IllegalStateException("no nfc tag");
        } catch (IOException e) {
            throw new IllegalStateException("apdu transceive failed", e);
        }
    }

    /** 把数据发往读卡服务并返回应答 (十六进制). */
    public String eidSendOUT(byte[] data) {
        return TcpManager.getInstance().transceive(data);
    }

    public native String encryptJNI(String data, int mode, int keyIndex);

    public native String SM4DecryptJNI(String data, int mode);

    public native int readCardJNI(String serialNumber, String cardNumber, String reqId, int maxPacketSize, long time,
                                  int lastEventId, int retry, int deviceType, String deviceSerial, int keyIndex,
                                  String extraData, int readInProgress, String packageNameHex, String protocolVersion,
                                  VeltefenResult result);
}
