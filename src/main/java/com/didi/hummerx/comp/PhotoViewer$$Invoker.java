/*
 * Binds the script "PhotoViewer" object to an HMXPhotoViewer created with the Android context.
 * Scripts set the image source and a click callback, then show or hide the viewer, and each call
 * is dispatched by name and returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class PhotoViewer$$Invoker extends BaseInvoker<HMXPhotoViewer> {
    @Override
    public String getName() {
        return "PhotoViewer";
    }

    @Override
    public HMXPhotoViewer createInstance(JSValue jsValue, Object[] args) {
        return new HMXPhotoViewer(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMXPhotoViewer instance, String method, Object[] args) {
        Object returnValue = null;
        switch (method) {
            case "setSrc": {
                // A missing or null source is passed on as null rather than as text.
                String param0 = (args.length > 0 && args[0] != null) ? String.valueOf(args[0]) : null;
                instance.setSrc(param0);
                break;
            }
            case "setClickEvent": {
                JSCallback param0 = (args.length > 0 && args[0] != null) ? (JSCallback)args[0] : null;
                instance.setClickEvent(param0);
                break;
            }
            case "show": {
                // show and hide read no arguments, so any extra ones are ignored.
                instance.show();
                break;
            }
            case "hide": {
                instance.hide();
                break;
            }
        }
        return returnValue;
    }
}
