/*
 * Router contract for creating orders; adds nothing to the QURoutable base.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QURoutable

interface KFSFCCreateOrderRoutable : QURoutable
