/*
 * Empty interface that declares no methods, so it serves only as a type.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IRequestIntervalGetter {

}
