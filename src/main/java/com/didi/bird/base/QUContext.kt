/*
 * Page context that carries a parameter Bundle and optional callbacks, and travels inside a Bundle
 * under the "QUPageContextKey" key; contextWithParameters unpacks it.
 */
package com.didi.bird.base

import android.os.Bundle
import java.io.Serializable

class QUContext : Serializable {

    var parameters = Bundle()

    var callback: ((Bundle?) -> Unit)? = null

    var callback2: ((Any?) -> Unit)? = null

    companion object {
        @JvmStatic
        fun contextWithParameters(bundle: Bundle?): QUContext {
            if (bundle == null) return QUContext()

            // The key is removed before merging, so the stored context is not copied into its own
            // parameters; other bundle entries overwrite parameters that have the same name.
            var context = bundle.getSerializable("QUPageContextKey") as? QUContext
            if (context == null) {
                context = QUContext()
                context.parameters.putAll(bundle)
            } else {
                bundle.remove("QUPageContextKey")
                context.parameters.putAll(bundle)
            }
            return context
        }
    }
}
