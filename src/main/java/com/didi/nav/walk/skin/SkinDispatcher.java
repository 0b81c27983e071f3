/*
 * Pushes one SkinProvider through a view tree depth-first, calling onSkin on each Skinnable view,
 * a parent before its children.
 */
package com.didi.nav.walk.skin;

import android.view.View;
import android.view.ViewGroup;

final class SkinDispatcher {

    /**
     * A null group does nothing; a group that is not Skinnable is still searched for Skinnable
     * descendants.
     */
    public static void applySkin(ViewGroup viewGroup, SkinProvider skinProvider) {
        if (viewGroup != null) {
            if (viewGroup instanceof Skinnable) {
                ((Skinnable) viewGroup).onSkin(skinProvider);
            }
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                // Child groups are handled only by the recursive call, which itself calls onSkin
                // on a Skinnable group, so no group is skinned twice.
                if (child instanceof ViewGroup) {
                    applySkin((ViewGroup) child, skinProvider);
                } else if (child instanceof Skinnable) {
                    ((Skinnable) child).onSkin(skinProvider);
                }
            }
        } else {
            if (viewGroup instanceof Skinnable) {
                ((Skinnable) viewGroup).onSkin(skinProvider);
            }
        }
    }
}
