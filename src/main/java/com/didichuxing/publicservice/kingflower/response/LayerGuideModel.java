/*
 * Plain serializable holder of a guide popup's text, display type and mode, expiry, image and
 * title.
 */
package com.didichuxing.publicservice.kingflower.response;

import java.io.Serializable;

/**
 * desc:引导层弹窗Model<br/>
 */
public class LayerGuideModel implements Serializable {

    public String content;
    public String type;
    public String mode;
    public long expire_time;
    public String image;
    public String title;
}
