package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container of a page's views. getYogaNode() gives its layout node, through which callers let its
 * height follow the content.
 */
public class HummerLayout extends FrameLayout {
    private final LayoutNode node = new LayoutNode(this);

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutNode getYogaNode() {
        return node;
    }

    /** The layout settings of one HummerLayout. */
    public static final class LayoutNode {
        private final HummerLayout layout;

        LayoutNode(HummerLayout layout) {
            this.layout = layout;
        }

        /** Height follows the content (wrap_content). */
        public void setHeightAuto() {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp == null) {
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(lp);
            }
        }

        /** Width follows the content (wrap_content). */
        public void setWidthAuto() {
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layout.setLayoutParams(lp);
            }
        }
    }
}
