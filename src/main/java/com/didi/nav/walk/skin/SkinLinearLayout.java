/*
 * A LinearLayout that can be skinned and can start a skin pass over itself and all its
 * descendants.
 */
package com.didi.nav.walk.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SkinLinearLayout extends LinearLayout implements Skinnable, SkinParent {

    public SkinLinearLayout(Context context) {
        super(context);
    }

    public SkinLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinLinearLayout(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty by default; subclasses override it to apply provider resources to themselves.
     */
    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {
    }

    /**
     * Not final here, unlike the FrameLayout variant, so a subclass may change how the pass
     * reaches its children.
     */
    @Override
    public void dispatchSkin(@NonNull SkinProvider skinProvider) {
        SkinDispatcher.applySkin(this, skinProvider);
    }
}
