/*
 * Fills the caller's map with one RouterMeta per registered implementation, keyed by the interface
 * or base class it is filed under. Every entry takes the same three steps. First, a fresh meta
 * comes from RouterMeta.e(6). Next, the implementation is attached either through d, with its
 * class, a new generated proxy instance and a name, or through
 * RefreshCommunicationCallback.bindImpl with NimbleDataGenerator.class and "nimble". Last, key,
 * meta and map go to the inherited put. The class keeps no fields: all state lives in the map
 * passed to load, and entries reach it in the order the calls appear.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.proxy.com_zenvinia_onecar_navigation_KFDCNavigationInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_SchemeDispatcherResult;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_BusinessEntranceInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_BusinessPrivacyInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_HomePageInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_KFFrameNavigationInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_KFWebNavigationInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_navigation_interceptor_DrnNavigationInterceptor;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_scheme_wx_WxEventHandler;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_swarm_AuthenticationServiceImpl;
import com.didi.drouter.proxy.com_zenvinia_sdk_app_swarm_ScreenshotServiceImpl;
import com.didi.drouter.proxy.com_zenvinia_sdk_push_MessageCenterDataGenerator;
import com.didi.drouter.proxy.com_zenvinia_travel_psnger_drouter_ProcessOrderServiceImpl;
import com.didi.drouter.proxy.com_lorretro_djcar_common_router_KFDJNavigationInterceptor;
import com.didi.drouter.proxy.com_lorretro_sfcar_business_KFSFCNavigationInterceptor;
import com.didi.drouter.store.MetaLoader;
import com.didi.drouter.store.RouterMeta;
import com.didi.sdk.apollo.ApolloDataGenerator;
import com.didi.sdk.app.scheme.ISchemeDispatcherResult;
import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.CitySelectDataGenerator;
import com.didi.sdk.data.CountryDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.IDGenerator;
import com.didi.sdk.data.LocationDataGenerator2;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.messagecenter.AbsMessageCenterDataGenerator;
import com.didi.sdk.nation.AppFrameDataGenerator;
import com.didi.sdk.nimble.AbsNimbleDataGenerator;
import com.didi.sdk.omega.OmegaDataGenerator;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.push.dpush.DiDiPushDataGenerator;
import com.didi.sdk.rpc.RpcDataGenerator;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didichuxing.swarm.toolkit.AuthenticationService;
import com.didichuxing.swarm.toolkit.ScreenshotService;
import com.zenvinia.onecar.navigation.KFDCNavigationInterceptor;
import com.zenvinia.sdk.app.SchemeDispatcherResult;
import com.zenvinia.sdk.app.navigation.interceptor.BusinessEntranceInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.BusinessPrivacyInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.HomePageInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.KFFrameNavigationInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.KFWebNavigationInterceptor;
import com.zenvinia.sdk.app.navigation.interceptor.DrnNavigationInterceptor;
import com.zenvinia.sdk.app.scheme.wx.WxEventHandler;
import com.zenvinia.sdk.app.swarm.AuthenticationServiceImpl;
import com.zenvinia.sdk.app.swarm.ScreenshotServiceImpl;
import com.zenvinia.sdk.push.MessageCenterDataGenerator;
import com.zenvinia.sdk.push.nimble.NimbleDataGenerator;
import com.zenvinia.travel.psnger.drouter.ProcessOrderServiceImpl;
import com.zenvinia.travel.psnger.drouter.service.IProcessOrderService;
import com.lorretro.djcar.common.router.KFDJNavigationInterceptor;
import com.lorretro.sfcar.business.KFSFCNavigationInterceptor;

import java.util.Map;

import util.RefreshCommunicationCallback;

/**
 * put comes from MetaLoader, so load is the only member defined here.
 */
