package com.didi.aoe.ocr;

import androidx.annotation.NonNull;
import com.didi.aoe.biz.common.process.AbsProcessor;

public class FittingCardNumProcessor extends AbsProcessor {
    private final CardNumberBuffer buffer;
    private String lastNumber;

    public FittingCardNumProcessor() {
        this.buffer = new CardNumberBuffer(9);
    }

    @Override
    public final Object a(@NonNull Object object) {
        String string = (String)object;
        return fit(string);
    }

    private String fit(@NonNull String number) {
        if (number.equals(lastNumber)) {
            buffer.clear2();
            return number;
        } else {
            lastNumber = number;
            buffer.add2(number);
            String fittedNum = buffer.resolve();
            return fittedNum;
        }
    }
}
