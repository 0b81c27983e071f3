/*
 * Rent scene controller parameterized by a selectable item type T; it declares no methods of its
 * own.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

public interface IRentSelectableSceneController<T> extends IRentBaseSceneController {


}
