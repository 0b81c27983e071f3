/*
 * Holds the route path that the order recovery processor registers under.
 */
package com.zenvinia.onecar.lorretro.component.service.order

const val SCHEME_ORDER_DETAIL_PAGE = "/inservice/order_detail_page"
