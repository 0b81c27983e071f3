/*
 * Handles the record-audio permission for the voice assistant. promptPermission reads a stored
 * denied flag: when it is set, a dialog offers to open the app's system settings; otherwise a
 * usage description is shown and the system permission request is made. The result callback stores
 * whether the permission was granted or denied, then forwards the result to the SPI permission
 * provider, if one exists, and to VoiceManager for every request code.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.permission.MapPermissionDescUtil;
import com.didi.map.lib.permission.PermissionAlertDialogFragment;
import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.util.AssistantPref;

public class InvisiblePermissionFragment extends Fragment {

    /**
     * Request code matched in the result callback; the result is also passed on to the provider
     * and VoiceManager.
     */
    public static final int REQ_AUDIO_PERMISSION = 1004;

    public static final String DIALOG_TAG_AUDIO_PERMISSION = "dialog_tag_audio_permission";

    public static void showAudioPermissionToast(Activity activity) {
        // The settings dialog's dismiss listener hides this description again.
        MapPermissionDescUtil.INSTANCE.showPermissionDesc(activity, "录音权限使用说明", "用于IM发送语音消息、客服语音沟通、导航语音助手、行程安全录音");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_AUDIO_PERMISSION:
                // Only the first entry is examined; the stored flag is unchanged when the arrays
                // are empty or the first permission is a different one.
                if (permissions.length > 0 && "android.permission.RECORD_AUDIO".equalsIgnoreCase(permissions[0])) {
                    // Storing the denial makes the next promptPermission show the settings dialog
                    // instead of asking the system again.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (getContext() != null) {
                            AssistantPref.getInstance(getContext()).setRecordPermissionDenied(true);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Clearing the flag on grant lets a later prompt go back to the system
                        // request.
                        AssistantPref.getInstance(getContext()).setRecordPermissionDenied(false);
                    }
                }
                break;
        }
        // Forwarded for any request code, not only the audio one.
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        VoiceManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void promptPermission() {
        boolean isDenied = AssistantPref.getInstance(getContext()).isRecordPermissionDenied();
        if (isDenied) {
            showPromptAudioPermissionDialog(getActivity());
        } else {
            if (getActivity() != null) {
                showAudioPermissionToast(getActivity());
            }
            // Requested through the fragment, so the result arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, REQ_AUDIO_PERMISSION);
        }
    }

    public void showPromptAudioPermissionDialog(final FragmentActivity activity) {
        // Returns without any dialog when the activity is missing or shutting down.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            NaviAssistantLogger.getInstance().log2sd("InvisiblePerm", "showPromptAudioPermissionDialog no activity");
            return;
        }
        //确认弹窗
        PermissionAlertDialogFragment.DialogParams params = new PermissionAlertDialogFragment.DialogParams();
        String title = activity.getString(R.string.dvoice_microphone_setting);
        String content = activity.getString(R.string.dvoice_plz_open_microphone_permission);
        String cancel = "不同意";
        String confirm = "同意";
        params.title = title;
        params.content = content;
        params.cancelText = cancel;
        params.confirmText = confirm;
        params.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
            }
        };
        params.confirmListener = new PermissionAlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(DialogFragment dialog, View v) {
                // Opens this package's app details screen, where the user must grant the
                // permission by hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        };

        params.cancelListener = new PermissionAlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(DialogFragment dialog, View v) {
                dialog.dismiss();
            }
        };

        PermissionAlertDialogFragment dialogFragment = PermissionAlertDialogFragment.createInstance(params);
        // The tag identifies this dialog in the activity's fragment manager.
        dialogFragment.show(activity.getSupportFragmentManager(), DIALOG_TAG_AUDIO_PERMISSION);

        // The description appears on this path as well, alongside the dialog.
        showAudioPermissionToast(activity);
    }
}
