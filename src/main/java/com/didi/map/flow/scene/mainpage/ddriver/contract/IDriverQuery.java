package com.didi.map.flow.scene.mainpage.ddriver.contract;

import com.didi.map.model.DepartureAddress;

/** Looks up the designated drivers near the pick-up address. */
public interface IDriverQuery {
    void queryDrivers(DepartureAddress address, IDriverDataCallback callback);
}
