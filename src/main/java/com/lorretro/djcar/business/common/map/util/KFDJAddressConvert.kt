package com.lorretro.djcar.business.common.map.util

import com.didi.sdk.address.address.entity.Address
import com.sdk.poibase.model.RpcPoi

/*
 * Stands in for the missing argument forms of the address converters; they do what the receiver
 * forms in KFSFCAddressUtils.kt do.
 */

/** [address] as an RPC POI; null gives null. */
fun convertToRpcPoi(address: Address?): RpcPoi? = address.convertToRpcPoi()

/** [rpcPoi] as an app address; null gives null. */
fun convertToTheOneAddress(rpcPoi: RpcPoi?): Address? = rpcPoi.convertToTheOneAddress()
