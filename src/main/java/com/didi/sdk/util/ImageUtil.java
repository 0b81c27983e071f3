/*
 * Holds only ImageListener, a nested interface that declares no methods.
 */
package com.didi.sdk.util;

import android.annotation.SuppressLint;

/**
 * <p/>
 * 系统图片相关工具类
 */
@SuppressLint("NewApi")
public class ImageUtil {

    public static interface ImageListener {

    }

}
