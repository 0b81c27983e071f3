/*
 * Presenter contract for the share node, typed to its own listener interface.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUPresentable

interface KFSFCSharePresentable : QUPresentable<KFSFCSharePresentableListener>
