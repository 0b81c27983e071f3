package com.didi.security.diaudio.model;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/** The init answer of the voice verification: texts, colours, agreement and the recording limits. */
public class DiAudioGuideResult extends BaseInnerResult implements Serializable {
    public Recording guideRecording;
    public Steady steady;
    public CopyWriting guideCopyWriting;
    public Agreement guideAgreement;
    public ViewColor guideViewColor;
    /** Height in px of the water mark put on the captured picture. */
    public int waterMarking;

    /** Which face data to collect while the face is held still ("1" on). */
    public static class Steady implements Serializable {
        public String isFaceBehaviorData;
        public String isFaceKeyPointsData;
        public String isFaceActionData;
        public String isFaceBufferData;
        /** Milliseconds, as text. */
        public String isFaceKeyPointsInterval;
        public String isFaceKeyBufferInterval;
        /** "1" uploads what was collected when the user quits. */
        public String isUpload;
        /** Largest size of the behaviour data sent, as text. */
        public String faceBehaviorDataMaxLength;
    }

    /** How the voice is recorded. Durations in seconds, intervals in milliseconds. */
    public static class Recording implements Serializable {
        public int recordingDuration;
        public int recordingTimeout;
        public int recordingFaceDetectionDuration;
        public int recordingFaceCheckInterval;
        public int recordingVolumeCheckInterval;
        public int recordingVolumeCheckDecibel;
        /** Percent of loud samples needed. */
        public float recordingVolumeCheckProportion;
        public String recordingCopyWriting;
        /** "WEAK_INTERCEPTION" lets the user go on without the agreement ticked. */
        public String recordingGuideType;
    }

    /** Titles and pictures of the guide and capture pages. */
    public static class CopyWriting implements Serializable {
        public String title1;
        public String title2;
        public String title3;
        public String title4;
        public String image;
        public String image1;
        public String image2;
        public String image3;
        public String image4;
    }

    public static class Agreement implements Serializable {
        public String agreementTitle;
        public String agreementExplanation;
        public String agreementH5;
        public boolean defaultChecked;
    }

    public static class ViewColor implements Serializable {
        public String themeColor;
        public String gradientStartColor;
        public String gradientEndColor;
    }
}
