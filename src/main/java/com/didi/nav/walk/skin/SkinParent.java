/*
 * Implemented by containers that can push a skin provider through their subtree.
 */
package com.didi.nav.walk.skin;

import androidx.annotation.NonNull;

public interface SkinParent {

    void dispatchSkin(@NonNull SkinProvider skinProvider);
}
