package com.didi.sdk.tools.utils

class DoubleClickUtil {
    companion object {
        /**
         * One timestamp is shared by every caller, so a click anywhere starts the window for all.
         */
        private var lastClickTime: Long = 0

        /**
         * Checks if rapid clicks are occurring,
         *
         * Only one link jump is triggered in 1 second
         *
         * @return: true In a situation of rapid clicks.
         */
        @JvmStatic
        fun isFastDoubleClick(): Boolean {
            return isFastDoubleClick(1000)
        }

        /**
         * Checks if rapid clicks are occurring.
         *
         * Only one link jump is triggered in the specified time, in milliseconds.
         *
         * @param timeLength interval in milliseconds
         * @return true in a situation of rapid clicks
         */
        @JvmStatic
        fun isFastDoubleClick(timeLength: Int): Boolean {
            val time = System.currentTimeMillis()
            val timeD = time - lastClickTime
            // A gap of 0 ms does not count as fast. Only a click that is let through moves
            // lastClickTime, so the window runs from the last accepted click.
            if (1L <= timeD && timeD < timeLength) {
                return true
            }
            lastClickTime = time
            return false
        }
    }
}
