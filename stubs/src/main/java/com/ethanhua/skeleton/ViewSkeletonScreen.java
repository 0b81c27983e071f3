/*
 * Stand-in for the Skeleton placeholder library (com.ethanhua.skeleton, served by no registry here): shows a
 * placeholder layout over a container's content until hidden. The shimmer is left out; the placeholder gets
 * the given colour as its background.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;
    private View skeletonView;

    ViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        if (skeletonView != null || !(builder.view instanceof ViewGroup) || builder.layoutRes == 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) builder.view;
        skeletonView = LayoutInflater.from(parent.getContext()).inflate(builder.layoutRes, parent, false);
        if (builder.colorRes != 0) {
            skeletonView.setBackgroundColor(ContextCompat.getColor(parent.getContext(), builder.colorRes));
        }
        parent.addView(skeletonView);
    }

    @Override
    public void hide() {
        if (skeletonView != null) {
            ((ViewGroup) builder.view).removeView(skeletonView);
            skeletonView = null;
        }
    }

    @Override
    public void a() {
        hide();
    }

    public static class Builder {
        final View view;
        int layoutRes;
        int colorRes;
        int duration = 1000;
        boolean shimmer = true;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) { this.layoutRes = layoutRes; return this; }
        public Builder color(int colorRes) { this.colorRes = colorRes; return this; }
        public Builder duration(int duration) { this.duration = duration; return this; }
        public Builder shimmer(boolean shimmer) { this.shimmer = shimmer; return this; }

        /** load, color and duration under the names an obfuscated build gave them. */
        public Builder a(int layoutRes) { return load(layoutRes); }
        public Builder b(int colorRes) { return color(colorRes); }
        public Builder c(int duration) { return duration(duration); }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
