package com.zenvinia.sdk.component.express;

import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.model.RpcPoi;

/**
 * Stands in for the missing shared trip-form store com.zenvinia.sdk.component.express.ExpressShareStore:
 * the start and end address (and their raw POIs) and the departure time that the business lines
 * share. "from/start/depart/departure" name the start, "to/end/dest" the end.
 */
public class ExpressShareStore {
    private static final ExpressShareStore INSTANCE = new ExpressShareStore();

    private volatile Address fromAddress;
    private volatile Address toAddress;
    private volatile RpcPoi startRpcPoi;
    private volatile RpcPoi endRpcPoi;
    private volatile long timestamp;

    private ExpressShareStore() {
    }

    public static ExpressShareStore getInstance() {
        return INSTANCE;
    }

    /** Same as {@link #getInstance()}. */
    public static ExpressShareStore b() {
        return INSTANCE;
    }

    public Address getFromAddress() { return fromAddress; }
    public void setFromAddress(Address address) { fromAddress = address; }
    public Address getToAddress() { return toAddress; }
    public void setToAddress(Address address) { toAddress = address; }

    public Address getStartAddress() { return fromAddress; }
    public void saveStartAddress(Address address) { fromAddress = address; }
    public Address getDepartAddress() { return fromAddress; }
    public void setDepartAddress(Address address) { fromAddress = address; }
    public Address getDepartureAddress() { return fromAddress; }
    public Address getAddress() { return fromAddress; }
    /** The start address. */
    public Address a() { return fromAddress; }

    public Address getEndAddress() { return toAddress; }
    public void setEndAddress(Address address) { toAddress = address; }
    public void saveEndAddress(Address address) { toAddress = address; }
    public Address getDestAddress() { return toAddress; }
    public void setDestAddress(Address address) { toAddress = address; }
    /** The end address. */
    public Address c() { return toAddress; }

    public RpcPoi getStartRpcPoi() { return startRpcPoi; }
    public void setStartRpcPoi(RpcPoi poi) { startRpcPoi = poi; }
    public RpcPoi getEndRpcPoi() { return endRpcPoi; }
    public void setEndRpcPoi(RpcPoi poi) { endRpcPoi = poi; }

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long time) { timestamp = time; }

    /** Both ends of the trip are known. */
    public boolean isAddressValid() {
        return fromAddress != null && toAddress != null;
    }
}
