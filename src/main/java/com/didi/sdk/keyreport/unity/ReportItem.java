package com.didi.sdk.keyreport.unity;

import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.ui.MapParameter;

import java.io.Serializable;

/** One report being sent: the chosen config item, what the user added, and where and when. */
public class ReportItem implements Serializable {
    public ItemShowInfo showInfo;
    public ItemExtraInfo extraInfo;
    public TrafficInfo trafficInfo;
    public MapParameter mapParameter;
    public long reportTime = System.currentTimeMillis();

    public ReportItem(ItemShowInfo showInfo) {
        this.showInfo = showInfo;
    }
}
