package com.sdk.address.commute.presenter

/**
 * Contract between the trip remind screen and its presenter.
 */
interface ITripRemindContract {

    interface IView {
        /**
         * Meant to be checked before updating the view from an async result.
         */
        val isDestroy: Boolean

        fun updateRemindVisible(visible: Boolean)

        /**
         * update work time view
         * @param time time text
         */
        fun updateWorkTime(time: CharSequence)

        fun updateHomeTime(time: CharSequence)

        /**
         * update remind trip message push
         * @param onLine whether push open
         */
        fun updateTripMessageSwitchStatus(onLine: Boolean)

        /**
         * update abnormal push switch
         *
         * @param open whether open
         */
        fun updateAbnormalRemindSwitch(open: Boolean)

        /**
         * update daily taxi push switch
         * @param open whether open
         */
        fun updateDailyTaxiSwitch(open: Boolean)

        /**
         * update abnormal remind remark
         * @param summary remark text
         */
        fun updateAbnormalRemindSummary(summary: CharSequence)

        /**
         * update daily taxi remark
         * @param summary remark text
         */
        fun updateDailyTaxiSummary(summary: CharSequence)

        /**
         * The flag says whether the user may dismiss the loading view.
         */
        fun showLoadingView(cancelable: Boolean)

        fun hideLoadingView()

        /**
         * notify host activity to set result
         *
         * @param success if get commute remind data from server
         */
        fun notifyHostActivityResult(success: Boolean)
    }

    interface IPresenter {


        fun updateTripMessageTips(isSwitchOn: Boolean)
        fun getCommuteInfo()

        /**
         * oldTime is always given. newTime may be null.
         */
        fun updateWorkTime(oldTime: String, newTime: String?)

        fun updateHomeTime(oldTime: String, newTime: String?)

        fun updateAbnormalRemindSwitch(isChecked: Boolean)

        fun updateDailyTaxiSwitch(isChecked: Boolean)

        /**
         * Both switch states are passed together. onComplete receives a single Boolean result.
         */
        fun closeCommuteRemind(
            abnormalRemindSwitch: Boolean,
            dailyTaxiSwitch: Boolean,
            onComplete: (Boolean) -> Unit
        )
    }
}
