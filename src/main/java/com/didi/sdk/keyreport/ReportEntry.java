package com.didi.sdk.keyreport;

import com.didi.common.map.model.LatLng;

import java.io.Serializable;

/** Types shared by the road-event and place report entries: page kinds, callbacks and place data. */
public final class ReportEntry {

    private ReportEntry() {
    }

    /** Which report page opens: adding a missing place, or correcting a wrong one. */
    public enum DetailPageType {
        TYPE_ADD_NEW,
        TYPE_REPORT_ERROR
    }

    /** Told when the report dialog closes. */
    public interface DialogCallback {
        void onDialogDismiss();
    }

    /** Gives the driver's current navigation or location text, attached to a report. */
    public interface DriverOrderInfoCallback {
        String getNavigationInfo();

        String getLocationInfo();
    }

    /** The place a report is about, and where the report was started from. */
    public static class ExtraPoiParams implements Serializable {
        public String address;
        public String poiid;
        public String displayname;
        public String userid;
        public String entranceType;
        public String locationType;
        public LatLng latlng;
    }
}
