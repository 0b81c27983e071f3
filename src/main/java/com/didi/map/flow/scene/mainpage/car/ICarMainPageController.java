/*
 * Main-page scene controller contract for cars, adding a callback that receives location updates.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.map.flow.scene.mainpage.IMainPageSceneController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public interface ICarMainPageController extends IMainPageSceneController {
    void onLocationUpdate(DIDILocation location);
}
