package com.didichuxing.bigdata.dp.locsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network-location result: GCJ02 position, accuracy, confidence and where it came from.
 */
public class LocData {
    public double lonGcj;
    public double latGcj;
    public double accuracy;
    public double confidence;
    /** Transition probability from the previous result; 1 when not given. */
    public double transprob = 1;
    public double speed;
    public long timestamp;
    public long localTime;
    public long elapsedRealtime;
    public String provider;
    public int coordinateType;
    public String reType;
    public double dir;
    public int satelliteNum;
    public int reTypeRaw;
    public String locExtra;
    public int intervention;

    public LocData(double lonGcj, double latGcj, double accuracy, double confidence, double speed,
                   long timestamp, long localTime, long elapsedRealtime, String provider,
                   int coordinateType, String reType, double dir, int satelliteNum, int reTypeRaw,
                   String locExtra, int intervention) {
        this.lonGcj = lonGcj;
        this.latGcj = latGcj;
        this.accuracy = accuracy;
        this.confidence = confidence;
        this.speed = speed;
        this.timestamp = timestamp;
        this.localTime = localTime;
        this.elapsedRealtime = elapsedRealtime;
        this.provider = provider;
        this.coordinateType = coordinateType;
        this.reType = reType;
        this.dir = dir;
        this.satelliteNum = satelliteNum;
        this.reTypeRaw = reTypeRaw;
        this.locExtra = locExtra;
        this.intervention = intervention;
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("lon", lonGcj).put("lat", latGcj).put("accuracy", accuracy)
                    .put("confidence", confidence).put("provider", provider)
                    .put("timestamp", timestamp).put("coordinateType", coordinateType);
        } catch (JSONException ignored) {
        }
        return o.toString();
    }
}
