package com.sdk.address.station.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.station.presenter.StationSelectPresenter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportParam;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The station (airport) picker opened by IDidiAddressApi.selectStation. It lists the stations the
 * server returns for the caller's param; a pick is returned as the "ExtraStationResult" Airport, by
 * setResult and, when the param asks for it, by the "sdk_address_station_selected_action" local
 * broadcast.
 */
public class StationSelectActivity extends Activity implements IStationSelectView {
    public static final String ACTION_STATION_SELECTED = "sdk_address_station_selected_action";
    public static final String EXTRA_STATION_RESULT = "ExtraStationResult";

    private PoiSelectParam<?, ?> poiSelectParam;
    private StationSelectPresenter presenter;
    private ArrayAdapter<String> adapter;
    private TextView statusView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_station_select_activity);
        Object extra = getIntent().getSerializableExtra("ExtraAddressParam");
        if (extra instanceof PoiSelectParam) {
            poiSelectParam = (PoiSelectParam<?, ?>) extra;
        }
        statusView = findViewById(R.id.station_select_status);
        listView = findViewById(R.id.station_select_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onStationSelected(presenter.getSelectedAirport(position));
            }
        });
        presenter = new StationSelectPresenter(false, this, this);
        loadStations();
    }

    private void onStationSelected(Airport airport) {
        if (airport == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_STATION_RESULT, airport);
        setResult(RESULT_OK, data);
        if (poiSelectParam != null && poiSelectParam.isSendLocalBroadcast) {
            Intent broadcast = new Intent(ACTION_STATION_SELECTED);
            broadcast.putExtra("code", RESULT_OK);
            broadcast.putExtra(EXTRA_STATION_RESULT, airport);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
        finish();
    }

    /** The request carries the caller's user, product and position fields. */
    private AirportParam buildAirportParam() {
        AirportParam param = new AirportParam();
        if (poiSelectParam != null) {
            param.productid = poiSelectParam.productid;
            param.accKey = poiSelectParam.accKey;
            param.token = poiSelectParam.token;
            param.userId = poiSelectParam.userId;
            param.phoneNum = poiSelectParam.phoneNum;
            param.currentAddress = poiSelectParam.currentAddress;
            param.coordinateType = poiSelectParam.coordinateType;
            param.mapType = poiSelectParam.mapType;
            param.requesterType = poiSelectParam.requesterType;
            param.lang = poiSelectParam.lang;
            param.callerId = poiSelectParam.callerId;
        }
        return param;
    }

    @Override
    public <T> void updateStationsView(List<T> stations) {
        statusView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.clear();
        if (stations != null) {
            for (T station : stations) {
                adapter.add(String.valueOf(station));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        showStatus(getString(R.string.poi_one_address_poi_confirm_loading_text), false);
    }

    @Override
    public void showEmptyView() {
        showStatus(getString(R.string.station_select_empty), false);
    }

    /** A failed load can be retried by tapping the message. */
    @Override
    public void showErrorView() {
        showStatus(getString(R.string.address_loading_failure_text), true);
    }

    @Override
    public void loadStations() {
        presenter.getStations(buildAirportParam());
    }

    private void showStatus(String text, boolean retry) {
        listView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(text);
        statusView.setOnClickListener(retry ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStations();
            }
        } : null);
    }
}
