package com.didi.map.flow.scene.mainpage.bike.base;

import com.didi.map.flow.scene.mainpage.IMainPageSceneController;

/**
 * 定义公共的控制接口
 *
 */
public interface BaseBikeSceneController extends IMainPageSceneController {

}
