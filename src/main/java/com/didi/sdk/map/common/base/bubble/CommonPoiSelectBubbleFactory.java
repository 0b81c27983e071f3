/*
 * Builds BaseBubble subclasses by reflection from a Class object and a container, optionally
 * passing a confirm-mode string. Both methods return null instead of throwing.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

public class CommonPoiSelectBubbleFactory {
    @Nullable
    public static <T extends BaseBubble> T createBubble(Class<T> bubbleClass, ViewGroup container) {
        if (bubbleClass == null || container == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor with exactly this parameter list. A
            // missing constructor, an abstract class, or a constructor that throws all end in the
            // catch and yield null.
            Constructor<T> bubbleConstructor = bubbleClass.getConstructor(ViewGroup.class);
            return bubbleConstructor.newInstance(container);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 创建气泡
     *
     * @param bubbleClass 气泡Class
     * @param container 容器
     * @param posConfirmMode 气泡形态
     * @param <T> 通用类型
     * @return 气泡
     */
    @Nullable
    public static <T extends BaseBubble> T createBubble(Class<T> bubbleClass, ViewGroup container, String posConfirmMode) {
        if (bubbleClass == null || container == null) {
            return null;
        }
        try {
            // Needs a public (ViewGroup, String) constructor; a null posConfirmMode is passed
            // through as is.
            Constructor<T> bubbleConstructor = bubbleClass.getConstructor(ViewGroup.class, String.class);
            return bubbleConstructor.newInstance(container, posConfirmMode);
        } catch (Exception e) {
            return null;
        }
    }
}
