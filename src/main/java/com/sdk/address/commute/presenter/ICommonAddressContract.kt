package com.sdk.address.commute.presenter

import android.app.Activity
import android.content.Intent
import com.sdk.poibase.model.common.RpcCommonPoi

/**
 * Contract between the home/company address screen and its presenter. Address types are 3 for home
 * and 4 for company.
 */
interface ICommonAddressContract {

    interface IView {
        /**
         * The presenter reads this before every update made from an async callback.
         */
        val isDestroy: Boolean

        /**
         * update home poi view
         */
        fun updateHomeView(homePoi: RpcCommonPoi?)

        /**
         * Null clears the company view, the same as updateHomeView(null).
         */
        fun updateCompanyView(companyPoi: RpcCommonPoi?)

        /**
         * update sync home company address switch
         *
         * @param open whether turn on switch
         */
        fun updateBackupServerSwitch(open: Boolean)

        /**
         * close commute info push
         *
         * @param onComplete whether success
         */
        fun closeCommuteRemind(onComplete: (Boolean) -> Unit)

        /**
         * CommonAddressPresenter always passes true.
         */
        fun showLoadingView(cancelable: Boolean)

        fun hideLoadingView()

        /**
         * Called after a successful delete, before the address list is refreshed.
         */
        fun notifyDeleteHomeOrCompanyAddress()

        /**
         * notify host activity to set result
         *
         * @param success if get common address success
         */
        fun notifyHostActivityResult(success: Boolean)
    }

    /**
     * Selection pages are opened with request code 101 for home and 102 for company, and
     * onActivityResult acts only on those two codes.
     */
    interface IPresenter {
        fun getCommonAddress()

        /**
         * go to poi selection page
         *
         * @param activity   the activity that starts the poi selection page
         * @param addressType home (3) or company (4)
         * @param revise if true,edit home company address;otherwise set home company address
         */
        fun goToSelectPoi(activity: Activity, addressType: Int, revise: Boolean)

        /**
         * deal with activity result
         *
         * @param requestCode request code
         * @param resultCode  result code
         * @param data return poi data
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        /**
         * switch backup server for company address information
         *
         * @param switchOn whether open
         */
        fun syncCommonAddress(switchOn: Boolean)

        /**
         * delete home or company address
         *
         * @param addressType home (3) or company (4)
         */
        fun deleteHomeCompany(addressType: Int)
    }

}
