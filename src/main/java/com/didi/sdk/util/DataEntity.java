package com.didi.sdk.util;

import android.view.View;

/**
 * Stands in for the custom toast's settings: the view it shows, where (Align, margins), its window
 * animation, and the listener that puts a message and icon on that view. The one-letter names are
 * the same setters under their short names.
 */
public class DataEntity {
    public enum Align {
        TOP, CENTER, BOTTON, FILL_HORIZONTAL, FILL_TOP_HORIZONTAL, FILL_BOTTOM_HORIZONTAL
    }

    /** Window margins as fractions of the screen (WindowManager.LayoutParams semantics). */
    public static class Margin {
        public float horizontalMargin;
        public float verticalMargin;

        public Margin(float horizontalMargin, float verticalMargin) {
            this.horizontalMargin = horizontalMargin;
            this.verticalMargin = verticalMargin;
        }
    }

    /** Puts a message and an icon (drawable resource, 0 for none) on the toast's view. */
    public interface DataEntityChangeListener {
        void onChange(String message, int icon);
    }

    private View view;
    private Align align = Align.BOTTON;
    private Margin margin;
    private int animationStyle;
    private DataEntityChangeListener dataEntityChangeListener;

    public static DataEntity create() {
        return new DataEntity();
    }

    public static DataEntity e() {
        return create();
    }

    public View getView() { return view; }
    public void setView(View view) { this.view = view; }
    public void a(View view) { setView(view); }

    public Align getAlign() { return align; }
    public void setAlign(Align align) { this.align = align; }
    public void a(Align align) { setAlign(align); }

    public Margin getMargin() { return margin; }
    public void setMargin(Margin margin) { this.margin = margin; }

    public int getAnimationStyle() { return animationStyle; }
    public void setAnimationStyle(int animationStyle) { this.animationStyle = animationStyle; }

    public DataEntityChangeListener getDataEntityChangeListener() { return dataEntityChangeListener; }
    public void setDataEntityChangeListener(DataEntityChangeListener l) { this.dataEntityChangeListener = l; }
    public void a(DataEntityChangeListener l) { setDataEntityChangeListener(l); }
}
