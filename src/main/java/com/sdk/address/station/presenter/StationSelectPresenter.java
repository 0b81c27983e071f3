/*
 * Drives the station picker: getStations shows loading, asks the model, and on reply either
 * publishes the airports that have display names or shows the empty or error view. getAirportIndex
 * and getSelectedAirport read the kept list, airports, so their answers follow the last reply that
 * carried data or was empty.
 */
package com.sdk.address.station.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.address.station.model.StationSelectModel;
import com.sdk.address.station.view.IStationSelectView;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.model.station.AirportList;
import com.sdk.poibase.model.station.AirportParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StationSelectPresenter implements IStationSelectPresenter {

    /**
     * This is replaced by the shown part of the server list on each non-empty result and cleared on an empty one. A
     * failed request leaves it unchanged.
     */
    public ArrayList<Airport> airports = new ArrayList<Airport>(0);
    public final StationSelectModel model;
    public final IStationSelectView view;

    public StationSelectPresenter(boolean isSandbox, Context context, IStationSelectView view) {
        this.model = new StationSelectModel(context, isSandbox);
        this.view = view;
    }

    @Override
    public void getStations(@NonNull AirportParam airportParam) {
        // Loading is shown before the request, and each branch of the callback replaces it with
        // the list, empty or error view.
        view.showLoadingView();
        model.getStations(airportParam, new ResultCallback<AirportList>() {
            @Override
            public void success(AirportList airportList) {
                if (airportList != null && airportList.data != null && airportList.data.size() > 0) {
                    ArrayList<Airport> shownAirports = new ArrayList<Airport>();
                    // Airports with an empty display name are left out of both lists, so a position
                    // in this list matches the same position in airports.
                    List<String> airportNames = new ArrayList<String>();
                    for (Airport airport : airportList.data) {
                        if (!TextUtils.isEmpty(airport.displayname)) {
                            shownAirports.add(airport);
                            airportNames.add(airport.displayname);
                        }
                    }
                    // The field is swapped for a new list rather than refilled, so a reference
                    // taken earlier keeps the old contents.
                    airports = shownAirports;
                    view.updateStationsView(airportNames);
                } else {
                    // A null reply, a null data list or an empty one clears the kept list in
                    // place, so later lookups return -1 or null.
                    airports.clear();
                    view.showEmptyView();
                }
            }

            @Override
            public void failure(IOException e) {
                view.showErrorView();
            }
        });
    }

    @Override
    public int getAirportIndex(String poiId) {
        // Matching ignores case and returns the first hit; an empty or null id, or no match, gives
        // -1. Example: with kept ids ["A1", "b2"], "B2" gives 1.
        int index = -1;
        if (TextUtils.isEmpty(poiId)) {
            return index;
        }
        for (int i = 0; i < airports.size(); i++) {
            Airport airport = airports.get(i);
            if (poiId.equalsIgnoreCase(airport.poiid)) {
                return i;
            }
        }
        return index;
    }

    @Override
    public Airport getSelectedAirport(int position) {
        // Positions outside 0 to size - 1, such as the -1 from getAirportIndex, return null
        // instead of throwing.
        if (position >= 0 && airports.size() > position) {
            return airports.get(position);
        }
        return null;
    }
}
