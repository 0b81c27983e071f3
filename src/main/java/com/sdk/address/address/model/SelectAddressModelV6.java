/*
 * Serves an address-selection screen as a model that turns its requests into asynchronous calls on
 * a POI API object and an address repository, passing each outcome to a caller's ResultCallback or
 * IHttpListener. Several request methods first overwrite the parameter's current address with the
 * device's last known effective location through fillCurrentLocation, so that step runs before the
 * request is issued. Recommendation and suggestion results go either straight to the caller or
 * through data-store handlers, depending on address type and the isAllowDataStore flag, with
 * timing recorded on the parameter's tracker. Setting or deleting a common address goes through
 * the repository, after which its cached RpcCommon is re-read and returned.
 */
package com.sdk.address.address.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.R;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.report.feedback.FeedDialogConfig;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiReportParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.GuessDestSwitchInfo;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.poidetail.PoiDetailParam;
import com.sdk.poibase.sse.ISseListener;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;

public class SelectAddressModelV6 extends PoiSelectBaseModel implements ISelectAddressModelV6 {
	/**
	 * Built once in the constructor from the test flag; every network call in this class goes
	 * through it, and several methods return early without invoking any callback when it is null.
	 */
	public final IPoiBaseApi api;
	/**
	 * Shared instance from AddressRepository.getInstance; holds the cached common addresses that
	 * getCommonAddressCache returns and that setCommonAddress and deleteCommonAddress read back
	 * after a successful batch update.
	 */
	public final AddressRepository repository;
	public final Context context;
	/**
	 * The test flag only selects which API instance the factory builds; the context is stored for
	 * the last-known-location lookup in fillCurrentLocation.
	 */
	public SelectAddressModelV6(Context context, boolean test) {
		super(context);
		this.context = context;
		api = PoiBaseApiFactory.createDidiApi(context, test);
		repository = AddressRepository.getInstance(context);
	}

	/**
	 * Replaces param.currentAddress with a new RpcPoiBaseInfo holding the last known latitude and
	 * longitude, keeping only city_id and city_name from the previous value, so any other fields
	 * of the old address are dropped. Nothing changes when the context is null or there is no
	 * effective location. Example: an address in city 1 at (0, 0) with a last fix of (39.9, 116.4)
	 * becomes city 1 at (39.9, 116.4).
	 */
	public final void fillCurrentLocation(PoiSelectParam param) {
		if (context != null) {
			DIDILocation lastLoc = DIDILocationManager.getInstance(context).getLastKnownLocation();

			if (lastLoc != null && lastLoc.isEffective()) {
				RpcPoiBaseInfo currentPoiBaseInfo = new RpcPoiBaseInfo();
				currentPoiBaseInfo.lat=lastLoc.getLatitude();
				currentPoiBaseInfo.lng=lastLoc.getLongitude();
				// Read before the assignment below, because param.currentAddress is then
				// overwritten with the new object.
				RpcPoiBaseInfo currentAddress = param.currentAddress;
				if (currentAddress != null) {
					currentPoiBaseInfo.city_id = currentAddress.city_id;
					currentPoiBaseInfo.city_name = currentAddress.city_name;
				}
				param.currentAddress = currentPoiBaseInfo;
			}

		}
	}

	@Override
	public RpcCommon getCommonAddressCache(String uid) {
		// Reads only the repository's cache for this uid; no request is made.
		return repository.getRpcCommon(uid);
	}

	@Override
	public void uploadPoi(PoiSelectParam param, RpcPoi target, ResultCallback<String> resultCallback){

	}

