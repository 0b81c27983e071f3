package com.zenvinia.sdk.webview.jsbridge.functions.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.rider.R;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Image crop job: confirming the crop writes the cropped picture to the requested file and returns its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropActivityTest {

    /** By touch on a phone: the picture takes the page under the title bar with the crop frame over it, and "Use photo" crops it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void confirmWritesCropAndReturnsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(app.getCacheDir(), "crop.jpg");
        Intent intent = new Intent(app, CropActivity.class).setData(Uri.fromFile(source))
                .putExtra(MediaStore.EXTRA_OUTPUT, output.getPath()).putExtra("width", "80").putExtra("height", "40");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        Rect picture = new Rect(), frame = new Rect();
        assertTrue(activity.findViewById(R.id.src_pic).getGlobalVisibleRect(picture) && picture.height() > picture.width());
        assertTrue(activity.findViewById(R.id.crop_view).getGlobalVisibleRect(frame) && frame.equals(picture));
        View use = find(activity.findViewById(R.id.title_bar), activity.getString(R.string.crop_image_to_use));
        int[] at = new int[2];
        use.getLocationInWindow(at);
        float x = at[0] + use.getWidth() / 2f, y = at[1] + use.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        use.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        use.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Wait.until(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getPath(), shadowOf(activity).getResultIntent().getStringExtra("CROP_PIC_PASS_KEY"));
        assertTrue(output.length() > 0);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
