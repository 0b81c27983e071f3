/*
 * Root router: it takes the stage builders as its children, leaves its lifecycle to QURouter, and
 * activates its interactor in initBird.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUContext
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFDJRootRouter(interactor: KFDJRootInteractable,
                   childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                   dependency: KFDJRootDependency
)  : QURouter<KFDJRootInteractable>(interactor, childBuilders,dependency),
    KFDJRootRouting, KFDJRootRoutable {
    /**
     * KFDJRootRoutable and QURouter both provide a birdCall body, so this override must name one,
     * and QURouter's is used; onPageDestroyed below follows the same rule.
     */
    override fun birdCall(url: String, quContext: QUContext?) {
        super<QURouter>.birdCall(url, quContext)
    }

    override fun onPageDestroyed() {
        super<QURouter>.onPageDestroyed()
    }


    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * The only step of its own here: it calls activate() on the interactor passed to the
     * constructor.
     */
    override fun initBird() {
        interactor.activate()
    }
}
