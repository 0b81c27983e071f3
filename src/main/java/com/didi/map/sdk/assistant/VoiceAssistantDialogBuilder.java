/*
 * Fluent builder for the voice assistant dialog: contentView and disMissListener store their
 * argument and return the builder for chaining. build then creates a dialog in the
 * VoiceAssistant_BottomSheet style and applies only the values that were set.
 */
package com.didi.map.sdk.assistant;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class VoiceAssistantDialogBuilder {


    public View view;
    public DialogInterface.OnDismissListener dismissListener;

    public static VoiceAssistantDialogBuilder create(){
        return new VoiceAssistantDialogBuilder();
    }

    /**
     * Each call creates a new dialog; a view or listener left null is not applied, so the dialog
     * keeps its defaults.
     */
    public VoiceAssistantDialog build(Context context){
        VoiceAssistantDialog dialog = new VoiceAssistantDialog(context, R.style.VoiceAssistant_BottomSheet);
        if (view != null){
            dialog.setContentView(view);
        }
        if (dismissListener != null){
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    public VoiceAssistantDialogBuilder contentView(View view){
        this.view = view;
        return this;
    }
    public VoiceAssistantDialogBuilder disMissListener(DialogInterface.OnDismissListener listener){
        this.dismissListener = listener;
        return this;
    }

}