	/**
	 * Forwards param unchanged, without filling the current location, and passes on the raw
	 * RpcRecSug; with a null listener the outcome is discarded.
	 */
	@Override
	public void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> httpListener) {
		api.getCommonAddress(param, new IHttpListener<RpcRecSug>() {
			@Override
			public void onSuccess(RpcRecSug rpcRecSug) {
				if (httpListener != null) {
					httpListener.onSuccess(rpcRecSug);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (httpListener != null) {
					httpListener.onFail(e);
				}
			}
		});
	}
	@Override
	public void getCommonAddress(PoiSelectParam param, final ResultCallback<RpcCommon> resultCallback) {
		// A null param or api returns without invoking the callback, so the caller never hears
		// back.
		if (param == null || api == null) {
			return;
		}
        fillCurrentLocation(param);
		api.getCommonAddress(param, new IHttpListener<RpcRecSug>() {
			@Override
			public void onSuccess(RpcRecSug recSug) {
				if (resultCallback != null) {
					// A null response is passed on as a null RpcCommon rather than as an empty
					// list.
					if (recSug == null){
						resultCallback.onSuccess(null);
						return;
					}
					RpcCommon rpcCommon = new RpcCommon();
					rpcCommon.commonAddresses = new ArrayList<>();
					// Home and company are each added only when conversion yields a non-null
					// entry, home first, with the names replaced by localized strings and the
					// types set to 3 and 4. With only a company POI, the list holds one entry of
					// type 4.
					RpcCommonPoi homeRpcCommonPoi = AddressConvertUtil.toCommonPoi(recSug.home_poi);
					if (homeRpcCommonPoi != null){
						homeRpcCommonPoi.name = getContext().getString(R.string.poi_one_address_home);
						homeRpcCommonPoi.type = 3;
						rpcCommon.commonAddresses.add(homeRpcCommonPoi);
					}

					RpcCommonPoi companyRpcPoi = AddressConvertUtil.toCommonPoi(recSug.company_poi);
					if (companyRpcPoi != null) {
						companyRpcPoi.name = getContext().getString(R.string.poi_one_address_company);
                        companyRpcPoi.type = 4;
						rpcCommon.commonAddresses.add(companyRpcPoi);
					}

					resultCallback.onSuccess(rpcCommon);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
			}
		});
	}

	@Override
	public void getGeocodeResult(PoiSelectParam param, RpcPoi poi, final ResultCallback<RpcRecSug> resultCallback) {
		// Returns without calling back when any of param, poi or api is null.
		if (param == null || poi == null || api == null) {
			return;
		}
        fillCurrentLocation(param);
        api.getGeocodeResult(param, poi, new IHttpListener<RpcRecSug>() {
			@Override
			public void onSuccess(RpcRecSug rpcRecSug) {
				if (resultCallback != null) {
					resultCallback.onSuccess(rpcRecSug);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
			}
		});
	}

	@Override
	public void getRecommendPoiList(PoiSelectParam selectParam, final ResultCallback<RpcRecSug> resultCallback) {
		if (selectParam == null || api == null) {
			return;
		}
		fillCurrentLocation(selectParam);
		// true marks this as a recommendation request; getSuggestPoiList passes false.
		if (null != selectParam.recSugTrack) {
			selectParam.recSugTrack.recordStartReqTime(true);
		}
		api.getRecommendList(selectParam, new IHttpListener<RpcRecSug>() {
			@Override
			public void onSuccess(RpcRecSug recSug) {
				// Reference point for the result handlers: searchTargetAddress wins over
				// currentAddress, and latLng stays null when neither is set. currentAddress here
				// is the object fillCurrentLocation may just have replaced.
				LatLng latLng = null;
				if (selectParam.searchTargetAddress != null){
					latLng = new LatLng(selectParam.searchTargetAddress.lat, selectParam.searchTargetAddress.lng);
				}else if(selectParam.currentAddress != null){
					latLng = new LatLng(selectParam.currentAddress.lat, selectParam.currentAddress.lng);
				}
				String uid = selectParam.getUserInfoCallback.getUid();
				// Favorites processing runs on every successful response, tagged "rec", before the
				// branch on address type.
				handleFavoritesData(selectParam, "rec", recSug, uid);
				// Address types 5, 2 and 1 go through handleSuccessRec; other types go through the
				// data-store handler only when isAllowDataStore is set, and otherwise the raw
				// response is delivered.
				if (selectParam.addressType == 5 || selectParam.addressType == 2 || selectParam.addressType == 1){
					handleSuccessRec(recSug, selectParam.addressType, selectParam.city_id, selectParam.getUserInfoCallback.getUid(), latLng, resultCallback);
				}else {
					if (isAllowDataStore){
						handleSuccessRecDataStore(recSug, selectParam.addressType, selectParam.city_id, getPhone(selectParam), latLng, resultCallback);
					}else {
						if (resultCallback != null) {
							resultCallback.onSuccess(recSug);
						}
					}
				}
				// Completion time is recorded after the result has been dispatched, on both the
				// success and the failure path.
				if (null != selectParam.recSugTrack) {
					selectParam.recSugTrack.recordRenderingCompletionTime();
				}

			}

			@Override
			public void onFail(IOException e) {
				// For the same three address types, a tracking event with fixed values is recorded
				// before the failure is forwarded.
				if (selectParam.addressType == 5 || selectParam.addressType == 2 || selectParam.addressType == 1){
					PoiSelectorAddressTrack.trackRecDataStore(-1, "", false, false, -200);
				}
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
				if (null != selectParam.recSugTrack) {
					selectParam.recSugTrack.recordRenderingCompletionTime();
				}
			}
		});
	}

	@Override
	public void getSuggestPoiList(PoiSelectParam selectParam, final ResultCallback<RpcRecSug> resultCallback) {
		if (selectParam == null || api == null) {
			return;
		}
		fillCurrentLocation(selectParam);
		if (null != selectParam.recSugTrack) {
			selectParam.recSugTrack.recordStartReqTime(false);
		}
		api.getTextSearchList(selectParam, new IHttpListener<RpcRecSug>() {
			@Override
			public void onSuccess(RpcRecSug recSug) {
				// The response language is pushed to the feedback dialog config whenever a
				// non-null response arrives, whatever the data-store setting.
				if (recSug != null) {
					FeedDialogConfig.INSTANCE.setLang(recSug.lang);
				}
				// With the data store allowed, favorites handling runs and then
				// handleSuccessSugDataStore receives the query and reference point and takes over
				// delivering the result; otherwise the raw response goes straight to the callback.
				if (isAllowDataStore == true){
					LatLng latLng = null;
					if (selectParam.searchTargetAddress != null){
						latLng = new LatLng(selectParam.searchTargetAddress.lat, selectParam.searchTargetAddress.lng);
					}else if(selectParam.currentAddress != null){
						latLng = new LatLng(selectParam.currentAddress.lat, selectParam.currentAddress.lng);
					}
					handleFavoritesData(selectParam, "sug", recSug, selectParam.getUserInfoCallback.getUid());
					handleSuccessSugDataStore(recSug, selectParam.addressType, selectParam.city_id, getPhone(selectParam), selectParam.query, latLng, resultCallback);
				}else {
					if (resultCallback != null) {
						resultCallback.onSuccess(recSug);
					}
				}
				if (null != selectParam.recSugTrack) {
					selectParam.recSugTrack.recordRenderingCompletionTime();
				}
			}

			@Override
			public void onFail(IOException e) {
				// In data-store mode the failure is handed to handleFailSugDataStore together with
				// the query instead of being forwarded directly.
				if (isAllowDataStore == true){
					LatLng latLng = null;
					if (selectParam.searchTargetAddress != null){
						latLng = new LatLng(selectParam.searchTargetAddress.lat, selectParam.searchTargetAddress.lng);
					}else if(selectParam.currentAddress != null){
						latLng = new LatLng(selectParam.currentAddress.lat, selectParam.currentAddress.lng);
					}
					handleFailSugDataStore(selectParam.addressType, selectParam.city_id, getPhone(selectParam), latLng, resultCallback, e, selectParam.query);
				}else {
					if (resultCallback != null) {
						resultCallback.onFailure(e);
					}
				}
				if (null != selectParam.recSugTrack) {
					selectParam.recSugTrack.recordRenderingCompletionTime();
				}
			}
		});
	}

	@Override
	public void getSearchAgent(PoiSelectParam param, ISseListener<RpcRecSug> sseListener) {
		if (param == null) {
			return;
		}
		// The SSE listener is handed straight to the API; a null api skips both the location fill
		// and the request.
		if (api != null) {
			fillCurrentLocation(param);
			api.searchAgent(param, sseListener);
		}
	}

	@Override
	public void setCommonAddress(PoiSelectParam selectParam, RpcPoi rpcPoi, final ResultCallback<RpcCommon> resultCallback) {
        if (selectParam == null) {
            return;
        }
		fillCurrentLocation(selectParam);
		// The batch update receives selectParam after its current address was refreshed above.
		repository.batchUpdateHcInfoUpdate(selectParam, rpcPoi, new OnBatchAddressListener(){
			@Override
			public void onBatchAddressFail(IOException exception) {
				// Network exceptions get the network error toast and every other failure gets the
				// generic message; the callback is notified in both cases.
				if (NetUtil.isNetException(exception)) {
					ToastHelper.showShortError(getContext(), R.string.poi_one_address_error_net);
				} else {
					ToastHelper.showShortError(getContext(), R.string.poi_one_address_error_message);
				}
				if(resultCallback != null) {
					resultCallback.onFailure(exception);
				}
			}

			@Override
			public void onBatchAddressSuccess(BatchAddressResult result) {
				// A toastTextRes of 0 means no custom text, so the default update-success string
				// is shown.
				ToastHelper.showShortCompleted(getContext(), selectParam.toastTextRes == 0 ? R.string.poi_one_address_update_address_succ : selectParam.toastTextRes);
				// The batch result itself is not used; the caller receives the repository's cached
				// common addresses for this uid.
				RpcCommon rpcCommon = repository.getRpcCommon(selectParam.getUserInfoCallback.getUid());
				if(resultCallback != null) {
					resultCallback.onSuccess(rpcCommon);
				}
			}
		});
	}

	@Override
	public void deleteCommonAddress(AddressParam wsgCommonParam, String uid, final ResultCallback<RpcCommon> resultCallback) {
        if (null == wsgCommonParam) {
            return;
        }
		// Converted to a PoiSelectParam for the repository; unlike setCommonAddress, no current
		// location is filled and no toast is shown.
		PoiSelectParam poiSelectParam = ParamUtil.getPoiSelectParamFromAddressParam(wsgCommonParam);
		repository.batchUpdateHcInfoDelete(poiSelectParam, new OnBatchAddressListener() {

			@Override
			public void onBatchAddressFail(IOException E) {
				if (resultCallback != null) {
					resultCallback.onFailure(E);
				}
			}

			@Override
			public void onBatchAddressSuccess(BatchAddressResult result) {
				// The uid comes from the original AddressParam, and the caller receives the
				// repository cache, not the batch result.
				RpcCommon rpcCommon = repository.getRpcCommon(wsgCommonParam.getUserInfoCallback.getUid());
				if (resultCallback != null) {
					resultCallback.onSuccess(rpcCommon);
				}
			}
		});
	}

	@Override
	public void guessDestSwitch(PoiSelectParam<?, ?> selectParam, boolean flag, @Nullable IHttpListener<GuessDestSwitchInfo> listener) {
		if (null != selectParam && api != null) {
			GuessDestSwitchParam param = new GuessDestSwitchParam();
			// The request mode is fixed at 1, and the boolean flag is sent as 1 or 0.
			param.modeType = 1;
			param.flag = flag ? 1 : 0;
			param.cityId = selectParam.city_id;
			param.accKey = selectParam.accKey;
			param.productid = selectParam.productid;
			// Token and user id stay unset when there is no user-info callback; the listener may
			// be null and is passed through as is.
			if (null != selectParam.getUserInfoCallback) {
				param.token = selectParam.getUserInfoCallback.getToken();
				param.userId = selectParam.getUserInfoCallback.getUid();
			}
			api.guessDestSwitch(param, listener);
		}
	}

	@Override
	public void getEndInfo(DestinationPointParam param, final ResultCallback<DestinationPointInfo> resultCallback){
		// Unlike the search methods, neither param nor api is checked before the call, so callers
		// must pass a usable param; the outcome is passed on unchanged.
		api.getDestationPoint(param, new IHttpListener<DestinationPointInfo>() {
			@Override
			public void onSuccess(DestinationPointInfo destinationPointInfo) {
				if (resultCallback != null) {
					resultCallback.onSuccess(destinationPointInfo);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
			}
		});
	}

	@Override
	public void clearHistory(PoiSelectParam param, final ResultCallback<HttpResultBase> resultCallback) {
		// The server's HttpResultBase is passed on as is; the current location is not filled for
		// this request.
		api.clearHistory(param, new IHttpListener<HttpResultBase>() {
			@Override
			public void onSuccess(HttpResultBase httpResultBase) {
				if (resultCallback != null) {
					resultCallback.onSuccess(httpResultBase);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
			}
		});
	}

	@Override
	public void getPoiDetail(PoiSelectParam param, RpcPoi poiInfo, final ResultCallback<PoiDetailInfo> resultCallback) {
		// The detail request is built from the selection parameters, and the chosen POI is then
		// attached to it.
		PoiDetailParam poiDetailParam = PoiDetailParam.convertFromPoiSelectParam(param);
		poiDetailParam.poiInfo = poiInfo;
		api.getPoiDetail(poiDetailParam, new IHttpListener<PoiDetailInfo>() {
			@Override
			public void onSuccess(PoiDetailInfo poiDetailInfo) {
				if (resultCallback != null) {
					resultCallback.onSuccess(poiDetailInfo);
				}
			}

			@Override
			public void onFail(IOException e) {
				if (resultCallback != null) {
					resultCallback.onFailure(e);
				}
			}
		});
	}
	@Override
	public void syncCommonAddress(PoiSelectParam param, boolean upload, final ResultCallback<HttpResultBase> resultCallback) {
		if (param == null) {
			return;
		}
		// The upload flag goes to the repository unchanged; on success the callback gets an
		// HttpResultBase built from the batch result rather than from the repository cache.
		repository.batchUpdateHcInfoSync(param, upload, new OnBatchAddressListener() {
			@Override
			public void onBatchAddressFail(IOException exception) {
				if (resultCallback != null) {
					resultCallback.onFailure(exception);
				}
			}

			@Override
			public void onBatchAddressSuccess(BatchAddressResult result) {
				if (resultCallback != null) {
					HttpResultBase resultBase = new HttpResultBase();
					// The batch result's code and message are passed on as errno and errmsg inside a
					// success callback.
					resultBase.errno = result.code;
					resultBase.errmsg = result.message;
					resultCallback.onSuccess(resultBase);
				}
			}
		});
	}

    /**
     * rpcPoi.base_info is read before anything else, so rpcPoi and its base_info must be non-null,
     * and param is dereferenced throughout the channel branch.
     */
    @Override
    public void poiDelete(PoiSelectParam param, RpcPoi rpcPoi, final ResultCallback<HttpResultBase> resultCallback) {
		// 渠道类型：上报关闭该渠道
		if (BlockUtils.INSTANCE.isChannelType(rpcPoi.base_info.type)) {
			// The report copies the caller's identity and request settings from param; the uid
			// fills both passengerId and userId, and the POI id serves as the channel id, sent
			// with status off.
			final PoiReportParam reportParam = new PoiReportParam();
			if (null != param.getUserInfoCallback) {
				reportParam.passengerId = param.getUserInfoCallback.getUid();
				reportParam.token = param.getUserInfoCallback.getToken();
				reportParam.userId = param.getUserInfoCallback.getUid();
			}
			reportParam.productid = param.productid;
			reportParam.accKey = param.accKey;
			reportParam.mapType = param.mapType;
			reportParam.coordinateType = param.coordinateType;
			reportParam.requesterType = param.requesterType;
			reportParam.callerId = param.callerId;
			reportParam.passengerType = param.passengerType;
			reportParam.lang = param.lang;
			reportParam.channelId = rpcPoi.base_info.poi_id;
			reportParam.requestScene = "sug_channel_info";
			reportParam.channelStatus = "off";
			// Both branches pass on the HttpResultBase or the failure in the same way, so the
			// caller cannot tell which request ran.
			api.report(reportParam, new IHttpListener<HttpResultBase>() {
				@Override
				public void onSuccess(HttpResultBase httpResultBase) {
					if (resultCallback != null) {
						resultCallback.onSuccess(httpResultBase);
					}
				}

				@Override
				public void onFail(IOException e) {
					if (resultCallback != null) {
						resultCallback.onFailure(e);
					}
				}
			});
		} else {
			// 地址删除
			api.poiDelete2(param, rpcPoi, new IHttpListener<HttpResultBase>() {
				@Override
				public void onSuccess(HttpResultBase httpResultBase) {
					if (resultCallback != null) {
						resultCallback.onSuccess(httpResultBase);
					}
				}

				@Override
				public void onFail(IOException e) {
					if (resultCallback != null) {
						resultCallback.onFailure(e);
					}
				}
			});
		}
    }

	@Override
	public void recordClickPoi(PoiSelectParam param, RpcPoi rpcPoi) {
		// Returns without sending anything when param, rpcPoi or api is null.
		if (param == null || rpcPoi ==null || api ==null){
			return;
		}
		// Both listener methods are empty, so the outcome of recording the click is never reported
		// to anyone.
		api.recordClickPoi(param, rpcPoi, new IHttpListener<HttpResultBase>() {
			@Override
			public void onSuccess(HttpResultBase httpResultBase) {

			}

			@Override
			public void onFail(IOException e) {

			}
		});
	}
}
