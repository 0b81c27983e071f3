/*
 * Lets a caller ask whether it is currently on the home screen.
 */
package com.didichuxing.publicservice.resourcecontrol.pojo;

public interface IsHome {
    boolean isInHome();
}
