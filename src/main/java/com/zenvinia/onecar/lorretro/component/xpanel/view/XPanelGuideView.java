/*
 * Frame layout that moves a title and an icon in opposite phases as the animation progress runs.
 * The title's offset grows with the progress, while the icon's offset shrinks from its full travel
 * to zero.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class XPanelGuideView extends FrameLayout {

    private float titleTravel;
    private float iconTravel;
    private TextView titleView;
    private ImageView iconView;

    GuideAnimatorListener animatorListener;

    protected XPanelGuideView() {
        super(null);
    }

    final void applyProgress(float value) {
        // Frames that arrive before the title and icon have a size are dropped rather than applied
        // later.
        if ((titleView.getWidth() == 0)
                || (titleView.getHeight() == 0)
                || (iconView.getWidth() == 0)) {
            return;
        }

        // With travels of 40 and 20: progress 0 puts the title at 0 and the icon at 20, progress
        // 0.5 gives 20 and 10, and progress 1 gives 40 and 0.
        titleView.setTranslationY(titleTravel * value);
        iconView.setTranslationY((1 - value) * iconTravel);
    }

    public interface GuideAnimatorListener {
        void onGuideAnimationEnd();
    }

}
