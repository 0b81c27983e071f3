/*
 * Dependency contract for the feeds module; it declares no members.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUDependency

interface KFSFCHomeFeedsDependency : QUDependency {
}
