/*
 * Plain mutable holder of the values a detect page is built from: page type, image paths, texts,
 * icon, tips flag, card, timeout and step.
 */
package com.didi.safety.onesdk.business.detect;

import com.didi.safety.onesdk.business.model.GuideResponseResult;

import java.util.List;

public class DetectPageParams {
    public int pageType;
    public List<String> imagePaths;
    public String title;
    public String description;
    public int iconRes;
    public boolean showTips;
    public GuideResponseResult.Card card;
    public int timeout;
    public int step;
}
