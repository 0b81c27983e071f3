/*
 * GL-thread task that, once its renderer has an engine wrapper, refreshes the map and then flushes
 * the renderer's texture cache through the given GL context.
 */
package com.didi.map.core.base.impl;

import javax.microedition.khronos.opengles.GL10;

class GlRefreshTask implements MapRenderer.GlTask {

    MapRenderer renderer;

    @Override // com.didi.map.core.base.impl.MapRenderer.GlTask
    public final void runOnGl(GL10 gl10) {
        if (this.renderer.nativeMap != null) {
            this.renderer.nativeMap.refreshMap();
            this.renderer.surfaceBuffer.flush(gl10);
        }
    }
}
