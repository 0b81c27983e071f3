/*
 * The lifecycle contract of start3, pause and destroy, which both controller interfaces here
 * extend.
 */
package com.didi.map.synctrip.sdk.common;

public interface IController {

    void start3();

    void pause();

    void destroy();

}
