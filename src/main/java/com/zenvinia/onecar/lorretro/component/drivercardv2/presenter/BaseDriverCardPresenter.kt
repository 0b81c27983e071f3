/*
 * Provides an abstract presenter base for the driver card that fixes the intent and state types to
 * DriverCardV2Intent and DriverCardV2State and passes its ComponentParams up to StatePresenter.
 * Its companion holds two shared lookup tables from an operation button id to a label string
 * resource and an icon drawable resource. Each table is built lazily on first read and then
 * reused.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.presenter

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardV2State

/**
 * Subclasses supply the behaviour. params is handed to the StatePresenter constructor and also
 * stays readable as a public property.
 */
abstract class BaseDriverCardPresenter(val params: ComponentParams) :
    StatePresenter<DriverCardV2Intent, DriverCardV2State>(params) {

    /**
     * These members belong to the class, not to each presenter, so each table is built at most
     * once however many presenters exist.
     */
    companion object {
        // Operation button id -> (label string res, icon drawable res)
        val mOperationButtonDefaultInfo: Map<Int, Pair<Int, Int>> by lazy {
            // Built on first access under lazy's default synchronized mode. mapOf keeps insertion
            // order, so iteration yields ids 6, 5, 4, 2, 1, 3, 7, 10, 13, 14, 20, 21, 99, 24
            // rather than numeric order. get on an absent id such as 8 returns null. Ids 3 and 21
            // resolve to the same label and icon. Id 99 reuses the call label with icon 0, which
            // Android never assigns as a resource id.
            mapOf(
                6 to Pair(R.string.driver_card_call, R.drawable.kf_ic_call),
                5 to Pair(R.string.driver_card_message, R.drawable.kf_ic_im),
                4 to Pair(
                    R.string.driver_card_110,
                    R.drawable.kf_ic_onservice_110
                ),
                2 to Pair(
                    R.string.driver_card_share,
                    R.drawable.kf_ic_onservice_share
                ),
                1 to Pair(R.string.driver_card_cancel, R.drawable.kf_ic_cancel_trip),
                3 to Pair(
                    R.string.driver_card_contact_service,
                    R.drawable.kf_ic_contact_service
                ),
                7 to Pair(
                    R.string.driver_card_modify_dest,
                    R.drawable.kf_ic_onservice_modify_dest
                ),
                10 to Pair(
                    R.string.driver_card_choose_route,
                    R.drawable.kf_ic_multi_route_select
                ),
                13 to Pair(
                    R.string.driver_card_red_envelope,
                    R.drawable.kf_ic_red_envelope
                ),
                14 to Pair(R.string.driver_card_invoice, R.drawable.kf_ic_invoice),
                20 to Pair(R.string.driver_card_pay, R.drawable.kf_ic_wallet),
                21 to Pair(
                    R.string.driver_card_contact_service,
                    R.drawable.kf_ic_contact_service
                ),
                99 to Pair(R.string.driver_card_call, 0),
                24 to Pair(
                    R.string.driver_card_travel_report,
                    R.drawable.kf_ic_travel_report
                )
            )
        }

        /**
         * Holds the same fourteen entries as mOperationButtonDefaultInfo, but as a separate map,
         * so an edit to one table does not change the other.
         */
        val mOperationButtonDefaultInfoNG: Map<Int, Pair<Int, Int>> by lazy {
            // Uses the same lazy, insertion-ordered construction as above. Keep the ids unique,
            // because a repeated key in mapOf silently keeps only the last pair.
            mapOf(
                6 to Pair(R.string.driver_card_call, R.drawable.kf_ic_call),
                5 to Pair(R.string.driver_card_message, R.drawable.kf_ic_im),
                4 to Pair(
                    R.string.driver_card_110,
                    R.drawable.kf_ic_onservice_110
                ),
                2 to Pair(
                    R.string.driver_card_share,
                    R.drawable.kf_ic_onservice_share
                ),
                1 to Pair(R.string.driver_card_cancel, R.drawable.kf_ic_cancel_trip),
                3 to Pair(
                    R.string.driver_card_contact_service,
                    R.drawable.kf_ic_contact_service
                ),
                7 to Pair(
                    R.string.driver_card_modify_dest,
                    R.drawable.kf_ic_onservice_modify_dest
                ),
                10 to Pair(
                    R.string.driver_card_choose_route,
                    R.drawable.kf_ic_multi_route_select
                ),
                13 to Pair(
                    R.string.driver_card_red_envelope,
                    R.drawable.kf_ic_red_envelope
                ),
                14 to Pair(R.string.driver_card_invoice, R.drawable.kf_ic_invoice),
                20 to Pair(R.string.driver_card_pay, R.drawable.kf_ic_wallet),
                21 to Pair(
                    R.string.driver_card_contact_service,
                    R.drawable.kf_ic_contact_service
                ),
                99 to Pair(R.string.driver_card_call, 0),
                24 to Pair(
                    R.string.driver_card_travel_report,
                    R.drawable.kf_ic_travel_report
                )
            )
        }
    }
}
