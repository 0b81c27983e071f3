package com.sdk.poibase.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.DolphinPoiBaseApiImpl;
import com.sdk.poibase.IDolphinPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import com.zenvinia.rider.Wait;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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

/** Local destination history DB job: with history upload off, a destination the user picked (sendHistory) is stored in the local DB and the search page's recommendations put it ahead of the server's. (POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiBaseLibDataMangerTest {

    private final MockWebServer server = new MockWebServer();

    /** The store and the POI API are process singletons: drop their database and service URL. */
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
        DolphinPoiBaseApiImpl.instance = null;
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void pickedDestinationLeadsRecommendations() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"isSupportHistory\":0,"
                + "\"rec_list\":[{\"base_info\":{\"poi_id\":\"r1\",\"displayname\":\"Station\"}}]}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        PoiBaseLibCommonUtil.setSupportSendHistory(app, false); // as an earlier recommend answer left it
        PoiBaseLibDataManger.getInstance().init(app); // as the favourites page does

        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.recCount = 5;
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            @Override public String getUid() { return "u1"; }
            @Override public String getToken() { return "t1"; }
            @Override public String getPhoneNumber() { return "100"; }
        };
        RpcPoi picked = new RpcPoi();
        picked.base_info = new RpcPoiBaseInfo();
        picked.base_info.poi_id = "h1";
        picked.base_info.displayname = "West Lake";
        picked.base_info.city_id = 5;
        picked.base_info.lat = 30.2;
        picked.base_info.lng = 120.1;
        IDolphinPoiBaseApi api = PoiBaseApiFactory.createDidiDolphinApi(app);
        api.sendHistory(param, picked, null);
        Wait.until(() -> PoiBaseLibDataManger.getInstance().getPoiListForRec(5, 2, "u1", "dolphin") != null); // stored on the DB thread

        AtomicReference<RpcRecSug> answer = new AtomicReference<>();
        api.getRecommendList(param, new IHttpListener<RpcRecSug>() {
            @Override public void onSuccess(RpcRecSug sug) { answer.set(sug); }
            @Override public void onFail(IOException e) { }
        });
        Wait.until(() -> answer.get() != null);
        assertNotNull(answer.get());
        List<String> names = new ArrayList<>();
        for (RpcPoi poi : answer.get().rec_list) names.add(poi.base_info.displayname);
        assertEquals("[West Lake, Station]", names.toString());
        assertEquals("/mapapi/recommend", server.takeRequest().getPath().replaceAll("\\?.*", ""));
    }

    /** A file that the key can't open (left by an older key) is set aside: the error is kept and a new encrypted file takes its place. */
    @Test
    public void unreadableEncryptedFileIsRebuilt() {
        Application app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("x").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("poi_base_lib_task_data_encrypt.db"), null);
        old.execSQL("CREATE TABLE T (A TEXT)");
        old.close();

        PoiBaseLibDataManger.getInstance().init(app);

        assertTrue(PoiBaseLibDataManger.getInstance().initialized);
        assertTrue(app.getSharedPreferences(PoiBaseLibDataManger.class.getName(), Context.MODE_PRIVATE)
                .getBoolean(PoiBaseLibDataManger.KEY_DATABASE_ENCRYPT_ERROR, false));
        assertTrue(app.getDatabasePath("poi_base_lib_task_data_encrypt_default.db").exists());
    }
}
