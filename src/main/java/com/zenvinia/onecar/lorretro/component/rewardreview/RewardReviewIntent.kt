package com.zenvinia.onecar.lorretro.component.rewardreview

import com.zenvinia.onecar.base.compstate.ComponentIntent

/** What the reward review card asks its presenter to do. */
sealed class RewardReviewIntent : ComponentIntent {
    /** The card or its button was tapped: share. */
    object ShareIntent : RewardReviewIntent()
}
