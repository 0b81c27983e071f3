package com.didi.map.flow.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.didi.map.flow.station.view.StationCardParentView;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Station cards job: the airport card bound with the server's stations offers the default station and area as the pickup bubble text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapStationCardControllerTest {

    @Test
    public void boundCardGivesDefaultStationAsBubbleText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapStationCardController controller = MapStationCardController.getInstance();
        StationCardParentView card = controller.getCardView(activity);
        assertSame(card, controller.getCardView(activity));
        assertFalse(controller.isDataListReady());

        StationV2Info info = new Gson().fromJson("{\"top_title\":\"Airport pickup\",\"exit_text\":\"Not at the airport\","
                + "\"station_list\":[{\"name\":\"T1\",\"function_area_list\":[{\"function_area\":\"Gate 1\"}]},"
                + "{\"name\":\"T2\",\"is_default_selected\":\"1\",\"function_area_list\":[{\"function_area\":\"Gate 3\"},"
                + "{\"function_area\":\"Gate 5\",\"is_default_selected\":\"1\"}]}]}", StationV2Info.class);
        List<String> events = new ArrayList<>();
        card.bindData(null, null, info, new RpcPoiBaseInfo(), new StationCardParentView.OnStationCardDataListener() {
            @Override
            public void onFunctionAreaSelected(StationV2FunctionAreaList station, StationV2FunctionArea area) {
                events.add(station.name + "/" + area.functionArea);
            }

            @Override
            public void onCardVisibilityChanged(boolean visible) {
                events.add("visible=" + visible);
            }
        });

        assertTrue(card.isDataBound());
        assertEquals("\"T2-Gate 5\"" + activity.getString(R.string.map_station_rec_departure_text), controller.getBubbleText());
        card.switchPage(1, false);
        assertEquals("[visible=true]", events.toString());

        controller.destroy();
        assertEquals("", controller.getBubbleText());
        assertNotSame(card, controller.getCardView(activity));
        controller.destroy();
    }

    @Test
    public void selectedPoiBehindAreaWithoutPointsIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StationCardParentView card = new StationCardParentView(activity);
        StationV2Info info = new Gson().fromJson("{\"station_list\":[{\"name\":\"T1\",\"function_area_list\":[{\"function_area\":\"Gate 1\"}]},"
                + "{\"name\":\"T2\",\"function_area_list\":[{\"function_area\":\"Gate 3\",\"area_rec_points\":"
                + "[{\"base_info\":{\"poi_id\":\"p3\",\"lat\":30.1,\"lng\":120.1}}]}]}]}", StationV2Info.class);
        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
        poi.poi_id = "p3";
        card.bindData(null, null, info, poi, null);
        assertEquals("\"T2-Gate 3\"" + activity.getString(R.string.map_station_rec_departure_text), card.getBubbleText());
    }
}
