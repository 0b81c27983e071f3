package com.didi.onehybrid.api.wrapper;

/** A page asks for a device permission (camera, microphone...). The platform object it stands for is {@link #getOriginEntity()}. */
public interface IPermissionRequest extends IOrigin {
    void deny();

    android.net.Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);
}
