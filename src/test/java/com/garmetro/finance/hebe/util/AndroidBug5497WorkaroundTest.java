package com.garmetro.finance.hebe.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keyboard check: a visible bottom rising by more than a quarter of the screen reports the keyboard shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidBug5497WorkaroundTest {

    @Test
    public void reportsKeyboardShown() {
        final int[] bottom = {2000};
        View content = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 1000, bottom[0]);
            }
        };
        content.layout(0, 0, 1000, 2000);
        final int[] shown = new int[2];
        AndroidBug5497Workaround workaround = new AndroidBug5497Workaround(content,
                new AndroidBug5497Workaround.SoftKeyboardListener() {
                    @Override
                    public void onKeyboardShown(int visibleBottom, int lastVisibleBottom) {
                        shown[0] = visibleBottom;
                        shown[1] = lastVisibleBottom;
                    }

                    @Override
                    public void onKeyboardHidden(int visibleBottom, int lastVisibleBottom) {
                    }
                });
        workaround.checkKeyboard();
        bottom[0] = 1200;
        workaround.checkKeyboard();
        assertEquals(1200, shown[0]);
        assertEquals(2000, shown[1]);
    }
}
