/*
 * Holds the four nullable strings the reward-review card renders: the card background URL, the
 * text background URL, the content and the button text. equals and hashCode compare all four by
 * value, so two states built from the same strings are equal.
 */
package com.zenvinia.onecar.lorretro.component.rewardreview

import com.zenvinia.onecar.base.compstate.ComponentState

class RewardReviewState(val bgCardUrl : String?, val bgTextUrl:String?, val content:String?, val btnText:String?) : ComponentState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardReviewState) return false
        if (bgCardUrl != other.bgCardUrl) return false
        if (bgTextUrl != other.bgTextUrl) return false
        if (content != other.content) return false
        if (btnText != other.btnText) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and each later field adds to 31 times the running result. For
        // example, four nulls hash to 0.
        var result = bgCardUrl?.hashCode() ?: 0
        result = 31 * result + (bgTextUrl?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RewardReviewState(bgCardUrl=$bgCardUrl, bgTextUrl=$bgTextUrl, content=$content, btnText=$btnText)"
    }


}
