package com.didi.onekeyshare.entity;

import java.util.ArrayList;

/** One share offered on several platforms (the share panel shows one entry per platform). */
public class ShareInfo extends OneKeyShareInfo {
    public ArrayList<SharePlatform> platforms;
}
