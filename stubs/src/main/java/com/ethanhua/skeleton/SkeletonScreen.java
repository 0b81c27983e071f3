/* Stand-in for the Skeleton placeholder library (com.ethanhua.skeleton, served by no registry here): a shown placeholder. */
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();

    /** The same as hide() (the name an obfuscated build gave it). */
    void a();
}
