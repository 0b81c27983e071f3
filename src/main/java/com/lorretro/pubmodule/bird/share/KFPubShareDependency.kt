/*
 * Dependency type for the share module; it adds no members.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QUDependency

interface KFPubShareDependency : QUDependency
