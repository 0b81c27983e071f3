package com.sdk.address.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.favorites.FavoriteRepository;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import com.zenvinia.rider.Wait;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Favorites API job: as the POI pages' star button does, FavoriteManager (after init) adds a place on the POI service and in the local favourites DB (cloud sync on); after a restart init reloads it, and removing it unmarks it. (POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteManagerTest {

    private final MockWebServer server = new MockWebServer();

    /** Both singletons outlive a test: drop the database and the in-memory favourites. */
    @Before
    @After
    public void resetSingletons() {
        PoiBaseLibDataManger db = PoiBaseLibDataManger.getInstance();
        if (db.devOpenHelper != null) db.devOpenHelper.close();
        db.devOpenHelper = null;
        db.daoSession = null;
        db.recDao = null;
        db.recNewDao = null;
        db.favoritePoiDao = null;
        db.favoriteDbProxy = null;
        db.context = null;
        db.initialized = false;
        forgetFavorites();
        FavoriteRepository.getInstance().context = null;
        FavoriteRepository.getInstance().poiBaseApi = null;
        AddressRepository.homeCompanySwitch = 0;
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    private static void forgetFavorites() {
        FavoriteRepository repo = FavoriteRepository.getInstance();
        repo.favoritePoiIds.clear();
        repo.lastUpdateTime = -1;
        repo.currentUserId = "";
    }

    @Test
    public void addsReloadsAndRemovesFavourite() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        AddressRepository.homeCompanySwitch = 1; // the user keeps favourites in the cloud too
        Application app = RuntimeEnvironment.getApplication();
        PoiBaseLibDataManger.getInstance().init(app);
        FavoriteManager.INSTANCE.init(app, "u1");
        PoiSelectParam<?, ?> param = new PoiSelectParam<>();
        param.userId = "u1";
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.poi_id = "p1";
        poi.base_info.displayname = "West Lake";

        assertEquals("p1", await(cb -> FavoriteManager.INSTANCE.addFavoritesPoi(param, poi, cb)));
        assertTrue(FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        String sent = server.takeRequest(10, TimeUnit.SECONDS).getPath(); // with the request defaults filled in
        assertTrue(sent, sent.startsWith("/mapapi/updateCommon?") && sent.contains("poi_id=p1") && sent.contains("coordinate_type=gcj02"));

        forgetFavorites(); // as after a restart: only the database knows
        FavoriteManager.INSTANCE.init(app, "u1");
        assertTrue(FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));

        assertEquals("p1", await(cb -> FavoriteManager.INSTANCE.removeFavoritesPoi(param, "p1", cb)));
        assertFalse(FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
        forgetFavorites();
        FavoriteManager.INSTANCE.init(app, "u1");
        assertFalse(FavoriteManager.INSTANCE.isFavoriteWithPoiId("p1"));
    }

    private interface Call { void run(IFavoriteCallback cb); }

    /** Runs the call and waits for its success callback; returns the poi id it reported. */
    private static String await(Call call) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        call.run(new IFavoriteCallback() {
            @Override public void onFavoriteSuccess(String poiId) { result.set(poiId); }
            @Override public void onFavoriteFail(int code, String msg) { result.set("fail " + code + " " + msg); }
        });
        Wait.until(() -> result.get() != null); // the DB thread posts the answer to the main thread
        return result.get();
    }
}
