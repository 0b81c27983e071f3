/*
 * Reports whether the home map bubble experiment is on: true only when experiment_type reads "1".
 */
package com.zenvinia.sdk.map

import android.text.TextUtils
import com.zenvinia.sdk.util.ApolloUtil

object KFMapApolloUtils {
    fun triggerMapHomeExperiment(): Boolean {
        return TextUtils.equals(
            ApolloUtil.getApolloExperimentStringValue(
                "kf_home_v3_map_bubble_experiment",
                "experiment_type", "0"
            ), "1"
        )
    }
}
