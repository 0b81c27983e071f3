package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.map.LocationPerformer;

@Router(scheme = "kfhxztravel", host = "call", path = ".*")
public class Call extends AbsSchemeProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        applyLocation(computeColdLaunch());
    }

    /**
     * The handleScheme data argument is not used; the URI comes from getLaunchIntent(), and null
     * is returned when it has no data.
     */
    private Uri computeColdLaunch() {
        // Step-1. Normalize 统一 data 格式
        if (getLaunchIntent() == null) {
            // No data@Intent, error state.
            return null;
        }

        Uri data = getLaunchIntent().getData();
        if (data == null) {
            return null;
        }

        String clientId = getQueryParam(data, "client_id");
        // A missing client_id reads as empty, so such links also come back unchanged; the
        // comparison ignores case.
        if (!"GOOGLE_MAPS".equalsIgnoreCase(clientId)) {
            // Non-normalize
            return data;
        }

        // Arguments which may exists normally, all maybe empty.
        String pickupLatitude = getQueryParam(data, "pickup_latitude");
        String pickupLongitude = getQueryParam(data, "pickup_longitude");
        String pickupName = getQueryParam(data, "pickup_title");
        String pickupAddress = getQueryParam(data, "pickup_formatted_address");
        String dropoffLatitude = getQueryParam(data, "dropoff_latitude");
        String dropoffLongitude = getQueryParam(data, "dropoff_longitude");
        String dropoffName = getQueryParam(data, "dropoff_title");
        String dropoffAddress = getQueryParam(data, "dropoff_formatted_address");

        // Keeps the old scheme and path, sets authority guarana and a fresh query; source keeps
        // client_id as sent, for example google_maps, and absent values are appended as empty,
        // giving eta_seconds= and so on.
        data = new Uri.Builder()
                .path(data.getPath())
                .scheme(data.getScheme())
                .authority("guarana")
                .clearQuery()
                .appendQueryParameter("source", clientId)
                .appendQueryParameter("eta_seconds", getQueryParam(data, "eta_seconds"))
                .appendQueryParameter("fare_currency", getQueryParam(data, "fare_currency"))
                .appendQueryParameter("fare_low", getQueryParam(data, "fare_low"))
                .appendQueryParameter("fare_high", getQueryParam(data, "fare_high"))
                .appendQueryParameter("fare_multiplier", getQueryParam(data, "fare_multiplier"))
                .appendQueryParameter("deep_link_product_id", getQueryParam(data, "deep_link_product_id"))
                .build();

        // Pickup keys are added only when both coordinates are present; name and address may still
        // be empty strings.
        if (!TextUtils.isEmpty(pickupLatitude) && !TextUtils.isEmpty(pickupLongitude)) {
            data = data.buildUpon()
                    .appendQueryParameter("flat", pickupLatitude)
                    .appendQueryParameter("flng", pickupLongitude)
                    .appendQueryParameter("fname", pickupName)
                    .appendQueryParameter("faddress", pickupAddress)
                    .build();
        }

        // Same rule for the dropoff, under the t-prefixed keys.
        if (!TextUtils.isEmpty(dropoffLatitude) && !TextUtils.isEmpty(dropoffLongitude)) {
            data = data.buildUpon()
                    .appendQueryParameter("tlat", dropoffLatitude)
                    .appendQueryParameter("tlng", dropoffLongitude)
                    .appendQueryParameter("tname", dropoffName)
                    .appendQueryParameter("taddress", dropoffAddress)
                    .build();
        }

        return Uri.parse(data.toString());
    }

    /**
     * Null, empty and the literal text null in any case all become empty, and any exception, such
     * as reading the query of an opaque or null URI, also yields empty, so callers never get null.
     */
    private String getQueryParam(Uri data, String key) {
        try {
            String param = data.getQueryParameter(key);
            if (("null".equalsIgnoreCase(param)) || (TextUtils.isEmpty(param))) {
                return "";
            }

            return param;
        } catch (Exception e) {
            return "";
        }
    }

    private void applyLocation(final Uri launchUri) {
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        if (location == null) {
            // No cached fix: the listener unregisters itself on its first callback, so the link is
            // filled and dispatched once.
            LocationPerformer.getInstance().addLocationListener(new ILocation.ILocationChangedListener() {
                @Override
                public void onLocationChanged(DIDILocation didiLocation) {
                    LocationPerformer.getInstance().removeLocationListener(this);

                    Uri uri = fillPickup(launchUri, didiLocation);
                    uri = fillDropoff(uri, didiLocation);

                    // The filled link replaces the launch intent's data before dispatch.
                    getLaunchIntent().setData(uri);
                    dispatchScheme(uri);
                }
            });

            // Location is started here, with the activity field, only when
            // KFLocationApollo.isEnabled() returns false.
            if (!KFLocationApollo.isEnabled()) {
                LocationPerformer.getInstance().startLocation(activity);
            }
        } else {
            Uri uri = fillPickup(launchUri, location);
            uri = fillDropoff(uri, location);

            getLaunchIntent().setData(uri);
            dispatchScheme(uri);
        }
    }

    /**
     * When either tlat or tlng is empty, both are appended from the device location; an existing
     * single value stays and comes first. With no destination and a fix at 39.9, 116.4, the link
     * gains tlat=39.9&tlng=116.4, the same spot as a filled pickup.
     */
    private Uri fillDropoff(Uri data, DIDILocation location) {
        String tlat = getQueryParam(data, "tlat");
        String tlng = getQueryParam(data, "tlng");

        if (TextUtils.isEmpty(tlat) || TextUtils.isEmpty(tlng)) {
            data = data.buildUpon()
                    .appendQueryParameter("tlat", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("tlng", String.valueOf(location.getLongitude()))
                    .build();
        }

        return data;
    }

    /**
     * Same rule as fillDropoff for flat and flng; it runs first, so a link with neither end gets
     * the device location for both.
     */
    private Uri fillPickup(Uri data, DIDILocation location) {
        String flat = getQueryParam(data, "flat");
        String flng = getQueryParam(data, "flng");

        if (TextUtils.isEmpty(flat) || TextUtils.isEmpty(flng)) {
            data = data.buildUpon()
                    .appendQueryParameter("flat", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("flng", String.valueOf(location.getLongitude()))
                    .build();
        }

        return data;
    }
}
