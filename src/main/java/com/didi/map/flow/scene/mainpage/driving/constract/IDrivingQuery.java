/*
 * Query contract with one call for data and one for location, each taking its own callback.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IDrivingQuery {

    void queryData(IDrivingDataCallback callback);

    void queryLocation(IDrivingLocaionCallback callback);
}
