/*
 * Implements the cancelled-order card on one inflated layout with two sections: a cancel-info card
 * (title, content, rule link and up to two buttons) and a query-pay card (title and link). Both
 * bind methods may run more than once. Each text therefore goes through setTextOrHide, which sets
 * visibility either way, and the content and rule links reset their click listener and trailing
 * icon when their URL is absent. Link taps open a web page via CarDispather and record a tracking
 * event, while button taps are only forwarded to the listener with the button's type.
 */
package com.zenvinia.onecar.lorretro.component.cancelcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.business.car.util.CarDispather;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.CancelInfo;

public class CanceledCardView implements ICanceledView {
    private Context context;
    private View cardRoot;
    private View cancelCard;
    private TextView titleView;
    private TextView contentView;
    private TextView linkView;
    private TextView firstButton;
    private TextView secondButton;
    private View queryPayCard;
    private TextView queryPayTitle;
    private TextView queryPayLink;

    public CanceledCardView(Context context) {
        this.context = context;
        // Inflated without a parent; the views are looked up once here and kept in fields for
        // later binds.
        cardRoot = LayoutInflater.from(context).inflate(R.layout.c_cancel_card_lorretro,
                null);
        cancelCard = cardRoot.findViewById(R.id.cancel_card);
        titleView = cardRoot.findViewById(R.id.cancel_card_title);
        contentView = cardRoot.findViewById(R.id.cancel_card_content);
        linkView = cardRoot.findViewById(R.id.cancel_card_link);
        firstButton = cardRoot.findViewById(R.id.cancel_card_first_button);
        secondButton = cardRoot.findViewById(R.id.cancel_card_second_button);

        queryPayCard = cardRoot.findViewById(R.id.query_pay_card);
        queryPayTitle = cardRoot.findViewById(R.id.query_pay_card_title);
        queryPayLink = cardRoot.findViewById(R.id.query_pay_card_link);
    }

    @Override
    public View getView() {
        return cardRoot;
    }

    @Override
    public final void bindCancelInfo(@Nullable final CancelInfo cancelInfo,
                                     ICanceledView.Listener listener) {
        if (cancelInfo == null) {
            return;
        }
        // Returns before touching any view when title, content and rule URL are all empty, leaving
        // the card's visibility as it was. ruleText alone does not count.
        if (TextUtils.isEmpty(cancelInfo.titleText)
                && TextUtils.isEmpty(cancelInfo.content)
                && TextUtils.isEmpty(cancelInfo.ruleUrl)) {
            return;
        }
        cancelCard.setVisibility(View.VISIBLE);
        setTextOrHide(titleView, cancelInfo.titleText);
        setTextOrHide(contentView, cancelInfo.content);
        setTextOrHide(linkView, cancelInfo.ruleText);
        // A content URL makes the content text tappable and adds a link icon. Otherwise the
        // listener and icon are cleared, so a link from a previous bind cannot remain.
        if (!TextUtils.isEmpty(cancelInfo.contentUrl)) {
            contentView.setOnClickListener(v -> openContentUrl(cancelInfo, v));
            contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.kf_icon_cancel_info_link, 0);
        } else {
            contentView.setOnClickListener(null);
            contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(cancelInfo.ruleUrl)) {
            linkView.setOnClickListener(v -> openRuleUrl(cancelInfo, v));
            linkView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.kf_icon_cancel_info_link, 0);
        } else {
            linkView.setOnClickListener(null);
            linkView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // A present button with empty text is hidden by setTextOrHide but still gets a listener; a
        // missing button is hidden outright.
        if (cancelInfo.firstButton != null) {
            setTextOrHide(firstButton, cancelInfo.firstButton.text);
            firstButton.setOnClickListener(v -> dispatchFirstButton(listener, cancelInfo, v));
        } else {
            firstButton.setVisibility(View.GONE);
        }
        if (cancelInfo.secondButton != null) {
            setTextOrHide(secondButton, cancelInfo.secondButton.text);
            secondButton.setOnClickListener(v -> dispatchSecondButton(listener, cancelInfo, v));
        } else {
            secondButton.setVisibility(View.GONE);
        }
    }

    private void openContentUrl(final CancelInfo cancelInfo, View v) {
        CarDispather.openWebUrl(context, cancelInfo.contentUrl);

        LorreTroOmegaHelper.trackEvent("kf_cancel_detail_url_ck", "url", cancelInfo.contentUrl);
    }

    private void openRuleUrl(final CancelInfo cancelInfo, View v) {
        CarDispather.openWebUrl(context, cancelInfo.ruleUrl);

        LorreTroOmegaHelper.trackEvent("kf_cancel_detail_url_ck", "url", cancelInfo.ruleUrl);
    }

    /**
     * Static and given the listener, so a null listener makes the tap a no-op. The type comes from
     * the cancelInfo captured at bind time.
     */
    private static void dispatchFirstButton(ICanceledView.Listener listener,
                                            final CancelInfo cancelInfo, View v) {
        if (listener != null) {
            listener.onButtonClick(cancelInfo.firstButton.type);
        }
    }

    private static void dispatchSecondButton(ICanceledView.Listener listener,
                                             final CancelInfo cancelInfo, View v) {
        if (listener != null) {
            listener.onButtonClick(cancelInfo.secondButton.type);
        }
    }

    @Override
    public final void showQueryPayCard(final String title, final String link, final String url) {
        queryPayCard.setVisibility(View.VISIBLE);
        setTextOrHide(queryPayTitle, title);
        setTextOrHide(queryPayLink, link);
        // The listener and icon are added only for a non-empty url; an empty one leaves whatever
        // an earlier call set.
        if (!TextUtils.isEmpty(url)) {
            queryPayLink.setOnClickListener(v -> openRefundPage(url, v));
            queryPayLink.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.kf_icon_cancel_info_link, 0);
        }
    }

    private void openRefundPage(String url, View v) {
        // Two tracking events are recorded before the page opens.
        LorreTroOmegaHelper.trackEvent("kf_pay_prefee_ck");
        LorreTroOmegaHelper.trackEvent("kf_cancel_detail_refund_ck");
        CarDispather.openWebUrl(context, url);
    }

    private void setTextOrHide(TextView textView, String text) {
        // Visibility is set in both branches, so a view hidden by one bind is shown again by a
        // later bind that has text. Null and empty text both hide the view.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(HighlightUtil.highlightWithDefaultColor(context, text));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
