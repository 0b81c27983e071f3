package com.didi.map.flow.scene.order.confirm;

import com.didi.map.flow.scene.IScene;

/**
 * 通用下单会使用的scene接口
 *
 */
public interface IConfirmCommonScene extends IScene {

}
