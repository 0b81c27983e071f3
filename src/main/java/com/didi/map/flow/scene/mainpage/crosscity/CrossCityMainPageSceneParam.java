/*
 * Parameter type for the cross-city scene; it adds no fields.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.map.flow.scene.mainpage.MainPageSceneParam;

public class CrossCityMainPageSceneParam extends MainPageSceneParam {
}
