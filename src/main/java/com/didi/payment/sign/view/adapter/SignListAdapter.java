/*
 * Shows a vertical list of payment sign channels, followed by auto-pay switch rows and an optional
 * insurance footer, in one RecyclerView. setData filters the channel list, copies it and the
 * auto-pay list into the adapter's own lists and refreshes everything. getItemViewType and
 * getItemCount split the flat position range into those three sections, and onBindViewHolder
 * converts a position into an index within its section. Each holder keeps the bound item so its
 * click handler can pass it to the shared listener. The highlighted flag restyles channel rows
 * both when they are inflated and each time they are bound.
 */
package com.didi.payment.sign.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.sign.omega.OmegaUtils;
import com.didi.payment.sign.sdk.open.cons.Channel;
import com.didi.payment.sign.server.bean.AutoPayInfo;
import com.didi.payment.sign.server.bean.Insurance;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.utils.UIUtils;
import com.didi.payment.sign.widget.SpanTextView;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Rows are ordered channels, then auto-pay items, then the footer; for example, with 3 channels, 2
 * auto-pay items and a shown insurance, there are 6 rows, position 4 binds auto-pay index 1 and
 * position 5 is the footer.
 */
public class SignListAdapter extends RecyclerView.Adapter {

    /**
     * These lists are never reassigned, only cleared and refilled, so the holders always read the
     * current contents through the outer instance.
     */
    private List<SignInfo> signs = new ArrayList<>();
    private List<AutoPayInfo> autoPayInfos = new ArrayList<>();
    /**
     * Created once from the constructor's context and reused for every icon load in all holders.
     */
    private RequestManager requestManager;
    private Context context;
    private OnPayMethodClickListener listener;
    /**
     * Read in onCreateViewHolder and again on every bind, so a change only fully applies to rows
     * inflated after it.
     */
    private boolean highlighted;
    /**
     * The footer row exists only when this is non-null and its isShow is 1.
     */
    private Insurance insurance;

