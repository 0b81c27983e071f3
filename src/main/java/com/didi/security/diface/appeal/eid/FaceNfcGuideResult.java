/*
 * Holds the server's answer for the guide page: the text, the image URLs, the page switches, a
 * session id and a color set. It travels between activities as a serializable intent extra. The
 * guide page reads cardImgDesc as its title, hintWriting as its hint and previewUrl as its card
 * image.
 */
package com.didi.security.diface.appeal.eid;

import androidx.annotation.Keep;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

@Keep
public class FaceNfcGuideResult extends BaseInnerResult {

    public String writing;
    public String cardName;
    public String hintWriting;
    public String cardImgDesc;
    public String guidePageFrameUrl;
    public String outlineUrl;
    public String previewUrl;
    public boolean guidePageSwitch;
    public boolean confirmUploadPageSwitch;
    /**
     * Starts with the default colors below, so the field is not null when the server sends no
     * colors.
     */
    public ViewColor viewColor = new ViewColor();

    public String sessionId;

    @Keep
    public static class ViewColor implements Serializable {
        public String themeColor = "#FF7E33";
        public String gradientStartColor = "#FF5303";
        public String gradientEndColor = "#FF9143";
    }

    @Override
    public String toString() {
        return "Result{" +
                "writing='" + writing + '\'' +
                ", cardName=" + cardName +
                ", hintWriting='" + hintWriting + '\'' +
                ", cardImgDesc=" + cardImgDesc +
                ", guidePageFrameUrl=" + guidePageFrameUrl +
                ", outlineUrl=" + outlineUrl +
                ", previewUrl=" + previewUrl +
                ", guidePageSwitch=" + guidePageSwitch +
                ", confirmUploadPageSwitch=" + confirmUploadPageSwitch +
                '}';
    }
}
