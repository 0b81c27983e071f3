/*
 * Holds one process-wide current page id, written by init and read by getPageId, next to numeric
 * page-type constants. It also maps a select parameter's confirm-page type to an entrance string.
 */
package com.sdk.address.util;

import com.sdk.poibase.PoiSelectParam;

public class PoiPageId {

    /**
     * Shared mutable static. It stays -1 until init runs, and each later init overwrites it for
     * every reader.
     */
    public static int pageId = -1;

    public final static int SELECT_DEPARTURE_CONFIRM = 101;
    public final static int SELECT_POISELECT = 102;
    public final static int SELECT_CITY = 103;
    public final static int SELEC_WAYP_OINTS = 104;
    public final static int SELECT_STATION = 105;
    public final static int SELECT_DROPOFF_POI = 106;
    public final static int SELECT_CommonAddress = 107;


    public static void init(int pageId) {
        PoiPageId.pageId = pageId;
    }

    public static int getPageId() {
        return pageId;
    }

    /**
     * 获取进入起终点确认页的 pageId
     **/
    public static String getEnterConfirmPage(PoiSelectParam param) {
        // The result starts as the caller-supplied confirmEntrancePage and is replaced only for
        // types 1 to 4. For example, type 3 gives "orderblock", while type 0 keeps the supplied
        // value, even if that value is null. A null param throws.
        String entranceId = param.confirmEntrancePage;
        int pageType = param.entranceDepartureConfirmPageType;
        switch (pageType) {
            case 1:
                entranceId = "startdestination";
                break;
            case 2:
                entranceId = "checkpage";
                break;
            case 3:
                entranceId = "orderblock";
                break;
            case 4:
                entranceId = "airportpage";
                break;
            default:
                break;
        }
        return entranceId;
    }
}
