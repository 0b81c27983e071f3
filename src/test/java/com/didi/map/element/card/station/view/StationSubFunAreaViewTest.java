package com.didi.map.element.card.station.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.didi.map.element.draw.R;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Station card's function-area page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationSubFunAreaViewTest {

    @Test
    public void bottomTextShowsAfterStationWithoutIt() {
        StationSubFunAreaView view = new StationSubFunAreaView(RuntimeEnvironment.getApplication());
        view.updateStationViewData(station(null), null, null, false);
        view.updateStationViewData(station("Walk to exit B"), null, null, false);

        TextView content = view.findViewById(R.id.iv_station_confirm_content_text);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Walk to exit B", content.getText().toString());
    }

    private static StationV3Info station(String bottomText) {
        StationV3FunctionArea area = new StationV3FunctionArea();
        area.functionArea = "East Hall";
        area.areaRecPoi = new ArrayList<>();
        StationV3Info info = new StationV3Info();
        info.bottomText = bottomText;
        info.functionAreaList = new ArrayList<>();
        info.functionAreaList.add(area);
        return info;
    }
}
