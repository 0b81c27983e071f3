/*
 * Builds request maps for POI lookup, recommendation, suggestion, upload and common-address calls,
 * and sends them through service interfaces on hosts taken from NetCenter. It also keeps several
 * JSON caches in PoiStore. The common-address calls share one cache per user: a fetch overwrites
 * it with the server result, while a save or delete rewrites it locally after a successful
 * response. The local rewrite removes entries whose name matches the request and, for a save,
 * appends the new address. Recently selected addresses are kept as one newest-first list of at
 * most 15, and recommended POIs are cached per city and query type. Every cache read returns null
 * when nothing is stored or the JSON fails to parse, so callers must handle null.
 */
package com.didi.sdk.address.address.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.address.address.entity.DeleteHomeAndCompanyAddress;
import com.didi.sdk.address.address.net.RpcAddressService;
import com.didi.sdk.address.address.net.RpcCommonAddressService;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.address.net.entity.RpcCommonAddress;
import com.didi.sdk.address.address.net.entity.RpcRecommendAddress;
import com.didi.sdk.address.util.LogUtils;
import com.didi.sdk.address.util.NetCenter;
import com.didi.sdk.address.util.ParamUtil;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenvinia.rider.R;
import com.sdk.poibase.store.PoiStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * getPoiList, getRecommendPoiList, getSuggestPoiList and uploadPoi return without invoking the
 * callback when param is null, so the caller then gets neither success nor failure.
 */
