package com.zenvinia.onecar.constant

/**
 * 常用路由信息
 */
object KFRouteScheme {
}
