/*
 * Holds one DIDILocation and hands it back either as given or converted to GCJ02 through
 * EvilTransform.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class GPSFLPLocationWrapper {
    private DIDILocation location;

    public GPSFLPLocationWrapper(DIDILocation l) {
        this.location = l;
    }

    public final DIDILocation getLocation() {
        return this.location;
    }

    /** The location in GCJ02: a WGS84 one is shifted (inside China), others are returned as held. */
    public final DIDILocation getLocationGCJ02() {
        DIDILocation l = this.location;
        if (l == null || l.getCoordinateType() != DIDILocation.COORDINATE_TYPE_WGS84
                || EvilTransform.isOutOfChina(l.getLongitude(), l.getLatitude())) {
            return l;
        }
        double[] lngLat = EvilTransform.wgs84ToGcj02(l.getLongitude(), l.getLatitude());
        // The shifted longitude and latitude go onto the object that cloneFrom returns, which is
        // tagged GCJ02; each call repeats the conversion rather than caching it.
        DIDILocation gcj = DIDILocation.cloneFrom(l);
        gcj.setLongitude(lngLat[0]);
        gcj.setLatitude(lngLat[1]);
        gcj.setCoordinateType(DIDILocation.COORDINATE_TYPE_GCJ02);
        return gcj;
    }
}