@Keep
public class SelectAddressModel extends BaseModel
    implements ISelectAddressModel {
  public SelectAddressModel(Context context) {
    super(context);
  }

  /**
   * Sends the current location as plat, plng, loc_provider and loc_accuracy, and the target's
   * coordinates as from_lat and from_lng; either group is left out of the map when its address is
   * null.
   */
  @Override
  public void getPoiList(AddressParam param, ResultCallback<RpcAddress> callback) {
    if (param == null) {
      return;
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", 1);
    // 用户uid
    map.put("passengerid", param.uid);
    // 用户登录token
    map.put("token", param.token);
    // 用户电话号码
    map.put("phone", param.phoneNumber);
    // 面板区分
    map.put("productid", param.productid);
    // 渠道id
    map.put("acckey", param.accKey);
    // 地图类型
    map.put("maptype", param.mapType);
    map.put("sdkmaptype", param.sdkMapType);
    if (null != param.currentAddress) {
      // 定位位置的纬度
      map.put("plat", param.currentAddress.latitude);
      // 定位位置的经度
      map.put("plng", param.currentAddress.longitude);
      map.put("loc_provider", param.currentAddress.provider);
      map.put("loc_accuracy", param.currentAddress.accuracy);
    }
    if (null != param.targetAddress) {
      // 目标位置的纬度
      map.put("from_lat", param.targetAddress.latitude);
      // 目标位置的经度
      map.put("from_lng", param.targetAddress.longitude);
    }
    // The map goes through ParamUtil.buildCommonParams with the context before the
    // RpcAddressService call on the POI host; the callback is handed over as is, so this model
    // does not see or cache the result.
    getService(RpcAddressService.class, NetCenter.getPoiHost())
            .getPoiList(ParamUtil.buildCommonParams(getContext(), map), callback);
  }

  //  获取推荐上车点
  @Override
  public void getRecommendPoiList(AddressParam param,
                                  ResultCallback<RpcRecommendAddress> callback) {
    // Unlike getPoiList, this sends no location provider or accuracy, but it does send the
    // target's cityId and a qtype from param.getQueryType().
    if (param == null) {
      return;
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", 1);
    // 用户uid
    map.put("passengerid", param.uid);
    // 用户登录token
    map.put("token", param.token);
    // 用户电话号码
    map.put("phone", param.phoneNumber);
    // 面板区分
    map.put("productid", param.productid);
    // 渠道id
    map.put("acckey", param.accKey);
    //地图类型
    map.put("maptype", param.mapType);
    map.put("sdkmaptype", param.sdkMapType);
    if (null != param.currentAddress) {
      // 定位位置的纬度
      map.put("plat", param.currentAddress.latitude);
      // 定位位置的经度
      map.put("plng", param.currentAddress.longitude);
    }
    if (null != param.targetAddress) {
      // 目标位置的纬度
      map.put("from_lat", param.targetAddress.latitude);
      // 目标位置的经度
      map.put("from_lng", param.targetAddress.longitude);
      //城市ID
      map.put("cityid", param.targetAddress.cityId);
    }

    map.put("qtype", param.getQueryType());
    getService(RpcAddressService.class, NetCenter.getPoiHost())
            .getRecommendPoiList(ParamUtil.buildCommonParams(getContext(), map), callback);
  }


  @Override
  public void getSuggestPoiList(AddressParam param, String suggestKeyWord,
                                boolean manSearch, ResultCallback<RpcAddress> callback) {
    // suggestKeyWord is sent as query and manSearch as mansearch, 1 for true and 0 for false; a
    // null keyword is still put in the map.
    if (param == null) {
      return;
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", 1);
    // 用户uid
    map.put("passengerid", param.uid);
    // 用户登录token
    map.put("token", param.token);
    // 用户电话号码
    map.put("phone", param.phoneNumber);
    // 面板区分
    map.put("productid", param.productid);
    // 渠道id
    map.put("acckey", param.accKey);
    // 类型
    map.put("qtype", param.getQueryType());
    // 搜索关键字
    map.put("query", suggestKeyWord);
    // 地图类型
    map.put("maptype", param.mapType);
    map.put("sdkmaptype", param.sdkMapType);
    //人工搜索  为1 代表人工搜索
    map.put("mansearch", manSearch ? 1 : 0);
    if (null != param.currentAddress) {
      // 定位位置的纬度
      map.put("plat", param.currentAddress.latitude);
      // 定位位置的经度
      map.put("plng", param.currentAddress.longitude);
    }
    if (null != param.targetAddress) {
      // 目标位置的纬度
      map.put("from_lat", param.targetAddress.latitude);
      // 目标位置的经度
      map.put("from_lng", param.targetAddress.longitude);
      //城市ID
      map.put("cityid", param.targetAddress.cityId);
    }

    getService(RpcAddressService.class, NetCenter.getPoiHost())
      .getSuggestPoiList(ParamUtil.buildCommonParams(getContext(), map), callback);
  }

  /**
   * param.targetAddress fills the from_ fields and the targetAddress argument fills the to_ fields
   * and cityid, so the two must not be swapped; each text field that is null or empty is sent as
   * an empty string rather than left out.
   */
  @Override
  public void uploadPoi(AddressParam param, Address targetAddress, ResultCallback<String> callback) {
    if (param == null) {
      return;
    }
    HashMap<String, Object> params = new HashMap<>();
    params.put("if_version", 1);
    if (null != param.currentAddress) {
      params.put("plat", param.currentAddress.latitude);
      params.put("plng", param.currentAddress.longitude);
    }
    if (null != param.targetAddress) {
      params.put("from_displayname", TextUtils.isEmpty(param.targetAddress.getDisplayName())
              ? "" : param.targetAddress.getDisplayName());
      params.put("from_address", TextUtils.isEmpty(param.targetAddress.getAddress())
              ? "" : param.targetAddress.getAddress());
      params.put("from_lat", param.targetAddress.latitude);
      params.put("from_lng", param.targetAddress.longitude);
      params.put("from_uid", TextUtils.isEmpty(param.targetAddress.uid)
              ? "" : param.targetAddress.uid);
      params.put("from_srctag", TextUtils.isEmpty(param.targetAddress.srcTag)
              ? "" : param.targetAddress.srcTag);
    }
    if (null != targetAddress) {
      params.put("cityid", targetAddress.cityId);
      params.put("to_displayname", TextUtils.isEmpty(targetAddress.getDisplayName())
              ? "" : targetAddress.getDisplayName());
      params.put("to_address", TextUtils.isEmpty(targetAddress.getAddress())
              ? "" : targetAddress.getAddress());
      params.put("to_lat", targetAddress.latitude);
      params.put("to_lng", targetAddress.longitude);
      params.put("to_uid", TextUtils.isEmpty(targetAddress.uid) ? "" : targetAddress.uid);
      params.put("srctag", TextUtils.isEmpty(targetAddress.srcTag) ? "" : targetAddress.srcTag);
    }
    // 本地传秒值给服务端
    params.put("inputtime", System.currentTimeMillis() / 1000);
    // 用户uid
    params.put("passengerid", param.uid);
    // 乘客端传业务线ID
    params.put("productid", param.productid);
    //acckey
    params.put("acckey", param.accKey);
    //mapType
    params.put("maptype", param.mapType);
    //orderType
    params.put("orderType", "-1");
    // 用户登录token
    params.put("token", param.token);
    // 用户电话号码
    params.put("phone", param.phoneNumber);
    // The inputtime put above is whole seconds by integer division, so 1700000000999 ms becomes
    // 1700000000.
    getService(RpcAddressService.class, NetCenter.getPoiHost())
            .uploadPoi(ParamUtil.buildCommonParams(getContext(), params), callback);
  }

  /**
   * On success the response is written to the per-user cache under param.uid before the caller's
   * callback sees it; on failure the cache is left as it was and only the callback is told.
   */
  @Override
  public void getCommonAddress(AddressParam param, ResultCallback<RpcCommonAddress> callback) {
    final HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", "2.0.1");
    // 用户登录token
    map.put("token", param.token);
    //地图类型
    map.put("maptype", param.mapType);
    // 地址类型为 1 或 2 时使用参数的查询类型，否则使用 8
    if (param.addressType == 1
            || param.addressType == 2) {
      map.put("qtype", param.getQueryType());
    } else {
      map.put("qtype", 8);
      Logger.log("添加了QType 未知");
    }
    // The same common-parameter map is passed as both of the first two arguments of
    // getCommonAddress.
    final HashMap<String, Object> commonParams = ParamUtil.buildCommonParams(getContext(), map);
    getService(RpcCommonAddressService.class, NetCenter.getCommonHost())
      .getCommonAddress(commonParams, commonParams,
            new ResultCallback<RpcCommonAddress>() {
              @Override
              public void handleResult(final RpcCommonAddress rpcCommonAddress) {
                handleSuccess(rpcCommonAddress);
              }

              private void handleSuccess(final RpcCommonAddress rpcCommonAddress) {
                LogUtils.log("TAG_ADDRESS",
                                               "Get rpcCommonAddress:%s", rpcCommonAddress);
                // A null response is stored too: Gson writes it as the text null, and a later
                // getCommonAddressCache reads that back as null.
                setCommonAddressCache(param.uid, rpcCommonAddress);
                if (callback != null) {
                  callback.onSuccess(rpcCommonAddress);
                }
              }

              @Override
              public void handleFailure(final IOException e) {
                if (callback != null) {
                  callback.onFailure(e);
                }
              }
            });
  }

  /**
   * Only addressType 3 or 4 adds a name, read from string resources; for any other type the map
   * has no name, so the cache loop below removes nothing and the appended entry gets a null name.
   */
  @Override
  public void setCommonAddress(final AddressParam param,
      final Address address, ResultCallback<RpcCommonAddress> callback) {
    final HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", "2.0.1");
    Logger.log("update 接口添加了 if_version");
    Logger.log("添加了UID");
    // 用户登录token
    map.put("token", param.token);
    //地图类型
    map.put("maptype", param.mapType);

    // When address is null, only if_version, token, maptype and possibly name are sent, and the
    // success path only removes the entry with that name.
    if (null != address) {
      // 城市id
      map.put("cityid", address.cityId);
      // 地址类型
      map.put("cotype", address.cotype);
      // 地址名字
      map.put("displayname", address.getDisplayName());
      // 地址
      map.put("addr", address.getAddress());
      // 纬度
      map.put("lat", address.latitude);
      // 经度
      map.put("lng", address.longitude);
      // uid
      map.put("uid",address.uid);
      // srctag
      map.put("srctag", address.srcTag);
    }
    // 习惯用名
    if(param.addressType == 3){
      map.put("name", getContext().getString(R.string.poi_one_address_home_param));
    } else if(param.addressType == 4) {
      map.put("name", getContext().getString(R.string.poi_one_address_company_param));
    }
    getService(RpcCommonAddressService.class, NetCenter.getCommonHost())
      .setCommonAddress(ParamUtil.buildCommonParams(getContext(), map),
        new ResultCallback<String>() {
          @Override
          public void handleResult(String s) {
            handleSuccess(s);
          }

          private void handleSuccess(final String s) {
            // The cache is patched locally rather than fetched again: a missing cache starts as an
            // empty result with errno 0, and a null list is replaced by an empty one, so the
            // iteration and add below never meet null.
            RpcCommonAddress rpcCommonAddress = getCommonAddressCache(param.uid);
            if (rpcCommonAddress == null) {
              rpcCommonAddress = new RpcCommonAddress();
              rpcCommonAddress.errno = 0;
            }
            if (rpcCommonAddress.commonAddresses == null) {
              rpcCommonAddress.commonAddresses = new ArrayList<>();
            }
            Iterator<CommonAddress> iterator = rpcCommonAddress.commonAddresses.iterator();
            while (iterator.hasNext()) {
              CommonAddress ca = iterator.next();
              if (ca == null || TextUtils.isEmpty(ca.name)) {
                continue;
              }
              // Removes every cached entry whose name equals the sent name, so saving the same
              // type twice leaves one entry of that name; null entries and entries with empty
              // names are kept.
              if (ca.name.equals(map.get("name"))) {
                iterator.remove();
              }
            }
            if (address != null) {
              CommonAddress common = new CommonAddress();
              common.cityId = address.cityId;
              common.cityName = address.cityName;
              common.name = (String) map.get("name");
              common.displayName = address.getDisplayName();
              common.address = address.getAddress();
              // Joins address and display name with a bar, e.g. address "12 Main St" and display
              // name "Station" give "12 Main St|Station".
              common.addressDetail = common.address + "|" + common.displayName;
              common.latitude = address.latitude;
              common.longitude = address.longitude;
              rpcCommonAddress.commonAddresses.add(common);
            }

            // The cache is written before the callback, so a read made from onSuccess already sees
            // the new list.
            setCommonAddressCache(param.uid, rpcCommonAddress);
            if (callback != null) {
              callback.onSuccess(rpcCommonAddress);
            }
          }

          @Override
          public void handleFailure(IOException e) {
            if (callback != null) {
              callback.onFailure(e);
            }
          }
        });
  }

  /**
   * Sends only if_version, token and the name to delete; on success the cache is trimmed the same
   * way as in setCommonAddress, but nothing is added.
   */
  @Override
  public void deleteCommonAddress(AddressParam param, String name,
                                  final ResultCallback<RpcCommonAddress> callback) {
    final HashMap<String, Object> map = new HashMap<>();
    map.put("if_version", "2.0.1");
    // 用户登录token
    map.put("token", param.token);
    // 地址类型
    map.put("name", name);
    getService(RpcCommonAddressService.class, NetCenter.getCommonHost())
        .deleteAddress(ParamUtil.buildCommonParams(getContext(), map),
                  new ResultCallback<DeleteHomeAndCompanyAddress>() {
                    @Override
                    public void handleResult(DeleteHomeAndCompanyAddress s) {
                      handleSuccess(s);
                    }

                    private void handleSuccess(DeleteHomeAndCompanyAddress s) {
                      // The DeleteHomeAndCompanyAddress result is not inspected; any successful
                      // response removes every cached entry with that name, and a null name
                      // removes none.
                      RpcCommonAddress rpcCommonAddress = getCommonAddressCache(param.uid);
                      if (rpcCommonAddress == null) {
                        rpcCommonAddress = new RpcCommonAddress();
                        rpcCommonAddress.errno = 0;
                      }
                      if (rpcCommonAddress.commonAddresses == null) {
                        rpcCommonAddress.commonAddresses = new ArrayList<>();
                      }

                      Iterator<CommonAddress> iterator =
                              rpcCommonAddress.commonAddresses.iterator();
                      while (iterator.hasNext()) {
                        CommonAddress ca = iterator.next();
                        if (ca == null || TextUtils.isEmpty(ca.name)) {
                          continue;
                        }
                        if (ca.name.equals(map.get("name"))) {
                          iterator.remove();
                        }
                      }

                      setCommonAddressCache(param.uid, rpcCommonAddress);
                      if (callback != null) {
                        callback.onSuccess(rpcCommonAddress);
                      }
                    }

                    @Override
                    public void handleFailure(IOException e) {
                      if (callback != null) {
                        callback.onFailure(e);
                      }
                    }
                  });
  }

  /**
   * Reads the JSON stored under COMMON_PRE_KEY plus uid, e.g. uid "42" gives key ADDRESS42, and
   * returns null when nothing is stored or Gson rejects the text; the parse error is only printed.
   */
  @Override
  public RpcCommonAddress getCommonAddressCache(String uid) {
    String cacheJson = PoiStore.getInstance(getContext())
        .getString(COMMON_PRE_KEY + uid, "");
    if (TextUtils.isEmpty(cacheJson)) {
      return null;
    }
    Gson gson = new Gson();
    RpcCommonAddress rpcCommonAddress = null;
    try {
      rpcCommonAddress = gson.fromJson(cacheJson, RpcCommonAddress.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return rpcCommonAddress;
  }

  /**
   * Overwrites the whole entry for this uid with the serialized result; a null uid still yields a
   * key, ADDRESSnull, by string concatenation.
   */
  public void setCommonAddressCache(String uid, RpcCommonAddress rpcCommonAddress) {
    Gson gson = new Gson();
    PoiStore.getInstance(getContext())
        .putString(COMMON_PRE_KEY + uid, gson.toJson(rpcCommonAddress));
  }

  /**
   * Used by both common-address cache methods; as an instance field it is set before any method of
   * the object runs, even though it is declared after them.
   */
  private final String COMMON_PRE_KEY = "ADDRESS";

  /**
   * Ignores addresses whose display name or address is null or empty. Otherwise it removes cached
   * entries with the same display name, puts the new address at index 0 and cuts the list to 15.
   * With 15 distinct entries, a new address makes 16 and the last, oldest one is dropped;
   * re-selecting a cached address just moves it to the front.
   */
  @Override
  public void putSelectedAddressCache(Address address) {
    if (address == null || TextUtils.isEmpty(address.getDisplayName())
        || TextUtils.isEmpty(address.getAddress())) {
      return;
    }
    ArrayList<Address> selectedAddressCache = getSelectedAddressesCache();
    if (selectedAddressCache == null) {
      selectedAddressCache = new ArrayList<>();
    }
    Iterator<Address> iterator = selectedAddressCache.iterator();
    while (iterator.hasNext()) {
      Address cacheAddress = iterator.next();
      String cacheADN = null;
      if (cacheAddress != null) {
        cacheADN = cacheAddress.getDisplayName();
      }
      if (cacheADN != null && cacheADN.equals(address.getDisplayName())) {
        //去除displayName相同的items
        iterator.remove();
      }
    }
    // Inserting at index 0 keeps the list newest first, which the cut below relies on to drop the
    // oldest entries.
    selectedAddressCache.add(0, address);

    final int MAX_CACHE_SIZE = 15;
    if (selectedAddressCache.size() > MAX_CACHE_SIZE) {
      saveSelectedAddressesCache(
          selectedAddressCache.subList(0, MAX_CACHE_SIZE));
    } else {
      saveSelectedAddressesCache(selectedAddressCache);
    }
  }

  /**
   * Replaces the whole stored list in one write under SELECTED_ADDRESS_KEY.
   */
  private void saveSelectedAddressesCache(List<Address> addresses) {
    Gson gson = new Gson();
    PoiStore.getInstance(getContext())
        .putString(SELECTED_ADDRESS_KEY, gson.toJson(addresses));
  }

  private final String SELECTED_ADDRESS_KEY = "SELECTED_ADDRESSES";

  /**
   * Returns null rather than an empty list when nothing is stored or the JSON fails to parse; the
   * TypeToken keeps the element type, so Gson builds Address objects and not maps.
   */
  @Override
  public ArrayList<Address> getSelectedAddressesCache() {
    String cacheJson = PoiStore.getInstance(getContext())
        .getString(SELECTED_ADDRESS_KEY, "");
    if (TextUtils.isEmpty(cacheJson)) {
      return null;
    }
    Gson gson = new Gson();
    ArrayList<Address> cacheAddresses = null;
    try {
      cacheAddresses = gson.fromJson(cacheJson, new TypeToken<ArrayList<Address>>()
      {}.getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return cacheAddresses;
  }

  /**
   * The key is the prefix followed by cityId and qtype as decimal text, e.g. cityId 5 and qtype 2
   * give RECOMMEND_POI52; a null list removes the key, while an empty list is stored as [].
   */
  @Override
  public void setRecommendPoiCache(int cityId, int qtype, ArrayList<Address> recommendAddress) {
    final String key = "RECOMMEND_POI" + cityId + qtype;
    PoiStore cacheManager = PoiStore.getInstance(getContext());
    // 没有推荐列表，清除缓存
    if (recommendAddress == null) {
      cacheManager.remove(key);
    } else {
      Gson gson = new Gson();
      cacheManager.putString(key, gson.toJson(recommendAddress));
    }
  }

  /**
   * Uses the same key scheme as setRecommendPoiCache, so the two must change together; returns
   * null for a missing or removed key or unparsable JSON.
   */
  @Override
  public ArrayList<Address> getRecommendPoisCache(int cityId, int qtype) {
    final String key = "RECOMMEND_POI" + cityId + qtype;
    PoiStore cacheManager = PoiStore.getInstance(getContext());
    String cacheJson = cacheManager.getString(key, "");
    if (TextUtils.isEmpty(cacheJson)) {
      return null;
    }
    Gson gson = new Gson();
    ArrayList<Address> cacheAddresses = null;
    try {
      cacheAddresses = gson.fromJson(cacheJson, new TypeToken<ArrayList<Address>>()
      {}.getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
    return cacheAddresses;
  }
}
