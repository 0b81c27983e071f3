/*
 * Background uploader that reads event groups stored in MMKV files, sends each group as one record
 * and then deletes that group's files. One thread, created and started on the first getInstance
 * call, loops forever: after an initial 7-second delay it calls sendEvent for every key from
 * EventCollectThread, then sleeps for the configured interval unless wakeup asked for another
 * pass. Each key's store is decrypted entry by entry into one EventsRecord with a sequence number
 * and handed to UploadStrategy, after which removeMmkvFile clears the key and its files.
 * isUploading and isSendEvent are shared between wakeup callers and the loop.
 */
package com.didichuxing.omega.sdk.analysis;

import android.text.TextUtils;

import com.didi.security.crypt.CryptManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.backend.UploadStrategy;
import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.record.EventsRecord;
import com.didichuxing.omega.sdk.common.record.RecordFactory;
import com.didichuxing.omega.sdk.common.record.RecordStorage;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RecordFileSendThread extends Thread
{
    /**
     * True while run is inside sendEvent; wakeup checks it so it does not interrupt a pass in
     * progress.
     */
    private static volatile boolean isUploading = false;
    /**
     * Set by wakeup and reset at the end of each loop pass; while set, the loop skips its interval
     * sleep and starts the next pass at once.
     */
    private static volatile boolean isSendEvent = false;
    /**
     * Only the first pass waits the extra delay; it is cleared in finally so an interrupted wait
     * also counts as done.
     */
    private static boolean isFirstStart = true;

    /**
     * 7,000 ms, the wait before the first upload pass.
     */
    private static final long VERY_SHORT_SLEEP_INTERVAL = 1000 * 7;

    /**
     * Suffix of the checksum file deleted alongside each MMKV file.
     */
    private static final String MMKV_CRC = ".crc";

    /**
     * Shared by every sendEvent call to decrypt stored entries.
     */
    private static final CryptManager cryptManager = new CryptManager(null, null);
    /**
     * The holder class creates the instance, and so starts the thread, on the first call.
     */
    public static RecordFileSendThread getInstance()
    {
        return SingletonHolder.instance;
    }
    private static class SingletonHolder
    {
        private static RecordFileSendThread instance = new RecordFileSendThread();
    }

    private RecordFileSendThread()
    {
        setName("OmegaSDK.RecordFileSendThread");
        // The thread starts itself, so obtaining the instance is enough to begin uploading.
        start();
    }

    /**
     * Requests an immediate pass: the interrupt cuts the current sleep short, while during an
     * upload only the flag is set and the loop then skips its next sleep.
     */
    public void wakeup()
    {
        isSendEvent = true;
        if (isUploading)
        {
            return;
        }

        this.interrupt();
    }
    @Override
    public void run()
    {
        while (true)
        {

            if (isFirstStart)
            {
                try
                {
                    Thread.sleep(VERY_SHORT_SLEEP_INTERVAL);
                }
                catch (InterruptedException ignore)
                {
                }
                finally
                {
                    isFirstStart = false;
                }
            }

            // In debug mode the loop only sleeps and never uploads.
            if (OmegaConfig.DEBUG_MODEL)
            {
                try
                {
                    Thread.sleep(OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL);
                }
                catch (InterruptedException ignore)
                {
                }

                continue;
            }

            isUploading = true;
            sendEvent();
            isUploading = false;

            // Without a pending wakeup the loop waits the configured interval; an interrupt from
            // wakeup ends that wait early.
            if (!isSendEvent && !OmegaConfig.DEBUG_MODEL)
            {
                try
                {
                    Thread.sleep(OmegaConfig.SEND_EVENT_BACKEND_THREAD_RUN_INTERVAL);
                }
                catch (InterruptedException ignore)
                {
                }
            }
            // Reset once per pass; a wakeup that came during the upload has already made this pass
            // skip its sleep.
            isSendEvent = false;
        }
    }

    /**
     * Sends each stored group in turn; any Throwable ends the pass and the remaining keys are
     * tried on the next one.
     */
    static void sendEvent() {
        try {
            String[] mkKeyArr = EventCollectThread.getAllMkKey();
            if (mkKeyArr == null || mkKeyArr.length <= 0) return;

            for (String mkKey : mkKeyArr) {
                sendEvent(mkKey);
            }
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Builds one EventsRecord from every entry in the store named key, uploads it, then removes
     * the store. Entries that fail to decrypt or parse are skipped and deleted with the files
     * after a successful send.
     */
    private static void sendEvent(String key) {
        EventsRecord eventsRecord = null;
        MMKV groupActionMMKV = null;
        boolean noRecords = false;
        try {
            groupActionMMKV = MMKV.mmkvWithID(key, EventCollectThread.mRecordDataPath);
            String[] mmkvRecords = groupActionMMKV.allKeys();
            if (mmkvRecords != null && mmkvRecords.length > 0) {
                eventsRecord = RecordFactory.createEventsRecord();
                for (String eventId : mmkvRecords) {
                    // The seq entry holds the group's sequence number, not an event.
                    if ("seq".equals(eventId)) continue;

                    String eventJson = groupActionMMKV.decodeString(eventId);
                    if (!TextUtils.isEmpty(eventJson)) {
                        try {
                            String strEvent = cryptManager.decryptFromBase64(CommonUtil.getKey(), eventJson);
                            if (!TextUtils.isEmpty(strEvent)) {
                                Event event = Event.fromJson(strEvent);
                                if (event != null) eventsRecord.addEvent(event);
                            }
                        } catch (Throwable e) { }
                    }
                }

                // Reusing a stored seq means a group resent after a failed upload carries the same
                // number; a new group takes the next value from PersistentInfoCollector and
                // persists it.
                if (!OmegaConfig.DEBUG_MODEL) {
                    if (groupActionMMKV.containsKey("seq")) {
                        long seq = groupActionMMKV.decodeLong("seq");
                        eventsRecord.put("seq", seq);
                    } else {
                        long seq = PersistentInfoCollector.getRecordSeqSync("s_seq");
                        groupActionMMKV.encode("seq", seq);
                        eventsRecord.put("seq", seq);
                    }
                }
            } else {
                noRecords = true;
            }
        } catch (Throwable ignore) {
            // A read failure drops the record, so nothing is sent and the files stay for a later
            // pass.
            eventsRecord = null;
        } finally {
            // Closed on every path, including failures.
            if (groupActionMMKV != null) {
                groupActionMMKV.close();
            }
        }

        // nothing stored under this key any more, drop its files
        if (noRecords) {
            removeMmkvFile(key);
            return;
        }

        if (eventsRecord == null) {
            return;
        }

        try {
            // FileTooLargeException still leads to removal, so an oversized group is dropped; any
            // other failure returns and keeps the group.
            UploadStrategy.sendRecord(eventsRecord, RecordStorage.packRecord(eventsRecord), key);
        } catch (FileTooLargeException ignore) {
        } catch (Throwable e) {
            return;
        }
        removeMmkvFile(key);
    }

    /**
     * Forgets the key, then deletes the store file and its .crc, both under the plain id and under
     * the MD5 of the full path; failures are ignored.
     */
    private static void removeMmkvFile(String mmkvId) {
        try {
            EventCollectThread.removeMkKey(mmkvId);
            String filePath = EventCollectThread.mRecordDataPath + File.separator + mmkvId;
            RecordStorage.deleteMmkvRecordFile(filePath);
            RecordStorage.deleteMmkvRecordFile(filePath + MMKV_CRC);

            String md5Path = getMD5Str(filePath);
            if (!TextUtils.isEmpty(md5Path)) {
                // files named by the MD5 of the full path
                RecordStorage.deleteMmkvRecordFile(EventCollectThread.mRecordDataPath + File.separator + md5Path);
                RecordStorage.deleteMmkvRecordFile(EventCollectThread.mRecordDataPath + File.separator + md5Path + MMKV_CRC);
            }
        } catch (Throwable e) { }
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of str, 32 characters, or null if MD5 or
     * UTF-8 is unavailable.
     */
    private static String getMD5Str(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Pads single-digit values: byte 0x0A gives "a", written as "0a"; byte -1 masks to
            // 255, giving "ff".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            }
            else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }
}
