/*
 * Gives every ViewPager page-change callback an empty body, so an open subclass overrides only the
 * callbacks it needs.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import androidx.viewpager.widget.ViewPager

open class OnPageChangeListenerImpl : ViewPager.OnPageChangeListener{
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }
}
