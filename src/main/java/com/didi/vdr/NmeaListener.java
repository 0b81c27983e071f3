/*
 * Receives NMEA sentences and keeps only the latest GGA, GSA, RMC and VTG sentence on the shared
 * sensor trace manager. Each is stored with its timestamp as a protobuf NmeaInfo, and other
 * sentence types are dropped.
 */
package com.didi.vdr;

import android.location.OnNmeaMessageListener;

import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;

class NmeaListener implements OnNmeaMessageListener {

    public final VDRSensorTraceManager manager;

    public NmeaListener(VDRSensorTraceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNmeaMessage(String message, long timestamp) {
        // Only talker ids starting with G pass, such as $GP or $GN, and a null message is skipped.
        if (message != null && message.startsWith("$G")) {
            // If the first comma field is shorter than six characters, substring(3, 6) throws and
            // the empty catch drops the sentence.
            try {
                // sentence type, e.g. "GGA" from "$GPGGA"
                String sentenceType = message.split(",")[0].substring(3, 6);
                if ("GGA".equals(sentenceType)) {
                    // Each matching sentence replaces the previous one of its type, so each field
                    // holds only the newest one.
                    manager.ggaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
                } else if ("GSA".equals(sentenceType)) {
                    manager.gsaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
                } else if ("RMC".equals(sentenceType)) {
                    manager.rmcInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
                } else if ("VTG".equals(sentenceType)) {
                    manager.vtgInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timestamp).build();
                }
            } catch (Exception e) {}
        }
    }
}
