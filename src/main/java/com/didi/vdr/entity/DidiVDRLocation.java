package com.didi.vdr.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One dead-reckoning fix: attitude a (yaw, pitch, roll) with confidences ac and sources as, phone
 * attitude phoa/phoac, position pos (lon, lat, alt) with sources poss and accuracies posa, speed s
 * (confidence sc, source ss), car and phone states, gap to the last GPS fix tg, time ts.
 */
public class DidiVDRLocation {
    public float[] a = new float[3];
    public float[] ac = new float[3];
    public int[] as = new int[3];
    public float[] phoa = new float[3];
    public float[] phoac = new float[3];
    public double[] pos = new double[3];
    public int[] poss = new int[2];
    public float[] posa = new float[2];
    public float s;
    public float sc;
    public int ss;
    public int cs;
    public float csc;
    public int ps;
    public float psc;
    public long tg;
    public long ts;
    public long ts_elapsed_realtime;
    public int v;
    public int src;
    public float confidence4Use;
    public float vdr_bearing = -1;
    public float vdr_bearing_confidence;
    public int staticStatus = -1;
    public float vdr_angle_diff = 361;
    public int vdr_recall_state = -1;
    public int slopeStatus;
    public float slopeStatusConfidence;
    public float relativeAltitude;
    public ExtraVdrPos extraVdrPos;

    /** A second position estimate (filter output) with its GPS accuracy. */
    public static class ExtraVdrPos {
        public double[] pos = new double[3];
        public float ekfGpsAccuracy;
    }

    public String getCSV() {
        return ts + "," + pos[0] + "," + pos[1] + "," + pos[2] + "," + a[0] + "," + a[1] + "," + a[2] + ","
                + ac[0] + "," + s + "," + sc + "," + posa[0] + "," + cs + "," + ps + "," + tg + "," + src + "," + v;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("ts", ts).put("src", src).put("v", v).put("s", s).put("sc", sc).put("tg", tg);
            o.put("pos", new JSONArray().put(pos[0]).put(pos[1]).put(pos[2]));
            o.put("posa", new JSONArray().put(posa[0]).put(posa[1]));
            o.put("a", new JSONArray().put(a[0]).put(a[1]).put(a[2]));
            o.put("cs", cs).put("ps", ps);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }

    @Override
    public String toString() {
        return getCSV();
    }
}
