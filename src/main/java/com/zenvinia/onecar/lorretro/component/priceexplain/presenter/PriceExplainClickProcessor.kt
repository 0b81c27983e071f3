/*
 * Maps an explain-item type name to a new strategy instance, creating a fresh object on every
 * call. Any unrecognised name yields EmptyExplainItemStrategy, so callers always get a non-null
 * strategy.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

/**
 * Matching is exact and case-sensitive; for example, "Member" falls through to the default branch.
 */
fun getExplainProcess(name: String): ExplainItemStrategyInterface {
    return when (name) {
        "current_student" -> {
            StudentExplainItemStrategy()
        }
        "member" -> {
            MemberExplainItemStrategy()
        }
        "additional_fee" -> {
            AddFeeExplainItemStrategy()
        }
        "compare_price" -> {
            ComparePriceExplainItemStrategy()
        }
        "upgrade" -> {
            UpdateExplainItemStrategy()
        }
        "advance_red_envelop" -> {
            RedExplainItemStrategy()
        }
        "commuting_card" -> {
            CommutingExplainItemStrategy()
        }
        "general_jump" -> {
            GeneralExplainItemStrategy()
        }
        else -> {
            EmptyExplainItemStrategy()
        }
    }
}
