/*
 * A dialog fragment that shows LoginStore's native auth info in a ThirdPartyAgreementList, with
 * agree and disagree buttons. The buttons report the choice through OnClickListener and write the
 * list's current data back to LoginStore through updateNativeData. The dialog cannot be closed by
 * back press or outside touch. Neither button dismisses it here; each callback receives the dialog
 * instance.
 */
package com.didi.unifylogin.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.DimensionUtils;

import java.util.ArrayList;

public class LawAgreeDialog extends DialogFragment {

    public interface OnClickListener {
        void onAgree(LawAgreeDialog dialog);

        void onDisagree(LawAgreeDialog dialog);
    }

    public OnClickListener clickListener;

    /**
     * Height in dp that the agreement list is fixed to when it holds more than one entry.
     */
    public static final float LAW_AGREE_MAX_HEIGHT = 75f;
    public ThirdPartyAgreementList lawList = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) gives a transparent window background, so only the inflated layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_law_agree, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments().getCharSequence("law_text", "");
        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDisagree(LawAgreeDialog.this);
                    // The store is updated here only when a listener is set, whereas the agree
                    // path below updates it either way.
                    updateNativeData();
                }
            }
        });
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAgree(LawAgreeDialog.this);
                }
                updateNativeData();
            }
        });
        lawList = view.findViewById(R.id.law_list);
        lawList.setScene(1);
        lawList.setData((ArrayList) LoginStore.getInstance().getNativeAuthInfo());

        // More than one entry fixes the list at 75 dp converted to pixels. Zero or one entry, or
        // no data at all, lets the list wrap its content.
        if (lawList.getData() != null && lawList.getData().size() > 1){
            lawList.getLayoutParams().height = DimensionUtils.dp2px(getContext(),LAW_AGREE_MAX_HEIGHT);
        }else {
            lawList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void updateNativeData() {
        // lawList is null until onViewCreated runs, so a call before then does nothing.
        if (lawList != null){
            LoginStore.getInstance().setNativeAuthInfo(lawList.getData());
        }
    }
}
