/*
 * Routes script calls on the "ImagePicker" object to an HMXImagePicker built from the Android
 * context. createInstance makes one picker per script object, and invoke picks the target method
 * by name after converting each loosely typed argument.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class ImagePicker$$Invoker extends BaseInvoker<HMXImagePicker> {
    @Override
    public String getName() {
        return "ImagePicker";
    }

    @Override
    public HMXImagePicker createInstance(JSValue jsValue, Object[] args) {
        return new HMXImagePicker(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMXImagePicker instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "setMaxSize": {
                // A missing or null size becomes 0, and any Number is truncated by intValue, so
                // 1024.9 arrives as 1024.
                int param0 = (args.length > 0 && args[0] != null) ? ((Number)args[0]).intValue() : 0;
                instance.setMaxSize(param0);
                break;
            }
            case "takePhoto": {
                // The callback is optional; with no arguments the picker receives null.
                JSCallback param0 = (args.length > 0 && args[0] != null) ? (JSCallback)args[0] : null;
                instance.takePhoto(param0);
                break;
            }
            case "pickImage": {
                JSCallback param0 = (args.length > 0 && args[0] != null) ? (JSCallback)args[0] : null;
                instance.pickImage(param0);
                break;
            }
        }
        // A method name matching no case falls through the switch, so the result is null, as it is
        // for every handled call.
        return returnValue;
    }
}
