package com.zenvinia.onecar.base

import com.zenvinia.onecar.R

/**
 * Animation resources of a page transition: the new page fades in over the old one, and going
 * back fades the other way.
 */
class Animations {

    fun enterAnim(): Int = R.anim.alpha_in

    fun exitAnim(): Int = R.anim.alpha_out

    fun enterPopAnim(): Int = R.anim.alpha_in

    fun exitPopAnim(): Int = R.anim.alpha_out
}
