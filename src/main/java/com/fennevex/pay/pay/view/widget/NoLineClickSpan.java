package com.fennevex.pay.pay.view.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class NoLineClickSpan<T> extends ClickableSpan {

    private int color;

    public NoLineClickSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(color);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }

}
