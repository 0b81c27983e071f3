package com.sdk.poibase;

import android.content.Context;

import com.sdk.poibase.carrot.NewLinkServicePorxy;
import com.sdk.poibase.carrot.NewRpcLinkRouteService;
import com.sdk.poibase.carrot.PoiServiceFactory;

/**
 * Makes the route service client. Its base URL comes from the system property
 * {@code kf.link.url} (default: the route service host).
 */
public final class LinkBaseApiFactroy {
    private LinkBaseApiFactroy() {
    }

    public static ILinkBaseApi createLinkBaseApi(Context context) {
        String baseUrl = System.getProperty("kf.link.url", "https://api.example/");
        NewRpcLinkRouteService service = new PoiServiceFactory().createApiService(NewRpcLinkRouteService.class, baseUrl);
        final NewLinkServicePorxy proxy = new NewLinkServicePorxy(context, service);
        return new ILinkBaseApi() {
            @Override
            public byte[] getPassengerMultiRouter(byte[] request) {
                return proxy.getPassengerMultiRouter(request);
            }

            @Override
            public byte[] getPassengerOrderRouter(byte[] request) {
                return proxy.getPassengerOrderRouter(request);
            }

            @Override
            public byte[] getRoutePath(byte[] request) {
                return proxy.getRoutePath(request);
            }

            @Override
            public byte[] selectRoutePath(byte[] request) {
                return proxy.selectRoutePath(request);
            }

            @Override
            public byte[] collectRoutePath(byte[] request) {
                return proxy.routeCollection(request);
            }

            @Override
            public byte[] getBubblePageData(byte[] request) {
                return proxy.getBubblePageData(request);
            }

            @Override
            public byte[] getEndServiceDriverRoutePath(byte[] request) {
                return proxy.getEndServiceDriverRoutePath(request);
            }
        };
    }
}
