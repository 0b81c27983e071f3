package com.didi.map.flow.scene.ontrip.controller

/**
 * 上车点
 */
interface IOnTripSiteController
