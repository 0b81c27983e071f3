/*
 * Acts as a no-argument factory that returns a new MysteryBoxHelper on each invocation.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.lorretro.mapscene.manager.MysteryBoxHelper

internal object BoxManagerInitializer : () -> MysteryBoxHelper {
    public override operator fun invoke(): MysteryBoxHelper = MysteryBoxHelper()
}
