/*
 * Marker interactable type for the guide-estimate page, with no members.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QUInteractable

interface KFSFCGuideEstimateInteractable : QUInteractable
