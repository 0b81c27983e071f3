package com.zenvinia.onecar.lorretro.component.rewardreview

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent

/**
 * Stands in for the missing "reward_review" component: pairs RewardReviewView with
 * RewardReviewPresenter (the reward-for-review card of the end-of-trip page).
 */
class RewardReviewComponent : BaseStateComponent<RewardReviewView, RewardReviewPresenter>() {

    override fun createView(params: ComponentParams, container: ViewGroup?): RewardReviewView =
        RewardReviewView(params.activity)

    override fun createPresenter(params: ComponentParams): RewardReviewPresenter =
        RewardReviewPresenter(params)
}
