package com.didichuxing.dfbasesdk.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through page that shows one dialog over whatever is on screen, so a dialog can be shown
 * from an application context. noSpaceDialog tells the user the device has no room for the
 * model; its listener is called when the user closes it.
 */
public class DialogActivity extends Activity {

    public interface Listener {
        void onClick();
    }

    private static Listener sListener;

    public static void noSpaceDialog(Context context, Listener listener) {
        sListener = listener;
        Intent intent = new Intent(context, DialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("设备存储空间不足，请清理后重试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Listener listener = sListener;
                        sListener = null;
                        if (listener != null) {
                            listener.onClick();
                        }
                        finish();
                    }
                })
                .show();
    }
}
