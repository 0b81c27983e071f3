package com.didichuxing.carface.http.data;

import java.io.Serializable;

/**
 * Answer of the guide request: the session it was given for, the report switches (buried 0 turns on
 * the digital report, secure 0 turns reporting on) and where the shoot page places its preview.
 */
public class GuideResult implements Serializable {

    public String sessionId;

    public int buried;

    public int secure;

    public Post post;

    /**
     * offsetY: how far up the preview is moved, as a share of the preview's height.
     */
    public static class Post implements Serializable {
        public float offsetY;
    }
}
