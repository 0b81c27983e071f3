/*
 * A FrameLayout that takes part in skinning both as a target and as the root of a skin pass over
 * its subtree.
 */
package com.didi.nav.walk.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SkinFrameLayout extends FrameLayout implements Skinnable, SkinParent {

    public SkinFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so the layout itself changes nothing; subclasses override this to read their
     * resources from the provider.
     */
    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {

    }

    /**
     * Final, so subclasses cannot change the traversal; the pass calls this layout's onSkin first,
     * then its descendants'.
     */
    @Override
    public final void dispatchSkin(@NonNull SkinProvider skinProvider) {
        SkinDispatcher.applySkin(this, skinProvider);
    }
}
