package com.didi.map.element.card.station.view.confirm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.element.draw.R;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Station card's pickup list rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationCardConfirmRecyclerAdapterTest {

    @Test
    public void recycledRowShowsNameAfterTransnationalList() {
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "North Gate";
        ArrayList<StationItemData> items = new ArrayList<>();
        items.add(new StationItemData(null, new RpcPoi(baseInfo), false));

        StationCardConfirmRecyclerAdapter adapter = new StationCardConfirmRecyclerAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.setData(items, true);
        adapter.onBindViewHolder(holder, 0);
        adapter.setData(items, false);
        adapter.onBindViewHolder(holder, 0);

        TextView name = holder.itemView.findViewById(R.id.search_item_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("North Gate", name.getText().toString());
    }

    @Test
    public void labelShowsHalfTransparentBlackTextColour() {
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = "North Gate";
        RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
        extendInfo.descLabel = new ContentAndColor();
        extendInfo.descLabel.content = "Exit B";
        extendInfo.descLabel.contentColor = "#80000000";
        ArrayList<StationItemData> items = new ArrayList<>();
        items.add(new StationItemData(null, new RpcPoi(baseInfo, extendInfo), false));

        StationCardConfirmRecyclerAdapter adapter = new StationCardConfirmRecyclerAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.setData(items, false);
        adapter.onBindViewHolder(holder, 0);

        TextView label = holder.itemView.findViewById(R.id.search_item_label);
        assertEquals(0x80000000, label.getCurrentTextColor());
    }
}
