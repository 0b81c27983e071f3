package com.didi.beatles.im.module.entity;

import java.io.Serializable;

/** Extend facts of a message; activity_id is the campaign a platform message belongs to. */
public class IMMessageExtendInfo implements Serializable {
    public int activity_id;
}
