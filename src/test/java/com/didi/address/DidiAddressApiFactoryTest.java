package com.didi.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.address.collection.CollectionActivity;
import com.didi.address.search.SearchAddressActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Address API job: the facade opens the address search for a result with the param, start/end points and request code, opens favorites, and does nothing for a finishing page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DidiAddressApiFactoryTest {

    @Test
    public void opensSearchAndFavoritesForAResult() throws Exception {
        IDidiAddressApi api = DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;

        api.searchAddress(page, param, start, new ArrayList<>(), null, 12, true);
        ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
        assertEquals(SearchAddressActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(12, search.requestCode);
        assertEquals(12, search.intent.getIntExtra(DidiAddressApiImpl.POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, -1));
        assertEquals(AddressParam.ADDRESS_TYPE_END, ((AddressParam<?, ?>) search.intent.getSerializableExtra(AddressParam.EXTRA_ADDRESS_PARAM)).addressType);
        assertTrue(((RpcPoiWithParent) search.intent.getSerializableExtra("search_params_start")).isUserLocation);
        // no waypoints and no end point: those extras are left out
        assertFalse(search.intent.hasExtra("search_params_waypoint"));
        assertFalse(search.intent.hasExtra("search_params_end"));
        assertTrue((search.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        api.openFavorites(page, param, 13, false);
        ShadowActivity.IntentForResult favorites = shadow.getNextStartedActivityForResult();
        assertEquals(CollectionActivity.class.getName(), favorites.intent.getComponent().getClassName());
        assertEquals(13, favorites.requestCode);
        assertEquals(0, favorites.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);

        page.finish();
        api.searchAddress(page, param, start, null, null, 14, false);
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
