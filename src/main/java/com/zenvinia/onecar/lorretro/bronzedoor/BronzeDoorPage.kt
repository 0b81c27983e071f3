package com.zenvinia.onecar.lorretro.bronzedoor

/**
 * 乘客界面页面名称
 */
object BronzeDoorPage {
    //首页
    const val HomePage = "home_page_na"

    //行中
    const val InTripPage = "in_trip_page"

    //等待接驾
    const val WaitPickUpPage = "wait_pick_up_page"
}
