/*
 * Marker dependency for the feeds unit. It adds no members.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QUDependency

interface KFFeedsDependency: QUDependency { }
