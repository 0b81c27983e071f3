/*
 * Routable type for the feeds module; declares nothing beyond QURoutable.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QURoutable

interface KFFeedsRoutable : QURoutable {


}
