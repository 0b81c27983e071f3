/*
 * Shows a scratch-card dialog and reports the result to the server, using the state field to track
 * the request's lifecycle. Scratching at least 40% of the card hides the scratch surface and sends
 * a scratch request of type 1. Closing the dialog sends a type 2 request if no request has been
 * made or the last one failed, and refreshes match info if one succeeded. The anonymous response
 * listener moves state between 0, 1 and 2, so the close button always acts on the latest request
 * outcome.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.ScratchCardModel;
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.widgets.ScratchCard;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService;

public class ScratchCardDialog extends BaseDialogFragment {
    /**
     * Passed unchanged, together with scene, to every scratch request.
     */
    private String activityId;

    /**
     * Title and subtitle are drawn on the scratch surface; resultText is the styled text revealed
     * underneath it.
     */
    private String cardTitle;
    private String cardSubtitle;
    private String resultText;

    private int scene;

    // 0: not requested or failed, 1: request in flight, 2: request succeeded
    private int state;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the Holo light dialog theme.
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before the dialog's
        // content is set.
        getDialog().requestWindowFeature(1);
        View inflate = layoutInflater.inflate(R.layout.kf_dialog_scratch_card, viewGroup);
        setupViews(inflate);
        return inflate;
    }

    private void setupViews(View view) {
        final ScratchCard scratchCard = (ScratchCard) view.findViewById(R.id.scratch_card);
        scratchCard.setContent(this.cardTitle, this.cardSubtitle);
        // The scratch surface is captured here so the progress handler can hide that exact view
        // once the threshold is reached.
        scratchCard.setOnScratchListener((card, progress) -> onScratchProgress(scratchCard, card, progress));
        view.findViewById(R.id.btn_close).setOnClickListener(button -> onCloseClicked(button));
        TextView textView = view.findViewById(R.id.tv_result);
        Typeface typeface = null;
        // If the font asset cannot be loaded, typeface stays null and the result text is still
        // set.
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Barlow_Medium.ttf");
        } catch (Exception unused) {
        }
        textView.setText(HighlightUtil.applyStyleSpans(this.resultText, 30, getResources().getColor(R.color.color_ff009d), typeface));
    }

    private void onScratchProgress(ScratchCard scratchCard, ScratchCard scratchCard2, float f) {
        // Logged on every progress callback, not only when the threshold is crossed.
        LorreTroOmegaHelper.trackEvent("kf_waitDiscount_scratch_sd");
        // Reveal the result once 40% of the card has been scratched
        if (((double) f) >= 0.4d) {
            scratchCard.setVisibility(8);
            requestScratch(1);
        }
    }

    private void onCloseClicked(View view) {
        // State 0 sends a type 2 request, state 2 refreshes match info, and state 1 (request in
        // flight) sends nothing.
        if (this.state == 0) {
            requestScratch(2);
        } else if (this.state == 2) {
            ((MatchInfoService) TravelSDK.getService("match_info")).refreshMatchInfo();
        }
        // The dialog is dismissed in every case; a pending request's callbacks still update state
        // on this instance.
        dismiss();
        LorreTroOmegaHelper.trackEvent("kf_waitDiscount_scratchCard_close_ck");
    }

    private void requestScratch(final int scrapeType) {
        // Set before sending, so a close during the request does not send a second one.
        this.state = 1;
        // Each public callback forwards to a private helper that runs the default listener
        // behaviour first and then updates state.
        LorreTroRequest.requestScratchCard(getContext(), scrapeType, this.scene, this.activityId, new DefaultResponseListener<ScratchCardModel>(getContext()) {
            @Override
            public final void onSuccess(ScratchCardModel scratchCardModel) {
                onScratchSuccess(scratchCardModel);
            }

            @Override
            public final void onError(ScratchCardModel scratchCardModel) {
                onLoadError(scratchCardModel);
            }

            @Override
            public final void onFail(ScratchCardModel scratchCardModel) {
                onScratchFailure(scratchCardModel);
            }

            private void onScratchSuccess(ScratchCardModel scratchCardModel) {
                super.onSuccess(scratchCardModel);
                // Marks success, so a later close refreshes match info again instead of
                // re-requesting.
                ScratchCardDialog.this.state = 2;
                ((MatchInfoService) TravelSDK.getService("match_info")).refreshMatchInfo();
            }

            private void onScratchFailure(ScratchCardModel scratchCardModel) {
                super.onFail(scratchCardModel);
                // Resets to 0, so closing afterwards retries with a type 2 request.
                ScratchCardDialog.this.state = 0;
                LorreTroOmegaHelper.trackEventWithParam("tech_kf_scrapeCard_request_fail", "scrape_type", Integer.valueOf(scrapeType));
            }

            private void onLoadError(ScratchCardModel scratchCardModel) {
                super.onError(scratchCardModel);
                ScratchCardDialog.this.state = 0;
                // The toast appears only for a type 1 request and only while the fragment is added
                // and still has a context.
                if (!(scrapeType != 1 || !ScratchCardDialog.this.isAdded() || ScratchCardDialog.this.getContext() == null)) {
                    ToastHelper.showToast(ScratchCardDialog.this.getContext(), R.string.load_fail_def_text);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dims the content behind the dialog to 40%; flag 2 is FLAG_DIM_BEHIND, which makes
        // dimAmount take effect.
        attributes.dimAmount = 0.4f;
        attributes.flags |= 2;
        attributes.windowAnimations = R.style.scratch_card_dialog_anim_style;
        window.setAttributes(attributes);
        // Colour 0 gives a fully transparent window background, so only the inflated layout is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
}
