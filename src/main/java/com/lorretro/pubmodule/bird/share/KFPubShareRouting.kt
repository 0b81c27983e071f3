/*
 * Routing interface for the share node that adds nothing beyond QURouting.
 */
package com.lorretro.pubmodule.bird.share

import com.didi.bird.base.QURouting

interface KFPubShareRouting : QURouting
