package com.didi.safety.onesdk.business.base;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.model.GuideResponseResult;

import java.io.Serializable;
import java.util.List;

/** What the guide and detect pages get for one card (passed in their start intent). */
public class PageParams implements Serializable {
    public String token;
    /** Key the captured video is scrambled with before it is stored. */
    public String cardKey;
    public int bizCode;
    public String oneId;
    public List<String> cardArray;
    public int cardIndex;
    public GuideResponseResult.Card card;
    public boolean lowQualityPicSwitch;
    public boolean shieldingRecordScreen;
    public BIZ_TYPE businessType;
    public boolean requestPermission;
    public String userGuide;
    /** 1 started from the detect flow, 2 from the guide flow. */
    public int from;
}
