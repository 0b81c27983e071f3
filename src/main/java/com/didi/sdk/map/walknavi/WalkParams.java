package com.didi.sdk.map.walknavi;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

/**
 * What the walking line to the pickup point needs: the map and its context, who asks and for
 * which order, and how the line may be drawn.
 */
public class WalkParams {
    public Context context;
    public Map map;
    public String orderId;
    public String phoneNum;
    public String token;
    /** The business; -1 when unknown. */
    public int productId = -1;
    public UserType userType = UserType.USER_TYPE_WAIT_PICK;
    public boolean isCarpool;
    /** Whether a straight dotted line may stand in when no walking route is found. */
    public boolean enableDottedLineDowngrade = true;
    /** The reverse lookup of the pickup point, used to skip the line at special places. */
    public ReverseParam reverseParam;
}
