/*
 * Buffers accelerometer samples in three parallel static lists and flushes them as one JSON string
 * into the native motion queue. The window's start time is the time of its first sample since the
 * last reset. putAcc, mergeData and clearData all synchronize on the class, so a sample append can
 * never interleave with the snapshot-and-reset. mergeData resets the buffer in its finally block,
 * so a failed build still drops the buffered window.
 */
package com.didichuxing.omega.motion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisHelper {

    private static List<Double> accXList = new ArrayList<>();
    private static List<Double> accYList = new ArrayList<>();
    private static List<Double> accZList = new ArrayList<>();
   
    /**
     * Zero means no sample has arrived since the last reset; putAcc stamps it on the first sample
     * only.
     */
    private static long startTime = 0;
    
    public static synchronized void putAcc(double x, double y, double z) {

        accXList.add(x);
        accYList.add(y);
        accZList.add(z);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

    }

    /**
     * Not synchronized itself, because it touches the shared buffer only through mergeData.
     */
    public static void enqueueDataToNative() {
        String data = mergeData();
        OmegaMotion.enquence(data,MotionConfig.REPORT_WITHIN);
    }

    private static synchronized String mergeData() {
        try {
            //acc
            JSONObject element = new JSONObject();
            // With three samples the result looks like
            // {"fts":"…","tts":"…","in":{"acc":{"x":[a,b,c],"y":[…],"z":[…]},"gyro":""}}; an empty
            // window yields fts "0" and empty arrays.
            element.put("fts",startTime+"");
            element.put("tts",System.currentTimeMillis()+"");

            JSONObject acc = new JSONObject();

            JSONArray x = new JSONArray();
            for (int i = 0; i < accXList.size(); i++) {
                x.put(accXList.get(i));
            }

            JSONArray y = new JSONArray();
            for (int i = 0; i < accYList.size(); i++) {
                y.put(accYList.get(i));
            }

            JSONArray z = new JSONArray();
            for (int i = 0; i < accZList.size(); i++) {
                z.put(accZList.get(i));
            }

            acc.put("x", x);
            acc.put("y", y);
            acc.put("z", z);

            JSONObject in = new JSONObject();
            in.put("acc", acc);
            // No gyroscope data is gathered, so this is always an empty string.
            in.put("gyro", "");

            element.put("in",in);

            return element.toString();
        }catch (JSONException e){
            e.printStackTrace();
            // The empty string is still passed on to the native queue by enqueueDataToNative.
            return "";
        }finally {
            accXList.clear();
            accYList.clear();
            accZList.clear();
            startTime = 0;

        }


    }

    //强制清除data
    public static synchronized void clearData(){
        accXList.clear();
        accYList.clear();
        accZList.clear();
        startTime = 0;
    }
}
