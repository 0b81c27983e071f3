/*
 * Holds the Application plus optional request, template, log and tracking hooks that
 * BronzeDoor.initialize reads. The Builder collects them through chained setters, and build
 * creates the config with read-only properties. The companion build runs a configuration block on
 * a fresh Builder, as in BDConfig.build { app(application) }.
 */
package com.didi.sdk.foundation.bronzedoor

import android.app.Application

import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.request.IRequest
import com.didi.sdk.foundation.bronzedoor.template.ITemplateSupplier
import com.didi.sdk.foundation.bronzedoor.track.BDTracker

class BDConfig(
    val app: Application,
    val bdRequest: IRequest?,
    val templateSupplier: ITemplateSupplier?,
    val logDelegate: BDLogger.LogDelegate?,
    val trackDelegate: BDTracker.TrackerDelegate?
) {
    /**
     * Each setter returns this so calls can be chained. A setter called twice keeps the last
     * value.
     */
    class Builder {
        private var app: Application? = null
        private var bdRequest: IRequest? = null
        private var templateSupplier: ITemplateSupplier? = null
        private var logDelegate: BDLogger.LogDelegate? = null
        private var trackDelegate: BDTracker.TrackerDelegate? = null

        fun app(app: Application): Builder {
            this.app = app
            return this
        }

        fun bdRequest(bdRequest: IRequest): Builder {
            this.bdRequest = bdRequest
            return this
        }

        fun templateSupplier(supplier: ITemplateSupplier): Builder {
            this.templateSupplier = supplier
            return this
        }

        fun logDelegate(logDelegate: BDLogger.LogDelegate): Builder {
            this.logDelegate = logDelegate
            return this
        }

        fun trackDelegate(trackDelegate: BDTracker.TrackerDelegate): Builder {
            this.trackDelegate = trackDelegate
            return this
        }

        /**
         * app is required: building without calling app(...) throws NullPointerException through
         * !!. The other four fields stay null when unset.
         */
        fun build(): BDConfig = BDConfig(app!!, bdRequest, templateSupplier, logDelegate, trackDelegate)
    }

    companion object {
        fun build(block: Builder.() -> Unit): BDConfig = Builder().apply(block).build()
    }
}
