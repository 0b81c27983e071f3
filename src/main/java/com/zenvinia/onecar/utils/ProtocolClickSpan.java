/*
 * Makes span text clickable: a tap routes url through DRouter, and drawing uses color, optional
 * fake bold and no underline.
 */
package com.zenvinia.onecar.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.didi.drouter.api.DRouter;

public class ProtocolClickSpan extends ClickableSpan{

    private String url;

    private Context context;

    private String color;

    private boolean fakeBold;

    @Override
    public void onClick(View view) {
        // A null or empty url makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            DRouter.build(url)
                .start(context);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int pointColor = Color.parseColor("#FF7F41");
        // A null or unparsable color makes parseColor throw; the orange set just above is then
        // kept.
        try {
            pointColor = Color.parseColor(color);
        }catch (Exception e) {
            //ignore
        }
        ds.setColor(pointColor);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(fakeBold);
    }
}
