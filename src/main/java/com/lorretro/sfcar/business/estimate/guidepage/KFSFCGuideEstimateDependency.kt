/*
 * Marker dependency type for the guide-estimate page; it adds no members.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QUDependency

interface KFSFCGuideEstimateDependency: QUDependency
