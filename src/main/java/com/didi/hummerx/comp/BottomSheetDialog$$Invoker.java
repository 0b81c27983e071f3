/*
 * Forwards calls on a BottomSheetDialog object to an HMXBottomSheetDialog built from the Android
 * context, resolving a view by numeric id and returning null for every call.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class BottomSheetDialog$$Invoker extends BaseInvoker<HMXBottomSheetDialog> {
    public String getName() {
        return "BottomSheetDialog";
    }

    public HMXBottomSheetDialog createInstance(JSValue instance, Object[] args) {
        return new HMXBottomSheetDialog(mHummerContext.getContext());
    }

    public Object invoke(HMXBottomSheetDialog hmObject, String methodName, Object[] args) {
        switch (methodName) {
            case "setContentView":
                // args[0] is an instance id: its long value is looked up in mInstanceManager and
                // cast to HMBase; absent or null looks up id 0.
                hmObject.setContentView((HMBase) mInstanceManager.get(args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0L));
                break;
            case "setContentHeight":
                // Absent or null height becomes 0.0.
                hmObject.setContentHeight(args.length > 0 && args[0] != null ? ((Number) args[0]).doubleValue() : 0.0D);
                break;
            case "show":
                hmObject.show();
                break;
            case "dismiss":
                hmObject.dismiss();
                break;
        }

        return null;
    }
}
