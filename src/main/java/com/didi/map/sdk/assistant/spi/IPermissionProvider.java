package com.didi.map.sdk.assistant.spi;

import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;

/** Asks for the assistant's permissions and hears the answer through the fragment that asked. */
public interface IPermissionProvider {

    void onRequestPermissionsResult(InvisiblePermissionFragment fragment, int requestCode, String[] permissions, int[] grantResults);
}
