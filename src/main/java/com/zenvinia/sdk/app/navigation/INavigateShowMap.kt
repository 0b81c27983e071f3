package com.zenvinia.sdk.app.navigation

/**
 * 标记接口：需要地图化展示的页面实现此接口
 */
interface INavigateShowMap
