package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummerx.comp.Apollo$$Invoker;
import com.didi.hummerx.comp.Banner$$Invoker;
import com.didi.hummerx.comp.BottomSheetDialog$$Invoker;
import com.didi.hummerx.comp.Cache$$Invoker;
import com.didi.hummerx.comp.Cleaner$$Invoker;
import com.didi.hummerx.comp.HttpClient$$Invoker;
import com.didi.hummerx.comp.ImagePicker$$Invoker;
import com.didi.hummerx.comp.KopHttpClient$$Invoker;
import com.didi.hummerx.comp.Logger$$Invoker;
import com.didi.hummerx.comp.Omega$$Invoker;
import com.didi.hummerx.comp.Phone$$Invoker;
import com.didi.hummerx.comp.PhotoViewer$$Invoker;
import com.didi.hummerx.comp.WheelView$$Invoker;

/**
 * Registry of the hummerx module's components (the build's annotation processing would generate
 * it): init puts each component invoker into a page context.
 */
public final class HummerRegister$$hummerx {

    private HummerRegister$$hummerx() {
    }

    public static void init(HummerContext context) {
        if (context == null) return;
        context.registerInvoker(new Apollo$$Invoker());
        context.registerInvoker(new Banner$$Invoker());
        context.registerInvoker(new BottomSheetDialog$$Invoker());
        context.registerInvoker(new Cache$$Invoker());
        context.registerInvoker(new Cleaner$$Invoker());
        context.registerInvoker(new HttpClient$$Invoker());
        context.registerInvoker(new ImagePicker$$Invoker());
        context.registerInvoker(new KopHttpClient$$Invoker());
        context.registerInvoker(new Logger$$Invoker());
        context.registerInvoker(new Omega$$Invoker());
        context.registerInvoker(new Phone$$Invoker());
        context.registerInvoker(new PhotoViewer$$Invoker());
        context.registerInvoker(new WheelView$$Invoker());
    }
}
