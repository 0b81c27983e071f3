/*
 * Bottom sheet that shows the accuracy-check view and closes when its confirm button is tapped or
 * the user touches outside it. The static opener reads the shared state kept by
 * FullWalkNavBaseDialog to decide whether it may replace a dialog that is already showing. show
 * records this dialog's priority level of 5 after the base class has registered it.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.walk.R;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.sdk.apm.SystemUtils;

public class FullWalkNavAccuracyCheckDialog extends FullWalkNavBaseDialog {
        public static final String TAG;
        static {
                TAG = "FullWalkNavAccuracyCheckDialog";
        }

        public FullWalkNavAccuracyCheckDialog(Context context, boolean isFullScreen, boolean isNightInfo) {
                super(context, isFullScreen, isNightInfo, -1, null);
                setCanceledOnTouchOutside(true);
        }

        @Override
        @Nullable
        public View initView(@NonNull Context context) {
                // Runs from inside the base constructor, before this subclass's own fields are
                // initialised.
                WalkNavAccuracyCheckView videoCheckView = new WalkNavAccuracyCheckView(context);
                videoCheckView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                videoCheckView.setBackgroundResource(R.drawable.didi_walk_nav_top_round_bg_white);
                // dismiss goes through the base class, which clears isShow and resets
                // sPriorityLevel.
                videoCheckView.setOnConfirmClickListener(v -> dismiss());
                return videoCheckView;
        }

        @Override
        public void show() {
                super.show();
                sPriorityLevel = 5;
        }

        public static void openAccuracyCheckDialog(@Nullable FragmentActivity context, boolean isNightInfo, boolean isFullScreen) {
                if (context == null) {
                        return;
                }
                // Opens when no dialog is marked as shown, or when the current one has a level
                // above 5, since a lower number wins. For example, a level-6 dialog is dismissed
                // and replaced, while a level-3 dialog keeps the screen and the request is only
                // logged.
                if (!isShow || sPriorityLevel > 5) {
                        if (sDialog != null && sDialog.isShowing()) {
                                sDialog.dismiss();
                        }
                        SystemUtils.showDialog(new FullWalkNavAccuracyCheckDialog(context, isFullScreen, isNightInfo));
                    return;
                }
                WalkLog.i(
                        TAG,
                        "sPriorityLevel = " + sPriorityLevel);
        }
}
