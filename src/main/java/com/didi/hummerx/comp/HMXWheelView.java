package com.didi.hummerx.comp;

import android.widget.NumberPicker;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.List;

/** Exposed to Hummer scripts as "WheelView": a wheel of text items; a selection calls back with its index. */
@Component("WheelView")
public class HMXWheelView extends HMBase<NumberPicker> {

    public HMXWheelView(HummerContext context, JSValue jsValue) {
        super(context, new NumberPicker(context));
        view.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @JsMethod("setData")
    public void setData(List<String> items) {
        int count = items == null ? 0 : items.size();
        view.setDisplayedValues(null);
        view.setMinValue(0);
        view.setMaxValue(Math.max(0, count - 1));
        view.setDisplayedValues(count == 0 ? null : items.toArray(new String[0]));
    }

    @JsMethod("setSelectedPosition")
    public void setSelectedPosition(int position) {
        view.setValue(position);
    }

    @JsMethod("setOnItemSelectedListener")
    public void setOnItemSelectedListener(JSCallback callback) {
        view.setOnValueChangedListener(callback == null ? null : (picker, oldVal, newVal) -> callback.call(newVal));
    }
}