    /**
     * Does not notify the adapter; call it before setData so the refresh inflates rows with the
     * new style.
     */
    public final void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
    }

    public SignListAdapter(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public interface OnPayMethodClickListener {

        void onSignClick(SignInfo signInfo);

        void onUpgradeClick(SignInfo signInfo);

        void onAutoPayChanged(AutoPayInfo auto, boolean isChecked);
    }

    public final void setListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null channel list returns before anything is touched, so the previous channels, auto-pay
     * items and insurance all stay in place.
     */
    public final void setData(List<SignInfo> signs, List<AutoPayInfo> autoPayInfos, Insurance insurance) {
        // The filter removes unsupported channels from the caller's list in place, and the copy
        // below then takes the filtered contents.
        if (filterSupportedSigns(signs) == null) {
            return;
        }
        this.insurance = insurance;
        this.signs.clear();
        this.signs.addAll(signs);
        this.autoPayInfos.clear();
        // A null auto-pay list leaves that section empty rather than keeping old items.
        if (autoPayInfos != null) {
            this.autoPayInfos.addAll(autoPayInfos);
        }
        // A full refresh is needed because section sizes and the footer's presence can all change
        // at once.
        notifyDataSetChanged();
    }

    private List<SignInfo> filterSupportedSigns(List<SignInfo> signs) {
        if (signs == null) {
            return null;
        }

        // Removing through the iterator lets entries be dropped while walking the same list
        // without a concurrent-modification error.
        for (Iterator<SignInfo> iterator = signs.iterator(); iterator.hasNext();) {
            if (!isChannelSupported(iterator.next())) {
                iterator.remove();
            }
        }
        return signs;
    }

    private boolean isChannelSupported(SignInfo info) {
        return Channel.isSupported(info.channelId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // These type numbers must match getItemViewType; any other type, including 1, falls
        // through to the channel row.
        if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.wallet_adapter_insurance_entry, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.wallet_adapter_sign_list_auto_pay_item, parent, false);
            return new AutoPayViewHolder(view);
        }

        View view = layoutInflater.inflate(R.layout.wallet_adapter_sign_list_item, parent, false);

        // Inflating with the parent and attachToRoot false gives the view RecyclerView layout
        // params, which makes the cast safe; highlighted rows get a 70dp fixed height, a 12dp top
        // margin, a custom background and no padding.
        if (highlighted) {
            view.setBackgroundResource(R.drawable.no_pwd_open_item_bg);
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            itemParams.height = UIUtils.dip2pxInt(context, 70);
            itemParams.topMargin = UIUtils.dip2pxInt(context, 12);
            view.setLayoutParams(itemParams);
            view.setPadding(0, 0, 0, 0);
        }

        return new SignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Channel holders take the raw position because channels come first, while auto-pay
        // holders subtract the channel count to index their own list.
        if (holder instanceof SignViewHolder) {
            ((SignViewHolder) holder).bindSign(position);
        } else if (holder instanceof AutoPayViewHolder) {
            ((AutoPayViewHolder) holder).bindItem(position - signs.size());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindInsurance();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last branch catches every position past both lists, which getItemCount only produces
        // when the footer is shown.
        if (position < signs.size()) { // 渠道
            return 1;
        } else if (position < signs.size() + autoPayInfos.size()) { // 自动支付
            return 2;
        } else { // 保险
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the insurance footer and always comes last.
        if (isInsuranceShown()) {
            return signs.size() + autoPayInfos.size() + 1;
        } else {
            return signs.size() + autoPayInfos.size();
        }
    }

    private boolean isInsuranceShown() {
        return insurance != null && insurance.isShow == 1;
    }

    public class SignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView contentView;
        private TextView detailInfoView;
        private TextView statusInfoView;
        private ImageView arrowView;
        private TextView tagView;
        private ConstraintLayout cardLayout;
        private ConstraintLayout upgradeLayout;
        private TextView upgradeContentView;
        private TextView spaceView;
        private TextView upgradeButton;
        private LinearLayout statusLayout;

        /**
         * Stored at bind time because holders are recycled, so the click handlers must report the
         * item currently shown, not the one the holder was created for.
         */
        private SignInfo signInfo;

        public SignViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.sign_card_icon);
            cardLayout = (ConstraintLayout) itemView.findViewById(R.id.sign_card_layout);
            contentView = (TextView) itemView.findViewById(R.id.sign_card_content);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_sign_status);
            statusInfoView = (TextView) itemView.findViewById(R.id.sign_card_status_info);
            detailInfoView = (TextView) itemView.findViewById(R.id.sign_card_detail_info);
            arrowView = (ImageView) itemView.findViewById(R.id.sign_card_arrow_icon);
            tagView = (TextView) itemView.findViewById(R.id.sign_card_tag);
            upgradeLayout = (ConstraintLayout) itemView.findViewById(R.id.sign_list_upgrade_layout);
            upgradeContentView = (TextView) itemView.findViewById(R.id.sign_list_upgrade_content);
            upgradeButton = (TextView) itemView.findViewById(R.id.sign_list_upgrade_btn);
            spaceView = (TextView) itemView.findViewById(R.id.sign_list_space);
            itemView.setOnClickListener(this);
        }

        /**
         * A tracking event with the channel id and sign status is sent on every bind, so it fires
         * again whenever a row is rebound, for example while scrolling.
         */
        public final void bindSign(int position) {
            signInfo = signs.get(position);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("auto_pay_status", signInfo.signStatus);
            paramsMap.put("channel_id", signInfo.channelId);
            OmegaUtils.trackEventWithParams(context, "kf_payset_sign_channel_sw", paramsMap);
            requestManager.load(signInfo.iconUrl).into(iconView);
            contentView.setText(signInfo.title);
            // Highlighted rows use a black bold title and a 24dp icon, and the icon, the text
            // block and the status block are all centred vertically in the row.
            if (highlighted) {

                contentView.setTextColor(context.getResources().getColor(R.color.color_000000));
                contentView.setTypeface(Typeface.DEFAULT_BOLD);
                ConstraintLayout.LayoutParams iconParams =
                        (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
                iconParams.width = UIUtils.dip2pxInt(context, 24);
                iconParams.height = UIUtils.dip2pxInt(context, 24);
                iconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                iconParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                iconView.setLayoutParams(iconParams);

                ConstraintLayout.LayoutParams contentParams =
                        (ConstraintLayout.LayoutParams) cardLayout.getLayoutParams();
                contentParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                contentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                cardLayout.setLayoutParams(contentParams);

                ConstraintLayout.LayoutParams statusParams =
                        (ConstraintLayout.LayoutParams) statusLayout.getLayoutParams();
                statusParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                statusParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                statusLayout.setLayoutParams(statusParams);

            }
            // A non-clickable item is disabled, so the row's click listener does not fire, and the
            // method returns before the description, status, tag and upgrade views are set for it.
            if (!signInfo.itemClickable) {
                itemView.setEnabled(false);
                arrowView.setVisibility(View.GONE);
                return;
            }
            itemView.setEnabled(true);
            arrowView.setVisibility(View.VISIBLE);

            // An empty description hides its view, so the row does not keep blank space or a
            // recycled row's text.
            String desc = null;
            if (!TextUtils.isEmpty(signInfo.channelDesc)) {
                desc = signInfo.channelDesc;
            }
            if (TextUtils.isEmpty(desc)) {
                detailInfoView.setVisibility(View.GONE);
            } else {
                detailInfoView.setVisibility(View.VISIBLE);
                detailInfoView.setText(desc);
            }

            if (highlighted) {
                arrowView.setImageResource(R.drawable.no_password_half_icon_right);
            } else {
                arrowView.setImageResource(R.drawable.sign_ic_more);
            }

            statusInfoView.setText(signInfo.buttonMsg);
            // Status text comes straight from the server message, and the colour is picked by
            // getStatusColor from the sign status.
            statusInfoView.setTextColor(getStatusColor(signInfo.signStatus));
            // A tag is shown only when the status is not 1 and the channel id is one of the two
            // listed; every other case hides it, so recycled rows do not keep an old tag.
            if (signInfo.signStatus != 1) {
                switch (signInfo.channelId) {
                    case 183:
                        this.tagView.setVisibility(View.VISIBLE);
                        this.tagView.setText(context.getString(R.string.wallet_sign_fin_pay_tag));
                        break;
                    case 408:
                        this.tagView.setVisibility(View.VISIBLE);
                        this.tagView.setText(context.getString(R.string.wallet_sign_month_pay_tag));
                        break;
                    default:
                        this.tagView.setVisibility(View.GONE);
                        break;
                }
            } else {
                this.tagView.setVisibility(View.GONE);
            }

            // Only this exact channel and upgrade-channel pair shows the upgrade strip, which
            // takes the place of the spacer; the button falls back to a string resource when the
            // server gives no label.
            if (signInfo.channelId == 133
                    && signInfo.upgradeChannelId == 194) {
                upgradeLayout.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.GONE);
                upgradeContentView.setText(signInfo.subNoticeDesc);
                upgradeButton.setText(TextUtils.isEmpty(signInfo.upgradeButtonMsg)
                        ? context.getString(R.string.sign_list_upgrade_btn) : signInfo.upgradeButtonMsg);
                // A new listener is set on each bind; it reads the holder's signInfo field when
                // clicked, so it reports the item bound most recently.
                upgradeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUpgradeClick(signInfo);
                        }
                    }
                });
            } else {
                upgradeLayout.setVisibility(View.GONE);
                spaceView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Status 1 is purple in both styles; any other status is black when highlighted and gray
         * otherwise.
         */
        private int getStatusColor(int status) {
            if (status == 1) {
                return context.getResources().getColor(R.color.wallet_purple_hight_light_color);
            }

            if (highlighted) {
                return context.getResources().getColor(R.color.color_000000);
            }
            return context.getResources().getColor(R.color.pay_base_gray_99);
        }

        @Override
        public void onClick(View v) {
            // Passes the bound item; with no listener set, the click is ignored.
            if (listener != null) {
                listener.onSignClick(signInfo);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private SpanTextView textView;
        private ImageView arrowView;

        public FooterViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_insurance_icon);
            arrowView = (ImageView) view.findViewById(R.id.iv_insurance_arrow);
            textView = (SpanTextView) view.findViewById(R.id.tv_insurance_text);
            view.setOnClickListener(this);
        }

        /**
         * With a null insurance the views are left as they were, although the footer row only
         * exists when insurance is non-null.
         */
        public final void bindInsurance() {
            if (insurance != null) {
                requestManager.load(insurance.iconUrl).into(iconView);
                requestManager.load(insurance.arrowUrl).into(arrowView);
                textView.setSpanColorText(insurance.richText);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the insurance link, then logs one of two events depending on whether check is
            // 1.
            if (insurance != null) {
                openUrl(insurance.textUrl);
                String event =
                        insurance.check == 1 ? "tone_p_x_wallet_payment_payment_insured_ck" : "tone_p_x_wallet_payment_payment_guide_ck";
                OmegaUtils.trackEvent(context, event);
            }
        }

        private void openUrl(String url) {
            WebSignParam signParam = new WebSignParam();
            // An Activity is supplied only when the adapter's context is one; otherwise only the
            // URL is set.
            if (context instanceof Activity) {
                signParam.activity = (Activity) context;
            }
            signParam.url = url;
            WebBrowserUtil.openSignWeb(signParam);
        }
    }

    public class AutoPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView titleView;
        private ImageView switchView;

        private AutoPayInfo autoPayInfo;

        public AutoPayViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.auto_pay_card_icon);
            titleView = (TextView) itemView.findViewById(R.id.auto_pay_card_content);
            switchView = (ImageView) itemView.findViewById(R.id.auto_pay_card_switch);
        }

        /**
         * The row itself is disabled and only the switch receives clicks; the switch shows
         * selected when the item is not closed.
         */
        public final void bindItem(int position) {
            autoPayInfo = autoPayInfos.get(position);
            requestManager.load(autoPayInfo.iconUrl).into(iconView);
            titleView.setText(autoPayInfo.title);
            itemView.setEnabled(false);
            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Resets the top margin to 0 on every bind.
            itemParams.topMargin = dipToPx(itemView.getContext(), 0f);
            itemView.setLayoutParams(itemParams);
            switchView.setSelected(!autoPayInfo.closed);
            switchView.setOnClickListener(this);
        }

        /**
         * Multiplies the argument by the screen density and rounds to nearest, e.g. 12 at density
         * 2.75 gives 33.5 and then 33; a null context yields 0.
         */
        private int dipToPx(Context context, float px) {
            if (context == null) {
                return 0;
            }
            float density = context.getResources().getDisplayMetrics().density;
            int dp = (int) (px * density + 0.5f);
            return dp;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The switch is flipped only when a listener exists, and the listener then
                // receives the new state; autoPayInfo.closed is not updated here, so a later
                // rebind shows the model's value again.
                v.setSelected(!v.isSelected());
                listener.onAutoPayChanged(autoPayInfo, v.isSelected());
            }
        }
    }
}
