/*
 * Routable contract that KFPubShareRouter implements; it adds no members of its own.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QURoutable

interface KFSFCShareRoutable : QURoutable
