/*
 * Closed set of states the presenter emits and the view renders: hide the entrance, or show it
 * with given texts and a button style. UpdateUncompletedInfo has value equality over all four of
 * its fields.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import com.zenvinia.onecar.base.compstate.ComponentState

sealed class UncompletedState : ComponentState {

    object HideView: UncompletedState()

    class UpdateUncompletedInfo(
        val title: String?,
        val subtitle: String?,
        val btnText: String?,
        private val btnStyle: Int
    ) : UncompletedState() {

        /**
         * Unlike UncompletedOrderModel.equals, this includes btnStyle, so states with the same
         * texts but btnStyle 0 and 1 are not equal.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is UpdateUncompletedInfo -> false
                else -> title == other.title
                        && subtitle == other.subtitle
                        && btnText == other.btnText
                        && btnStyle == other.btnStyle
            }
        }

        /**
         * Hashes the same four fields as equals. With all texts null and btnStyle 2, the result is
         * 31*(31*(31*0+0)+0)+2 = 2.
         */
        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (btnText?.hashCode() ?: 0)
            result = 31 * result + btnStyle.hashCode()
            return result
        }

        /**
         * Prints all four fields, including the private btnStyle.
         */
        override fun toString(): String {
            return "UpdateUncompletedInfo(title=$title, subTitle=$subtitle, btnText=$btnText, btnStyle=$btnStyle)"
        }
    }
}
