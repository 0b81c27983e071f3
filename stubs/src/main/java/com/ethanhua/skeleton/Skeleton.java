/* Stand-in for the Skeleton placeholder library (com.ethanhua.skeleton, served by no registry here): the entry point. */
package com.ethanhua.skeleton;

import android.view.View;

public final class Skeleton {
    private Skeleton() {
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
