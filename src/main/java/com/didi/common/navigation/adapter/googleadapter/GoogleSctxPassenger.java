/*
 * Lets passenger-side sctx calls drive a route passenger built on a Google Maps map. The
 * constructor builds the passenger only when the map view's tag is a GoogleMap, and it also
 * fetches a marker map stored on the view. Most later calls first check that the passenger exists.
 * So with any other view, those setters do nothing and the getters return 0, null, false or an
 * empty array. Route data travels as bytes: getOrderRouteRequest builds a request and
 * setOrderRouteResponse feeds the reply back. getCarMarker turns the passenger's Google car marker
 * into a common marker, caching it in the marker map, and destroy removes that marker and drops
 * the map.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleAdapter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.map.google.AttachRouteCallback;
import com.didi.map.google.DidiSCTXRoutePassenger;
import com.didi.map.google.proto.DidiRoutePersonalCallback;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class GoogleSctxPassenger extends ISctxPassengerDelegate {
    private DidiSCTXRoutePassenger mSctxPassenger;
    private BitmapDescriptor mCommonBitmap;
    private Map mMap;
    private GoogleMap mGoogleMap;
    /**
     * Keys are Google markers and values are the common markers that wrap them. getCarMarker fills
     * it, destroy clears it and sets it to null, and only the constructor assigns it otherwise.
     */
    public ConcurrentHashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    public GoogleSctxPassenger(Context context, Map map, String api_key) {
        mMap = map;
        // Any exception during setup is printed and swallowed, including a ClassCastException when
        // the tagged value is not a ConcurrentHashMap. Fields not yet assigned stay null, and
        // later calls hit their null guards.
        try {
            // The instanceof test leaves mSctxPassenger and mGoogleMap null when the view is
            // tagged with anything else.
            if (mMap.getMapView() != null && mMap.getMapView().getTag() != null && (mMap.getMapView().getTag() instanceof GoogleMap)) {
                GoogleMap googleMap = (GoogleMap) mMap.getMapView().getTag();
                mGoogleMap = googleMap;
                mSctxPassenger = new DidiSCTXRoutePassenger(context, googleMap, api_key);
            }
            if(mMap.getMapView() != null ) {
                // view tag key under which the map view keeps its marker map
                mMarkerMap = (ConcurrentHashMap<Marker, com.didi.common.map.model.Marker>) mMap.getMapView().getTag(117440512);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setGlobal(boolean b) {

    }

    @Override
    public void setCountryId(String s) {

    }

    @Override
    public void setNavigationLineMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (mSctxPassenger == null) {
            return;
        }
        // Margins are forwarded unchanged as the passenger's map padding.
        mSctxPassenger.setMapPadding(leftMargin, topMargin, rightMargin, bottomMargin);

    }

    @Override
    public void setZoomPoints(List<com.didi.common.map.model.LatLng> zoomPoints) {
        // Routes zoom points through zoomToNaviRoute so both entry points behave the same way.
        zoomToNaviRoute(zoomPoints);

    }

    @Override
    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> zoomPoints, List<IMapElement> mapElements) {
        // Same path as the two-argument zoomToNaviRoute: only marker elements with a position
        // contribute.
        zoomToNaviRoute(zoomPoints, mapElements);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxPassenger == null) {
            return;
        }
        // The common icon is kept before conversion because getCarMarker needs it to build common
        // marker options. getCarMarker returns null until this setter has run with a non-null
        // bitmap.
        mCommonBitmap = bitmapDescriptor;
        mSctxPassenger.setMarkerIcon(Converter.toGoogleBitmapDescriptor(bitmapDescriptor));
    }

    @Override
    public void setPsgBizType(int bizType) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setPsgBizType(bizType);
    }

    @Override
    public void setCarAnimateDuration(int animateDuration) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setRouteWidth(animateDuration);
    }

    @Override
    public void setAttachRouteCallback(final IAttachRouteCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setAttachRouteCallback(new AttachRouteCallback() {

        });
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setDidiVersion(version);
    }

    @Override
    public void setRouteChangeCallback(final ISctxRouteChangeCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        // Each Google LatLng is converted back to a common LatLng before it reaches the callback;
        // with a null callback the event is dropped.
        mSctxPassenger.setRouteChangeCallback(new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback() {
            @Override
            public void onRouteChanged(LatLng driverLatLng, LatLng startLatLng, LatLng endLatLng) {
                if (callback != null) {
                    callback.onRouteChange(Converter.fromGoogleLatLng(driverLatLng), Converter.fromGoogleLatLng(startLatLng), Converter.fromGoogleLatLng(endLatLng));
                }
            }
        });
    }

    @Override
    public void setRoutePassPointInfoCallback(final ISctxRoutePassPointInfoCallback callback) {

    }

    @Override
    public void setOrderProperty(String orderId, int stage, int slaveMarkerType,
                                 com.didi.common.map.model.LatLng sLatLng, com.didi.common.map.model.LatLng pLatLng,
                                 com.didi.common.map.model.LatLng eLatLng, String city, long countdown) {
        if (mSctxPassenger == null) {
            return;
        }
        // The three positions are converted to Google LatLng; every other argument is passed
        // through unchanged.
        mSctxPassenger.setOrderProperty(orderId, stage, slaveMarkerType,
                Converter.toGoogleLatLng(sLatLng), Converter.toGoogleLatLng(pLatLng), Converter.toGoogleLatLng(eLatLng), city, countdown);

    }

    @Override
    public void setOrderProperty(String phone, int orderStatus, int multiPSGIcon,
                                 com.didi.common.map.model.LatLng S, com.didi.common.map.model.LatLng E,
                                 com.didi.common.map.model.LatLng P,
                                 String cityId, long leaveSeconds, String bubbleText, String leftActionName) {

    }

    @Override
    public void setEraseHistoryTrack(boolean isErase) {

    }

    @Override
    public void show() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.show();
    }

    @Override
    public void hide() {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.hide();
    }

    @Override
    public boolean isShown() {
        if (mSctxPassenger == null) {
            return false;
        }
        return mSctxPassenger.isVisible();
    }

    @Override
    public byte[] getOrderRouteRequest() {
        if (mSctxPassenger == null) {
            // Without a passenger, callers get an empty array rather than null.
            return new byte[0];
        }
        return mSctxPassenger.buildOrderRouteRequest();
    }

    @Override
    public void setOrderRouteResponse(byte[] rsp) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setOrderRouteResponse(rsp);
    }

    @Override
    public void setOrderRouteResponse(byte[] rsp, boolean interfaceServiceMode) {
        if (mSctxPassenger == null) {
            return;
        }
        // This variant parses the reply with the interface-service flag; the one-argument overload
        // calls setOrderRouteResponse on the passenger instead.
        mSctxPassenger.parseOrderRouteResponse(rsp, interfaceServiceMode);
    }

    @Override
    public long getCurrentRouteId() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getCurrentRouteId();
    }

    @Override
    public int getOrderStage() {
        if (mSctxPassenger == null) {
            return 0;
        }
        // The order stage is read from the passenger's scene value.
        return mSctxPassenger.getScene();
    }

    @Override
    public int getOrderRouteParseRet() {
        return 0;
    }

    @Override
    public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        if (mSctxPassenger == null) {
            return null;
        }
        return Converter.fromGoogleLatLng(mSctxPassenger.getDriverLatLng());
    }

    @Override
    public void destroy() {
        if (mSctxPassenger == null) {
            return;
        }
        // getCarMarker looks up or builds the common car marker. It yields null when no icon was
        // set or the passenger has no marker, and then nothing is removed.
        if(getCarMarker() != null) {
            if(mMap != null) {
                mMap.remove(getCarMarker());
            }
        }
        // mMarkerMap is set to null after clearing. Because only the constructor assigns it,
        // getCarMarker returns null for this instance from then on.
        mSctxPassenger.reset();
        if(mMarkerMap != null) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

    @Override
    public int getLeftEta() {
        if (mSctxPassenger == null) {
            return 0;
        }
        // ETA and distance are returned as the passenger reports them, with no scaling.
        return mSctxPassenger.getEta();
    }

    @Override
    public int getLeftDistance() {
        if (mSctxPassenger == null) {
            return 0;
        }
        return mSctxPassenger.getDistance();
    }

    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        // A car marker needs both the passenger and an icon from setCarMarkerBitmap.
        if (mSctxPassenger == null || mCommonBitmap == null) {
            return null;
        }
        Marker marker = mSctxPassenger.getNavMarker();
        if(mMarkerMap == null || marker == null) {
            return null;
        }
        // The cache is keyed by the Google marker instance, so a new Google marker misses and gets
        // a fresh common marker.
        com.didi.common.map.model.Marker commonMarker = mMarkerMap.get(marker);
        if (commonMarker == null) {
            // The Google marker's float z-index is truncated to an int for the delegate.
            MarkerDelegate delegate = new MarkerDelegate(marker, (int) (marker.getZIndex()), mGoogleMap);
            com.didi.common.map.model.MarkerOptions markerOptions = new com.didi.common.map.model.MarkerOptions();
            markerOptions.icon(mCommonBitmap);
            // The options copy the icon, a centred anchor, and the Google marker's current
            // position and rotation.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.position(Converter.fromGoogleLatLng(marker.getPosition()));
            markerOptions.rotation(marker.getRotation());
            // Markers registered under the car tag are cleared before this one is added under the
            // same tag.
            mMap.removeByTag("CAR_SLIDING_MARKER_TAG");
            commonMarker = mMap.addTaggedMarker("CAR_SLIDING_MARKER_TAG", delegate, markerOptions);
            mMarkerMap.put(marker, commonMarker);
        }
        return commonMarker;
    }

    @Override
    public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> globalOmegaParams) {

    }

    @Override
    public void setDebugUrls(boolean onlineDebug) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setCompassEnabled(onlineDebug);

    }

    @Override
    public void setProductId(String productId) {

    }

    @Override
    public void setAutoZoomToNaviRoute(boolean isAutoZoom) {

    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger == null) {
            return;
        }
        // The no-argument zoom calls the passenger's resetLegacy instead of passing points.
        mSctxPassenger.resetLegacy();
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        return false;
    }

    @Override
    public void setNavLogger(NavLogger navLogger) {
        if (mSctxPassenger == null) {
            return;
        }

        // The common logger is converted to the passenger's logger type through GoogleAdapter.
        mSctxPassenger.setNavLogger(GoogleAdapter.toNavLogger(navLogger));
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngs, List<IMapElement> mapElements) {
        if (mSctxPassenger == null) {
            return;
        }
        List<LatLng> markerList = new ArrayList<>();
        // Only Marker elements with a non-null position contribute; other element types are
        // skipped, and a null list gives an empty marker list.
        if (mapElements != null) {
            for (IMapElement each : mapElements) {
                if (each instanceof com.didi.common.map.model.Marker) {
                    com.didi.common.map.model.Marker eachMarker = (com.didi.common.map.model.Marker) each;
                    if (eachMarker.getPosition() != null) {
                        markerList.add(Converter.toGoogleLatLng(eachMarker.getPosition()));
                    }
                }
            }
        }
        // Route points and marker positions are passed to the passenger as two separate Google
        // LatLng lists.
        mSctxPassenger.zoomToNaviRoute2(Converter.toGoogleLatLngList(latLngs), markerList);
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> points) {
        if (mSctxPassenger == null) {
            return;
        }
        // The one-argument variant zooms to the route points alone, with no marker positions.
        mSctxPassenger.zoomToRoutePoints(Converter.toGoogleLatLngList(points));
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean enabled) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setTrafficEnabled(enabled);

    }


    @Override
    public void setRoutePersonalCallback(final IRoutePersonalCallback callback) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setPersonalCallback(new DidiRoutePersonalCallback() {
            @Override
            public void onResult(int i, String Pint) {
                // The result code and text reach the callback unchanged.
                callback.onPersonalResult(i, Pint);
            }
        });
    }

}
