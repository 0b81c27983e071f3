/*
 * Starts a card read for an NFC tag. It resets the shared ReadCardConfig fields for a new session
 * and checks that a server address exists and that the last return code is not negative. It then
 * connects the tag as NfcB through NfcManager and hands off to ReadCardWorker's background thread.
 * Failures are reported through ReaderBase.notifyError rather than thrown.
 */
package com.veltefen.idocr.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.text.TextUtils;

public class NfcIdentityReader extends ReaderBase {

    public static NfcIdentityReader instance;

    public static NfcIdentityReader getInstance() {
        if (instance == null) {
            synchronized (NfcIdentityReader.class) {
                if (instance == null) {
                    instance = new NfcIdentityReader();
                }
            }
        }
        return instance;
    }


    @SuppressLint("MissingPermission")
    public final void startRead(Intent intent, Tag tag) {
        Logger2.log("读取identity");
        ReadCardConfig.cancelled = false;

        ReadCardConfig.extraData = null;
        ReadCardConfig.autoCloseNfc = true;
        ReadCardConfig.timeoutSeconds = 0;
        ReadCardConfig.retryIndex = 1;
        boolean isIDCard = false;
        try {
            // serverIp is filled by HostResolveThread, so while no lookup has succeeded the read
            // stops with -13010.
            if (TextUtils.isEmpty(ReadCardConfig.serverIp)) {
                notifyError(-13010);
                return;
            }
            // A negative code from an earlier step blocks every new read and is reported again as
            // it stands.
            if (ReadCardConfig.lastReturnCode >= 0) {
                //如果正在读卡，直接返回
                if (NfcManager.nfcTech != null && NfcManager.nfcTech.isConnected()) {
                    Logger2.log("重复读卡");
                    return;
                }
                if (tag == null) {
                    notifyError(-53006);
                    return;
                }

                reset();

                // 判断是否支持 NfcB
                for (int i = 0; i < tag.getTechList().length; i++) {
                    if (tag.getTechList()[i].equals(NfcB.class.getName())) {
                        isIDCard = true;
                    }
                }

                ReadCardConfig.startTime = System.currentTimeMillis();
                NfcManager.nfcTech = NfcB.get(tag);


                //启动
                NfcManager.nfcTech.connect();

                Logger2.log("    NfcReadCard  mreqid  " + ReadCardConfig.maxPacketSize + "   mip " + ReadCardConfig.serverIp);
                ReadCardWorker.getInstance().startReading();

            } else {
                notifyError(ReadCardConfig.lastReturnCode);
            }
        } catch (SecurityException e) {
            notifyError(-13002);
            Logger2.logException(e);
        } catch (Exception e) {
            if (isIDCard) {
                notifyError(-53002);
            } else {
                notifyError(-93002);
            }
            Logger2.logException(e);
        }
    }

}
