package com.didi.sdk.address.address.model;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;

/** Address data of the select-address pages: POI services, common addresses and local caches. */
public interface ISelectAddressModel extends IModel {

    void getPoiList(AddressParam param, ResultCallback<RpcAddress> callback);

    void getRecommendPoiList(AddressParam param, ResultCallback<RpcRecommendAddress> callback);

    void getSuggestPoiList(AddressParam param, String suggestKeyWord, boolean manSearch, ResultCallback<RpcAddress> callback);

    void uploadPoi(AddressParam param, Address targetAddress, ResultCallback<String> callback);

    void getCommonAddress(AddressParam param, ResultCallback<RpcCommonAddress> callback);

    void setCommonAddress(AddressParam param, Address address, ResultCallback<RpcCommonAddress> callback);

    void deleteCommonAddress(AddressParam param, String name, ResultCallback<RpcCommonAddress> callback);

    RpcCommonAddress getCommonAddressCache(String uid);

    void putSelectedAddressCache(Address address);

    ArrayList<Address> getSelectedAddressesCache();

    void setRecommendPoiCache(int cityId, int qtype, ArrayList<Address> recommendAddress);

    ArrayList<Address> getRecommendPoisCache(int cityId, int qtype);
}
