package com.lorretro.libdynamic.casper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Casper engine handlers job: the navigation handler gives a card page its route query, context and origin URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QUCasperNavigationProtocolImplTest {

    @Test
    public void pageInfoComesFromRouteUriAndArguments() {
        String uri = "kfapp://casper/page?card=home&city=1&origin_url=fake";
        Fragment page = new Fragment();
        Bundle args = new Bundle();
        args.putString("DRouter_request_build_uri", uri);
        args.putSerializable("CAPageContextKey", "ctx-5");
        page.setArguments(args);

        Map<String, Object> info = new QUCasperNavigationProtocolImpl().queryInfoForFragment(page);

        assertEquals("home", info.get("card"));
        assertEquals("1", info.get("city"));
        assertEquals("ctx-5", info.get("CAPageContextKey"));
        // the fixed key wins over a query key of the same name
        assertEquals(uri, info.get("origin_url"));
        assertEquals(4, info.size());

        assertTrue(new QUCasperNavigationProtocolImpl().queryInfoForFragment(new Fragment()).isEmpty());
    }
}
