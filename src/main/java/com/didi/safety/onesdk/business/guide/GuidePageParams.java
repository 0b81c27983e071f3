/*
 * Plain mutable holder of guide page values: type, image paths, title, subtitle, tips flag, card,
 * timeout and step; it has no behavior.
 */
package com.didi.safety.onesdk.business.guide;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

import java.util.List;

public class GuidePageParams {
    public int type;
    public List<String> imagePaths;
    public String title;
    public String subtitle;
    public boolean showTips;
    public GuideResponseResult.Card card;
    public int timeout;
    public int step;
}
