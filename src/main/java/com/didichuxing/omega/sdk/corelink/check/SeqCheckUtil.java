/*
 * Tracks the sequence numbers of reported events to detect lost or duplicated packets, and posts a
 * markdown alert over HTTP when it finds one. init seeds a stock set from the sequence numbers
 * stored in MMKV instances already on disk. markPackSeq records each packed sequence, and
 * checkSeq, called for each acknowledged sequence, compares the acknowledged sequences plus those
 * still stored against the packed set. A periodic task, started after more than five low-latency
 * acknowledgements, alerts when the stock backlog stops shrinking. addEvent keeps selected
 * lifecycle and UI events, which become a numbered trigger-flow list in the alert and are then
 * cleared.
 */
package com.didichuxing.omega.sdk.corelink.check;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.analysis.Security;
import com.didichuxing.omega.sdk.common.perforence.RuntimeCheck;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.threadpool.ScheduledTaskObject;
import com.didichuxing.omega.sdk.common.transport.FileTooLargeException;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.corelink.node.EventConsumerQueueNode;
import com.didichuxing.omega.sdk.corelink.node.EventRecordPathNode;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SeqCheckUtil {

    static final String DCHAT_DOMAIN = "";

    private static final int OMG_MONITOR_FOR_LOSSRATE_TYPES     = 0;  // 监控数据包丢包类型
    private static final int OMG_MONITOR_FOR_REPEATRATE_TYPES   = 1;  // 监控数据包重复类型

    /**
     * Sequences acknowledged through checkSeq that were not in the stock set; it only grows and is
     * never cleared here.
     */
    private static TreeSet<Long>  mSuccessSeqSet  = new TreeSet<Long>();
    /**
     * Sequences found in storage at init; checkSeq removes each one as it is acknowledged, and the
     * timer watches how fast this set empties.
     */
    private static TreeSet<Long>  mStockSeqSet    = new TreeSet<Long>();
    /**
     * Every sequence passed to markPackSeq; this is the expected side of the loss comparison.
     */
    private static TreeSet<Long>  mPackSeqSet   = new TreeSet<Long>();
    /**
     * Stock size the timer last saw; a tick alerts when the size has not dropped below it.
     */
    private static int mCurrentStockEventCount = 0;

    /**
     * Counts acknowledgements under 100 latency before the timer starts; the sixth such call
     * starts it.
     */
    private static int mSuccessInGoodNetworkCount;
    private static boolean mHaveStartTimer;
    /**
     * Filtered events collected between alerts and drained by sendFrequencyHighMonitorMessage.
     */
    private static List<Event> mFrequencyEventArray = new ArrayList<Event>();

    private static List<String> mFilterEvents;
    /**
     * Maps the "at" code of an OMGUI event to a label for the trigger flow; the keys are powers of
     * two.
     */
    private static Map<String, String> mActionMap = new HashMap<String, String> ();


    public static boolean init() {
        // Locks the class object, so it shares one monitor with the static synchronized methods
        // and the timer task.
        synchronized (SeqCheckUtil.class) {
            mActionMap.put("1",  "单击");
            mActionMap.put("2",  "编辑");
            mActionMap.put("4",  "change事件");
            mActionMap.put("8",  "长按");
            mActionMap.put("16", "右划后退");

            // Each key names a stored MMKV instance holding one event's "seq"; those already
            // present now form the stock not yet acknowledged.
            String[] mmIDS = EventConsumerQueueNode.getAllMkKey();
            if (mmIDS != null && mmIDS.length > 0) {
                for (String mkid : mmIDS) {
                    MMKV mmkv = MMKV.mmkvWithID(mkid, EventRecordPathNode.getRecordDataPath());
                    // Equal seq values collapse in the set, so the count below can be smaller than
                    // the number of keys.
                    mStockSeqSet.add(mmkv.decodeLong("seq"));
                    mmkv.close();
                }
            }
            // Baseline for the first timer tick.
            mCurrentStockEventCount = mStockSeqSet.size();
        }
        return true;
    }

    public static synchronized boolean addEvent(Event aEvent) {
        // Only ids returned by filterEvents are kept; other events are dropped, and the method
        // still returns true.
        if (filterEvents().contains(aEvent.getEventId())) {
            mFrequencyEventArray.add(aEvent);
        }
        return true;
    }

    public static synchronized boolean markPackSeq(long aSeq) {
        mPackSeqSet.add(aSeq);
        return true;
    }

    public static synchronized boolean checkSeq(long aSeq, long latency) {
        // The flag is set inside startTimer, so this counting runs only until then. Example: six
        // calls with latency 50 raise the count to 6, which exceeds 5 and starts the timer exactly
        // once.
        if (mHaveStartTimer == false) {
            if (latency < 100) {
                mSuccessInGoodNetworkCount++;
                if (mSuccessInGoodNetworkCount > 5) { // A good network
                    startTimer();
                }
            }
        }

        // Acknowledging a stock sequence shrinks the backlog the timer tracks and skips the repeat
        // and loss checks, so the sequence is never added to mSuccessSeqSet.
        if (mStockSeqSet.contains(aSeq)) {
            mStockSeqSet.remove(aSeq);
            return true;
        }

        // A sequence acknowledged twice raises a repeat alert, but processing still continues to
        // the loss check.
        if (mSuccessSeqSet.contains(aSeq)) {
            sendToDChat(OMG_MONITOR_FOR_REPEATRATE_TYPES);
        }

        mSuccessSeqSet.add(aSeq);

        // Builds the set expected to match the packed set: stored sequences outside the stock set,
        // plus every acknowledged one. Example: packed {1,2,3}, acknowledged {1,2} and 3 still
        // stored gives {1,2,3}, so no alert; if 3 is neither stored nor acknowledged, the sizes
        // differ and a loss alert fires.
        TreeSet<Long> mTempStockSeqSet = new TreeSet<Long>();
        String[] mmIDS = EventConsumerQueueNode.getAllMkKey();
        for (String value : mmIDS) {
            MMKV mmkv = MMKV.mmkvWithID(value, EventRecordPathNode.getRecordDataPath());
            long seq = mmkv.decodeLong("seq");
            if (!mStockSeqSet.contains(seq)) {
                mTempStockSeqSet.add(seq);
            }
            mmkv.close();
        }

        mTempStockSeqSet.addAll(mSuccessSeqSet);

        if (!setEquals(mTempStockSeqSet, mPackSeqSet)) {
            sendToDChat(OMG_MONITOR_FOR_LOSSRATE_TYPES);
        }

        return true;
    }

    /**
     * A null argument counts as unequal. When the sizes match, one-way containsAll is enough for
     * sets.
     */
    private static boolean setEquals(Set set1 , Set set2){
        if(set1 == null ||set2 == null){
            return false;
        }
        if (set1.size() != set2.size()) {
            return false;
        }
        return set1.containsAll(set2);
    }

    private static void startTimer() {
        // Setting the flag before scheduling keeps later checkSeq calls from scheduling a second
        // task; 3000 ms is passed twice to the scheduler.
        mHaveStartTimer = true;
        ScheduledTaskObject.getInstance().start(new Runnable() {
            public void run() {
                synchronized (SeqCheckUtil.class) {
                    // An empty stock means every sequence stored at init has been acknowledged, so
                    // there is nothing to report.
                    if (mStockSeqSet.size() == 0) {
                        return;
                    }
                    // The backlog shrank since the last tick, so the code records the new size and
                    // waits. Example: stock 10 at init and 7 on a tick sets the baseline to 7 with
                    // no alert; still 7 on the next tick sends a loss alert, and each later tick
                    // without progress alerts again.
                    if (mStockSeqSet.size() < mCurrentStockEventCount) {
                        mCurrentStockEventCount = mStockSeqSet.size();
                        return;
                    }
                    sendToDChat(OMG_MONITOR_FOR_LOSSRATE_TYPES);
                }
            }
        }, 3 * 1000, 3 * 1000);
    }


    /**
     * Built lazily on first use; its caller addEvent holds the class lock.
     */
    private static List<String> filterEvents() {
        if (mFilterEvents == null) {
            mFilterEvents = new ArrayList();
            mFilterEvents.add("OMGUI");
            mFilterEvents.add("OMGBecomeActive");
            mFilterEvents.add("OMGEnterBackground");
            mFilterEvents.add("OMGInit");
            mFilterEvents.add("OMGAppJump");
            return mFilterEvents;
        }
        return mFilterEvents;
    }

    private static void sendToDChat(final int type) {
        // A config value of 1 under the given key mutes that alert type; any other value,
        // including the default 0, lets it through.
        if (type == OMG_MONITOR_FOR_LOSSRATE_TYPES && 1 == CommonUtil.getParams("omega_security_check_android", "lossrate_no_senddchat", 0)) {
            return;
        }
        if (type == OMG_MONITOR_FOR_REPEATRATE_TYPES && 1 == CommonUtil.getParams("omega_security_check_android", "repeatrate_no_senddchat", 0)) {
            return;
        }
        // Each alert gets a new thread, so the synchronized callers never wait on the 30-second
        // network timeouts; the message is built on that thread, which takes the class lock there.
        // An IOException is printed and the alert is dropped without retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SeqCheckUtil.postToDChat(DCHAT_DOMAIN, SeqCheckUtil.sendFrequencyHighMonitorMessage(type));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the markdown header lines shared by both alert types; any type other than the repeat
     * type is labelled as loss.
     */
    static StringBuilder getContentStringWithMonitorType(int type) {
        String typeString = (OMG_MONITOR_FOR_REPEATRATE_TYPES == type ? "数据包重复" : "数据包丢失");
        return new StringBuilder()
                .append("**告警类型：** " + typeString + "\n")
                .append("**手机系统：** " + "Android\n")
                .append("**APP包名：** " + Security.packageName(CommonUtil.getContext()) + "\n")
                .append("**APP进程名：** " + RuntimeCheck.getProcessName() + "\n");
    }

    /**
     * Synchronized because it reads and clears mFrequencyEventArray, which addEvent appends to.
     */
    private static synchronized String sendFrequencyHighMonitorMessage(int monitorType) {
        StringBuilder mContentString = getContentStringWithMonitorType(monitorType);

        StringBuilder triggerFlowString = new StringBuilder();
        for (int i = 0; i < mFrequencyEventArray.size(); i++) {
            Event event = mFrequencyEventArray.get(i);
            // An OMGUI line gets its number only when its "at" code maps to a label; otherwise the
            // line carries only the remaining parts. Example: "at" of "8" on the third event
            // starts the line with 3、( followed by the label for 8 and ).
            if (event.getEventId().equals("OMGUI")) {
                if (event.eventMap().get("at") != null) {
                    String action = mActionMap.get(event.eventMap().get("at").toString());
                    if (!TextUtils.isEmpty(action)) {
                        triggerFlowString.append(i + 1);
                        triggerFlowString.append("、(");
                        triggerFlowString.append(action);
                        triggerFlowString.append(")");
                    }
                }
                if (event.eventMap().get("rn") != null) {
                    String action = mActionMap.get(event.eventMap().get("rn").toString());
                    if (!TextUtils.isEmpty(action)) {
                        triggerFlowString.append(action);
                    }
                }
                if (event.eventMap().get("prism-vr") != null) {
                    triggerFlowString.append("-" + event.eventMap().get("prism-vr").toString() );
                }
                if (event.eventMap().get("prism-vi") != null) {
                    triggerFlowString.append("-资源名：" + event.eventMap().get("prism-vi").toString());
                }
                triggerFlowString.append("\n");
            } else {
                // Every other event becomes its index, a separator and its event id.
                triggerFlowString.append(i + 1);
                triggerFlowString.append("、");
                triggerFlowString.append(event.getEventId());
                triggerFlowString.append("\n");
            }
        }
        mContentString.append("**触发流程：**\n").append(triggerFlowString);
        // Cleared after each message, so the next alert lists only the events collected since this
        // one.
        mFrequencyEventArray.clear();

        return buildContent(mContentString.toString());
    }

    static String buildContent(final String content) {

        // The top-level content field is fixed; the real alert text goes into
        // dcp.messageBody.description, and the nested maps are serialized into one JSON string.
        Map<String, Object> requestMap = new HashMap<String,Object>(3);
        requestMap.put("token", "YOUR_DCHAT_TOKEN");
        requestMap.put("toUsers", "alert_user");
        requestMap.put("content", "无");

        Map<String, Object> dcpMap = new HashMap<String, Object>(3);
        dcpMap.put("notifyType", "notification");
        dcpMap.put("markdown", true);

        Map<String, Object> bodyMap = new HashMap<String, Object>(3);
        bodyMap.put("title", "埋点异常告警");
        bodyMap.put("description", content);
        bodyMap.put("senderName", "OmegaSDK");

        dcpMap.put("messageBody", bodyMap);

        requestMap.put("dcp", dcpMap);

        String jsonString = JsonUtil.map2Json(requestMap);

        return jsonString;
    }
    /*
     * Fail: 5xx
     * Drop: 413 (The request entity is too large.)
     */
    static String postToDChat(final String url, final String content) throws IOException {
        // Open the connection
        URL theURL = new URL(url);
        // Sends content as a JSON POST body and returns the response body, with 30-second connect
        // and read timeouts.
        HttpURLConnection connection = (HttpURLConnection) theURL.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);

        // Request
        connection.setRequestProperty("Content-Type","application/json");
        OutputStream os = connection.getOutputStream();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        os.write(content.getBytes());
        os.flush();
        os.close();

        int resCode = connection.getResponseCode();
        // Codes of 500 or above throw IOException and 413 throws FileTooLargeException; other
        // codes fall through to reading the body, where getInputStream throws for codes of 400 or
        // above.
        if (500 <= resCode) {
            String failInfo = "url:" + url + " response code:" + connection.getResponseCode() + ".";
            connection.disconnect();
            throw new IOException(failInfo);
        } else if (resCode == 413) {
            connection.disconnect();
            throw new FileTooLargeException("File too large, drop it!!");
        }

        // Response
        StringBuilder response = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream is = connection.getInputStream();
            // Each line is re-joined with '\n', so a non-empty result always ends with a newline.
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }
        } finally {
            // Release
            connection.disconnect();
            if (br != null) {
                br.close();
            }
        }

        return response.toString();
    }

    private static class SeqComparator implements Comparator<Long> {
        @Override
        public int compare(Long o1, Long o2) {
            return (int) (o1 - o2);
        }
    }
}
