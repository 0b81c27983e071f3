/*
 * Declares a factory that builds a possibly null Fragment from an optional Uri and Bundle plus a
 * BusinessContext.
 */
package com.zenvinia.sdk.app.bird

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvinia.sdk.app.BusinessContext

interface IBirdEntranceGenerate {

    fun generateFragment(uri: Uri?, bundle: Bundle?, businessContext: BusinessContext): Fragment?
}
