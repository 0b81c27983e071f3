package com.didi.safety.onesdk.business.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;
import java.util.List;

/** The init (guide) answer of the verification server: the cards to capture and how to capture them. */
public class GuideResponseResult extends BaseInnerResult {
    public List<Card> cards;
    public boolean lowQualityFileCollectSwitch;
    /** Height in px of the water mark put on captured pictures. */
    public int waterMarking;
    public String userGuide;

    public static class ViewColor implements Serializable {
        public String themeColor;
        public String gradientStartColor;
        public String gradientEndColor;
    }

    /** One thing to capture (an id card side, a face, a car ...). */
    public static class Card implements Serializable {
        public ViewColor viewColor;
        public String cardName;
        public String cardImgDesc;
        public String hintWriting;
        public String hintWritingTitle;
        public String previewUrl;
        public String outlineUrl;
        public String guidePageFrameUrl;
        public String collectPageFrameUrl;
        public String linkAddress;
        public String sceneType;
        public String isRealTimeUpload;
        public String oneStopModel;
        public String confirmUploadPageHintWriting;
        public String linkWriting;
        public String guideRedirectWriting;
        public int failRetryTimes;
        public float screenImgCompressRatio;
        public List<String> backupCard;
        public int algoType;
        /** Page layout: 1 door-god card, 2 vertical. */
        public int typesetting;
        public int videoLength;
        public int albumUploadImgSize;
        public int albumUploadImgLength;
        public int alivePlan;
        public int featureNumbers;
        public int timeOutSec;
        public float videoCompressRatio;
        public float offsetX;
        public float offsetY;
        public float detectBadFrameRatio;
        public float screenLicenseScore;
        public float blurThreshold;
        /** Detection confidence a frame must reach to count as a card. */
        public float dectConf;
        public float reflectiveScore;
        public float toFarScore;
        public float toCloseScore;
        public boolean algoModelSwitch;
        public boolean guidePageSwitch;
        public boolean voicebroadcastSwitch;
        public boolean flashlightSwitch;
        public boolean confirmUploadPageSwitch;
        public boolean albumUploadSwitch;
        public boolean screenModelSwitch;

        public boolean isVertical() {
            return typesetting == 2;
        }
    }
}
