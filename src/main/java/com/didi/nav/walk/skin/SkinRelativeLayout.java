/*
 * A RelativeLayout that can be skinned itself and can start a skin pass over its whole subtree.
 */
package com.didi.nav.walk.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public class SkinRelativeLayout extends RelativeLayout implements Skinnable, SkinParent {

    public SkinRelativeLayout(Context context) {
        super(context);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Empty, so this layout changes nothing itself; subclasses override it to fetch ids by key.
     */
    public void onSkin(@NonNull SkinProvider skinProvider){

    }

    /**
     * Runs this layout's onSkin before its descendants'.
     */
    @Override
    public void dispatchSkin(@NonNull SkinProvider skinProvider) {
        SkinDispatcher.applySkin(this, skinProvider);
    }
}
