package com.didi.sdk.keyreport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the live-view (photo of a pick-up point) page is opened with: whose request, which point
 * and photos, and the page it came from. Passed as the "LiveViewParams" intent extra.
 */
public class LiveViewParams implements Serializable {

    public boolean isNight;
    public String lastPageId;
    public String mAccKey;
    public String mDriverId;
    public String mOrderId;
    public ArrayList<String> mPhotoUrls;
    public String mPicPoiId;
    public String mProductId;
    public String mRemindMsg;
    public String mRequestScene;
    public String mRequesterType;
    public String mStartPointName;
    public String mToken;
}