public class ServiceLoader extends MetaLoader {
    /**
     * The map parameter is a raw Map, so nothing at compile time checks what put stores in it.
     */
    @Override
    public void load(Map map) {
        // Every meta in this loader is created with the same argument 6. ApolloDataGenerator gets
        // only the bindImpl entry, with no MessageCenterDataGenerator entry under its key.
        RouterMeta meta = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta, NimbleDataGenerator.class, "nimble");
        put(ApolloDataGenerator.class, meta, map);
        // SchemeDispatcherResult is attached with an empty name, as are all the other
        // non-generator services below. Only the MessageCenterDataGenerator entries attached
        // through d pass "nimble".
        RouterMeta meta1 = RouterMeta.e(6);
        meta1.d(SchemeDispatcherResult.class, new com_zenvinia_sdk_app_SchemeDispatcherResult(), "");
        put(ISchemeDispatcherResult.class, meta1, map);
        // Most data generator keys now get a pair of entries in a row: first a meta holding
        // MessageCenterDataGenerator, then a bindImpl meta with NimbleDataGenerator, both under
        // "nimble". For AppDataGenerator that is meta2, then meta3, put with the same key.
        RouterMeta meta2 = RouterMeta.e(6);
        meta2.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(AppDataGenerator.class, meta2, map);
        // This is the second AppDataGenerator entry. Keep each pair adjacent and in this order,
        // since put alone decides how a repeated key is stored.
        RouterMeta meta3 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta3, NimbleDataGenerator.class, "nimble");
        put(AppDataGenerator.class, meta3, map);
        // Each d call builds a new com_zenvinia_sdk_push_MessageCenterDataGenerator instance, so
        // no two entries share one proxy object.
        RouterMeta meta4 = RouterMeta.e(6);
        meta4.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(BuildDataGenerator.class, meta4, map);
        RouterMeta meta5 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta5, NimbleDataGenerator.class, "nimble");
        put(BuildDataGenerator.class, meta5, map);
        // CityDataGenerator follows the same pair pattern: meta6 with MessageCenterDataGenerator,
        // then meta7 from bindImpl.
        RouterMeta meta6 = RouterMeta.e(6);
        meta6.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(CityDataGenerator.class, meta6, map);
        RouterMeta meta7 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta7, NimbleDataGenerator.class, "nimble");
        put(CityDataGenerator.class, meta7, map);
        // CitySelectDataGenerator and CountryDataGenerator break the pairing. Each gets only the
        // bindImpl entry, so this loader adds no MessageCenterDataGenerator entry under these
        // keys.
        RouterMeta meta8 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta8, NimbleDataGenerator.class, "nimble");
        put(CitySelectDataGenerator.class, meta8, map);
        RouterMeta meta9 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta9, NimbleDataGenerator.class, "nimble");
        put(CountryDataGenerator.class, meta9, map);
        // DeviceDataGenerator resumes the two-entry pattern with meta10 and meta11.
        RouterMeta meta10 = RouterMeta.e(6);
        meta10.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(DeviceDataGenerator.class, meta10, map);
        RouterMeta meta11 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta11, NimbleDataGenerator.class, "nimble");
        put(DeviceDataGenerator.class, meta11, map);
        // IDGenerator and LocationDataGenerator2 again get only the NimbleDataGenerator entry from
        // bindImpl.
        RouterMeta meta12 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta12, NimbleDataGenerator.class, "nimble");
        put(IDGenerator.class, meta12, map);
        RouterMeta meta13 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta13, NimbleDataGenerator.class, "nimble");
        put(LocationDataGenerator2.class, meta13, map);
        // MapDataGenerator, SystemDataGenerator, UserDataGenerator and UserLocationDataGenerator
        // each take the two-entry pattern, meta14 through meta21, with MessageCenterDataGenerator
        // always put first.
        RouterMeta meta14 = RouterMeta.e(6);
        meta14.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(MapDataGenerator.class, meta14, map);
        RouterMeta meta15 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta15, NimbleDataGenerator.class, "nimble");
        put(MapDataGenerator.class, meta15, map);
        RouterMeta meta16 = RouterMeta.e(6);
        meta16.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(SystemDataGenerator.class, meta16, map);
        RouterMeta meta17 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta17, NimbleDataGenerator.class, "nimble");
        put(SystemDataGenerator.class, meta17, map);
        RouterMeta meta18 = RouterMeta.e(6);
        meta18.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(UserDataGenerator.class, meta18, map);
        RouterMeta meta19 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta19, NimbleDataGenerator.class, "nimble");
        put(UserDataGenerator.class, meta19, map);
        RouterMeta meta20 = RouterMeta.e(6);
        meta20.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(UserLocationDataGenerator.class, meta20, map);
        RouterMeta meta21 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta21, NimbleDataGenerator.class, "nimble");
        put(UserLocationDataGenerator.class, meta21, map);
        // AbsMessageCenterDataGenerator gets the MessageCenterDataGenerator entry alone, with no
        // bindImpl entry after it.
        RouterMeta meta22 = RouterMeta.e(6);
        meta22.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(AbsMessageCenterDataGenerator.class, meta22, map);
        // AppFrameDataGenerator, AbsNimbleDataGenerator and OmegaDataGenerator each take only the
        // bindImpl entry.
        RouterMeta meta23 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta23, NimbleDataGenerator.class, "nimble");
        put(AppFrameDataGenerator.class, meta23, map);
        RouterMeta meta24 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta24, NimbleDataGenerator.class, "nimble");
        put(AbsNimbleDataGenerator.class, meta24, map);
        RouterMeta meta25 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta25, NimbleDataGenerator.class, "nimble");
        put(OmegaDataGenerator.class, meta25, map);
        // OutPushDataGenerator gets the pair. DiDiPushDataGenerator and RpcDataGenerator below get
        // only the bindImpl entry.
        RouterMeta meta26 = RouterMeta.e(6);
        meta26.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(OutPushDataGenerator.class, meta26, map);
        RouterMeta meta27 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta27, NimbleDataGenerator.class, "nimble");
        put(OutPushDataGenerator.class, meta27, map);
        RouterMeta meta28 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta28, NimbleDataGenerator.class, "nimble");
        put(DiDiPushDataGenerator.class, meta28, map);
        RouterMeta meta29 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta29, NimbleDataGenerator.class, "nimble");
        put(RpcDataGenerator.class, meta29, map);
        // Three single-implementation services follow, each with its own generated proxy class and
        // an empty name. WxEventHandler is filed under DiDiWxEventHandler, and the swarm
        // AuthenticationService and ScreenshotService keys get their Impl classes.
        RouterMeta meta30 = RouterMeta.e(6);
        meta30.d(WxEventHandler.class, new com_zenvinia_sdk_app_scheme_wx_WxEventHandler(), "");
        put(DiDiWxEventHandler.class, meta30, map);
        RouterMeta meta31 = RouterMeta.e(6);
        // AuthenticationServiceImpl is filed under the AuthenticationService interface, not under
        // its own class.
        meta31.d(AuthenticationServiceImpl.class, new com_zenvinia_sdk_app_swarm_AuthenticationServiceImpl(), "");
        put(AuthenticationService.class, meta31, map);
        RouterMeta meta32 = RouterMeta.e(6);
        // ScreenshotServiceImpl is filed likewise under ScreenshotService.
        meta32.d(ScreenshotServiceImpl.class, new com_zenvinia_sdk_app_swarm_ScreenshotServiceImpl(), "");
        put(ScreenshotService.class, meta32, map);
        // INavigationInterceptor is put nine times in a row, once per interceptor class. How many
        // of them remain depends on how put handles the repeated key.
        RouterMeta meta33 = RouterMeta.e(6);
        // Each of the interceptor entries uses a different proxy class and the same empty name.
        // Moving one of these blocks changes the sequence in which its interceptor is handed to
        // put.
        meta33.d(KFDCNavigationInterceptor.class, new com_zenvinia_onecar_navigation_KFDCNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta33, map);
        RouterMeta meta34 = RouterMeta.e(6);
        meta34.d(BusinessEntranceInterceptor.class,
                new com_zenvinia_sdk_app_navigation_interceptor_BusinessEntranceInterceptor(), "");
        put(INavigationInterceptor.class, meta34, map);
        RouterMeta meta35 = RouterMeta.e(6);
        meta35.d(BusinessPrivacyInterceptor.class,
                new com_zenvinia_sdk_app_navigation_interceptor_BusinessPrivacyInterceptor(), "");
        put(INavigationInterceptor.class, meta35, map);
        RouterMeta meta36 = RouterMeta.e(6);
        // HomePageInterceptor comes fourth, after the two business interceptors and before the KF
        // frame interceptor.
        meta36.d(HomePageInterceptor.class, new com_zenvinia_sdk_app_navigation_interceptor_HomePageInterceptor(), "");
        put(INavigationInterceptor.class, meta36, map);
        RouterMeta meta37 = RouterMeta.e(6);
        meta37.d(KFFrameNavigationInterceptor.class,
                new com_zenvinia_sdk_app_navigation_interceptor_KFFrameNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta37, map);
        RouterMeta meta38 = RouterMeta.e(6);
        // KFDJ and KFSFC come from the lorretro packages, yet share the key and pattern of the
        // zenvinia interceptors above.
        meta38.d(KFDJNavigationInterceptor.class, new com_lorretro_djcar_common_router_KFDJNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta38, map);
        RouterMeta meta39 = RouterMeta.e(6);
        meta39.d(KFSFCNavigationInterceptor.class, new com_lorretro_sfcar_business_KFSFCNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta39, map);
        // The web (http/https) and DRN interceptors are @Service INavigationInterceptors too.
        RouterMeta meta39a = RouterMeta.e(6);
        // KFWeb and Drn are added after KFSFC, so they are the last two handed to put under this
        // key.
        meta39a.d(KFWebNavigationInterceptor.class,
                new com_zenvinia_sdk_app_navigation_interceptor_KFWebNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta39a, map);
        RouterMeta meta39b = RouterMeta.e(6);
        meta39b.d(DrnNavigationInterceptor.class,
                new com_zenvinia_sdk_app_navigation_interceptor_DrnNavigationInterceptor(), "");
        put(INavigationInterceptor.class, meta39b, map);
        // MessageCenterDataGenerator and NimbleDataGenerator are also filed under their own
        // classes, one entry each, besides the generator keys above.
        RouterMeta meta40 = RouterMeta.e(6);
        meta40.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(MessageCenterDataGenerator.class, meta40, map);
        // The NimbleDataGenerator entry here goes through bindImpl, like every other
        // NimbleDataGenerator entry in this loader.
        RouterMeta meta41 = RouterMeta.e(6);
        RefreshCommunicationCallback.bindImpl(meta41, NimbleDataGenerator.class, "nimble");
        put(NimbleDataGenerator.class, meta41, map);
        RouterMeta meta42 = RouterMeta.e(6);
        // IProcessOrderService gets a single entry from the ProcessOrderServiceImpl proxy, with an
        // empty name.
        meta42.d(ProcessOrderServiceImpl.class, new com_zenvinia_travel_psnger_drouter_ProcessOrderServiceImpl(), "");
        put(IProcessOrderService.class, meta42, map);
        RouterMeta meta43 = RouterMeta.e(6);
        // Object.class closes the load with the same MessageCenterDataGenerator then
        // NimbleDataGenerator pair, so both are also filed under the most general key.
        meta43.d(MessageCenterDataGenerator.class, new com_zenvinia_sdk_push_MessageCenterDataGenerator(), "nimble");
        put(Object.class, meta43, map);
        RouterMeta meta44 = RouterMeta.e(6);
        // This is the last put of load. An entry added after it leaves the position of every
        // earlier entry unchanged.
        RefreshCommunicationCallback.bindImpl(meta44, NimbleDataGenerator.class, "nimble");
        put(Object.class, meta44, map);
    }
}
