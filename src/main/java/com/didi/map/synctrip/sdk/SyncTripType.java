/*
 * Enumerates seven kinds of synchronized trip tracking, told apart by pass-by points, carpool
 * variants, platform orders and orders without an end point; the constants carry no data or
 * behavior.
 */
package com.didi.map.synctrip.sdk;

public enum SyncTripType {
    WITH_PASS_POINT_SYNC_TRIP,              // 带途经点时的同步追踪
    NORMAL_SYNC_TRIP,                       // 普通同步追踪
    CARPOOL_SYNC_TRIP,                      // 为普通拼车时的同步追踪
    STATION_CARPOOL_SYNC_TRIP,              // 为拼小站拼车时的同步追踪
    CHEAPER_CARPOOL_SYNC_TRIP,              // 为拼惠拼车时的同步追踪
    NET_CAR_PLATFORM_SYNC_TRIP,             // 网约车平台单时的同步追踪
    DO_NOT_HAVE_END_POINT_SYNC_TRIP,        // 无终点单时的同步追踪
}
