/*
 * Listener contract for this page's parent; adds nothing beyond QUListener.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QUListener

interface KFSFCGuideEstimateListener : QUListener
