package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * An earlier DiDi network fix sent with an NLP request: GCJ02 position, accuracy, confidence, the
 * request's elapsed time (ms), coordinate type, result type, wall-clock time (ms), and dt, its age
 * in seconds when sent.
 */
public class pre_didi_nlp_t {
    public double lon;
    public double lat;
    public double acy;
    public double conf;
    public long elapse_time;
    public int type;
    public int re_type;
    public long ts;
    public long dt;

    public pre_didi_nlp_t() {
    }

    public pre_didi_nlp_t(double lon, double lat, double acy, double conf, long elapse_time, int type, int re_type, long ts) {
        this.lon = lon;
        this.lat = lat;
        this.acy = acy;
        this.conf = conf;
        this.elapse_time = elapse_time;
        this.type = type;
        this.re_type = re_type;
        this.ts = ts;
    }
}
