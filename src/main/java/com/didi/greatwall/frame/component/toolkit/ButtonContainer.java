/*
 * Builds one Button per server-supplied entry and appends them in order to a LinearLayout.
 * Position and activityType pick the look: the first button gets a positive background and the
 * rest negative ones, with separate drawables for types 3 and 4. A click navigates to the entry's
 * procedure through Protocol and then sends report events.
 */
package com.didi.greatwall.frame.component.toolkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.greatwall.frame.component.protocol.ProcedureComponent;
import com.didi.greatwall.frame.component.protocol.Protocol;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.act.DFBaseAct;
import com.zenvinia.rider.R;

import java.util.Collections;

public class ButtonContainer {
    public static void addButtons(final DFBaseAct act, final ProcedureComponent component,
                                  LinearLayout parent, ProcedureResult.Buttons[] buttons,
                                  final ComponentListener listener,final String tag,
                                  int activityType) {
        // Only act, parent and buttons are checked; component, listener and tag are passed on
        // unchecked.
        if (act == null || parent == null || buttons == null || buttons.length <= 0) {
            return;
        }

        for (int i = 0; i < buttons.length; i++) {
            Button button = createButton(act, buttons[i], i,  component, listener,tag,activityType);
            parent.addView(button);
        }
    }

    private static Button createButton(final DFBaseAct act, final ProcedureResult.Buttons buttonInfo, final int index,
                                       final ProcedureComponent component, final ComponentListener listener,
                                       final String tag,int activityType) {
        final Button button = new Button(act);
        // Any activityType other than 3 or 4 falls back to the default drawables.
        if (index == 0) {
            if(activityType == 3) {
                button.setBackgroundResource(R.drawable.greatwall_positive_bg_hxz);
            }else if(activityType == 4){
                button.setBackgroundResource(R.drawable.df_btn_positive_honghu);
            }else{
                button.setBackgroundResource(R.drawable.greatwall_positive_bg);
            }
        } else {
            if(activityType == 3) {
                button.setBackgroundResource(R.drawable.greatwall_button_negative_bg_hxz);
            }else if(activityType == 4) {
                button.setBackgroundResource(R.drawable.df_btn_negative_honghu);
            }else{
                button.setBackgroundResource(R.drawable.greatwall_negative_bg);
            }
        }
        button.setText(buttonInfo.text);
        // Text color is chosen apart from the background: under type 3 only index 1 is black, so
        // index 2 stays white; under type 4 every button after the first uses the color resource.
        if(activityType == 3 && index == 1) {
            button.setTextColor(Color.BLACK);
        }else if(activityType == 4 && index > 0) {
            button.setTextColor(act.getResources().getColor(R.color.df_negtive_btn_color_honghu));
        }else{
            button.setTextColor(Color.WHITE);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Full width, 50dp tall and 10dp below the previous view; at density 2.0 that is 100px and
        // 20px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(act, 50));
        lp.topMargin = dpToPx(act, 10);
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入下一步
                Protocol.navigate(act, buttonInfo.procedureId, component, listener);
                // Reported after navigation starts; the detail joins text and procedure ID with an
                // underscore, e.g. text "Next" and ID 12 give "Next_12".
                LogReport.getInstance().report(tag, Collections.singletonMap("detail", buttonInfo.text + "_" + buttonInfo.procedureId));
                // Entries whose text contains 开始 also report under code "55" with the same detail.
                if (!TextUtils.isEmpty(buttonInfo.text) && buttonInfo.text.contains("开始")) {
                    LogReport.getInstance().report("55", Collections.singletonMap("detail", buttonInfo.text + "_" + buttonInfo.procedureId));
                }
            }
        });
        return button;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, e.g. 50dp at density 2.75
     * gives 137.5 + 0.5, so 138; a failure reading the metrics returns 0, leaving the button 0px
     * tall.
     */
    private static int dpToPx(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
