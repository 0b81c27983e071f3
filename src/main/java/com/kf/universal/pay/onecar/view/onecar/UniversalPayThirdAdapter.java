/*
 * Backs a vertical list of payment methods, choosing per row between an embedded FinPayView (item
 * id 182, view type 0) and a generic third-party row (every other id, view type 1). Amounts, pay
 * params and pay mode are read only while a FinPay row binds, so callers set them before setItems
 * or before a rebind. setLoadingItem puts one row in state 1 and rebinds every row. The FinPay
 * row's SDK callbacks go to the FinPayListener and the click listener. Rows in state 1 may show a
 * sign guide, whose exposure is tracked and passed to an OnPayWithGuideSignListener when one is
 * set.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.SystemUtil;
import com.fennevex.pay.pay.listenter.IFinPayViewCallback;
import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.view.FinPayView;
import com.google.gson.JsonObject;
import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.util.ResourcesHelper;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.kf.universal.pay.onecar.view.listener.OnPayWithGuideSignListener;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UniversalPayThirdAdapter
 */
public class UniversalPayThirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FinPayDelegate {
    /**
     * Starts empty so getItemCount is 0 before setItems; setItems stores the caller's list itself,
     * so setState calls in setLoadingItem change the caller's item objects.
     */
    private List<UniversalPayItemModel> items = new ArrayList<>();
    private Context context;
    private OnPayMethodClickListener listener;
    /**
     * True from setLoadingItem until the next setItems; while set, third-party row clicks are
     * dropped and the FinPay row is bound unclickable.
     */
    private boolean loading;
    /**
     * The last FinPayView bound. getPayMethodId reads its selection, and the loading toggles reach
     * only this view; so each bind sets its row's clickable from loading too, as a row may come back
     * from the recycler's pool disabled.
     */
    private FinPayView finPayView;
    /**
     * Receives view-ready and prepay results from the FinPay row; while null, those callbacks are
     * dropped.
     */
    private FinPayDelegate.FinPayListener payListener;

    /**
     * Copied into FinPayViewParams on each FinPay bind, so a new value reaches the view only when
     * that row binds again.
     */
    private long payAmount;
    private long discountAmount;
    /**
     * Supplies token, city id and oid for the FinPay bind; while null, token and city id stay
     * unset and oid is an empty string.
     */
    private UniversalPayParams payParams;
    /**
     * Chooses how order_id is filled and is also sent as display_id; it is 0 until setPayMode is
     * called, which gives an empty order_id.
     */
    private int displayId;

    public UniversalPayThirdAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置点击事件监听
     *
     * @param listener 点击事件监听
     */
    public final void setOnPayMethodClickListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param items 数据
     */
    public final void setItems(List<UniversalPayItemModel> items) {
        // loading is reset before notifyDataSetChanged so the rebinds read false; the stored
        // FinPay view is also re-enabled directly.
        loading = false;
        if (finPayView != null) {
            finPayView.setPayMethodClickable(true);
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置支付金额
     *
     * @param payAmount 支付金额
     */
    public final void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * 设置折扣金额
     *
     * @param discountAmount 折扣金额
     */
    public final void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * 设置oid和token
     *
     * @param payParams 参数集合
     */
    public final void setPayParams(UniversalPayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * 设置加载中的支付项
     *
     * @param loadingPosition 加载项的位置
     */
    public final void setLoadingItem(int loadingPosition) {
        // Set first so the rebinds triggered below bind every row as loading.
        loading = true;
        if (finPayView != null) {
            finPayView.setPayMethodClickable(false);
        }
        // Exactly loadingPosition gets state 1, any other row in state 1 drops to 2, and the rest
        // keep their state. Example: states [1,2,2] with loadingPosition 2 become [2,2,1]. A
        // position outside 0..size-1 leaves no row in state 1. Every row is notified, not only the
        // ones that changed.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UniversalPayItemModel item = items.get(i);
            if (i == loadingPosition) {
                item.setState(1);
            } else if (item.getState() == 1) {
                item.setState(2);
            }
            notifyItemChanged(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 comes from getItemViewType for id 182; any other type gets the third-party
        // layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_pay_fin_item, parent, false);
            return new UniversalPayViewHolder.FinPayViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_pay_third_item, parent, false);
            return new UniversalPayViewHolder.ThirdPayViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UniversalPayItemModel item = items.get(position);
        if (item == null) {
            return;
        }
        if (holder instanceof UniversalPayViewHolder.FinPayViewHolder) {
            UniversalPayViewHolder.FinPayViewHolder finPayHolder = (UniversalPayViewHolder.FinPayViewHolder) holder;
            // Records this row's view as the adapter's FinPayView, then makes its clickable state
            // match loading.
            setFinPayView(finPayHolder.finPayLayout);
            finPayHolder.finPayLayout.setPayMethodClickable(!loading);
            finPayHolder.finPayLayout.setTitle(item.name);

            // Captured at bind time; the prepay callback checks this value, not the item's later
            // state.
            final boolean selected = (item.getState() == 1);
            finPayHolder.finPayLayout.setChecked(selected);
            if (!selected) {
                // Only hiding happens here; the guide is shown only after a prepay result arrives.
                hideGuideSign(finPayHolder);
            }

            final UniversalPayItemModel finItem = item;
            FinPayViewParams viewParams = new FinPayViewParams();
            viewParams.pay_amount = payAmount;
            viewParams.discount_amount = discountAmount;
            viewParams.merchant_id = item.merchantId;
            viewParams.limit_pay = item.limitPay;
            // timestamp and noncestr are both the current epoch milliseconds as decimal strings,
            // read in two separate calls.
            viewParams.timestamp = String.valueOf(System.currentTimeMillis());
            viewParams.noncestr = String.valueOf(System.currentTimeMillis());
            // The fixed product line is used when cashierAppId is null or empty.
            viewParams.product_line = TextUtils.isEmpty(item.cashierAppId) ? "430" : item.cashierAppId;
            viewParams.currency = "CNY";
            viewParams.trade_source = "1";
            viewParams.device_no = SystemUtil.getIMEI();

            String oid = "";
            if (payParams != null) {
                viewParams.token = payParams.outToken;
                viewParams.city_id = payParams.cityId;
                oid = payParams.oid;
            }
            // Example: with displayId 2, an empty item orderId and payParams.oid set, order_id
            // becomes that oid; with displayId 1 it is oid even when the item has its own orderId.
            switch (displayId) {
                case 1:
                    viewParams.order_id = oid;
                    break;
                case 2:
                    String orderId = item.orderId;
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = oid;
                    }
                    viewParams.order_id = orderId;
                    break;
                default:
                    viewParams.order_id = "";
                    break;
            }
            // coupon_extra_data is a JSON object string whose only property is sale_scene.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("sale_scene", item.saleScene);
            viewParams.coupon_extra_data = jsonObject.toString();
            viewParams.display_id = String.valueOf(displayId);

            // A new map is built on each bind and holds only fixed values.
            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("utmSource", "pigApp");
            extInfo.put("utmMedium", "pigPay");
            extInfo.put("utmCampaign", "checkstand");
            extInfo.put("utmContent", "addNewCard");
            extInfo.put("channelId", "6019602029272969");
            viewParams.extInfo = extInfo;

            // bindData runs on every bind, with a callback that keeps this bind's item, position
            // and selected flag.
            finPayHolder.finPayLayout.bindData(viewParams, new IFinPayViewCallback() {
                @Override
                public void onViewReady() {
                    // Reads the item's state when the view becomes ready, not at bind time, and
                    // reports loading only for state 1.
                    if (payListener != null && finItem.getState() == 1) {
                        payListener.onLoading();
                    }
                }

                @Override
                public void onPrepayResult(FinPaySDKCode resultCode, FinPayPrepayInfo prepayInfo) {
                    if (selected) {
                        if (payListener != null) {
                            // Only result code 2 counts as success; a null code or any other code
                            // reports failure.
                            if (resultCode != null && resultCode.getCode() == 2) {
                                payListener.onPrepaySuccess(prepayInfo);
                            } else {
                                payListener.onPrepayFailed();
                            }
                        }
                        // 预付结果返回后再绑定免密引导
                        bindGuideSign(finPayHolder, item, position);
                    }
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Every loading change, true or false, is passed on as a click on this row,
                    // using the position captured at bind.
                    if (listener != null) {
                        listener.onPayMethodClick(position, item);
                    }
                }
            });
        } else {
            UniversalPayViewHolder.ThirdPayViewHolder thirdHolder = (UniversalPayViewHolder.ThirdPayViewHolder) holder;
            if (thirdHolder != null) {
                Context context = thirdHolder.root.getContext();
                // Each field is reset to its default first, since the holder may be reused from a
                // row in another state; the switches below change only what differs.
                thirdHolder.root.setEnabled(true);
                thirdHolder.root.setSelected(false);
                thirdHolder.selectedCorner.setImageResource(R.mipmap.universal_icon_unchecked);
                thirdHolder.root.setContentDescription(item.name);
                thirdHolder.icon.setImageAlpha(255);
                thirdHolder.title.setTextColor(context.getResources().getColor(R.color.color_333333));
                loadIcon(thirdHolder.icon, item);
                setTextOrHide(thirdHolder.title, item.name);

                // Id 308 shows descFirstLine in content, with the divider visible only when that
                // text is non-empty; every other id shows it in message and hides content and
                // divider.
                switch (item.id) {
                    case 308:
                        thirdHolder.divider.setVisibility(TextUtils.isEmpty(item.descFirstLine) ? View.GONE : View.VISIBLE);
                        setTextOrHide(thirdHolder.content, item.descFirstLine);
                        thirdHolder.message.setVisibility(View.GONE);
                        break;
                    default:
                        thirdHolder.divider.setVisibility(View.GONE);
                        setTextOrHide(thirdHolder.message, item.descFirstLine);
                        thirdHolder.content.setVisibility(View.GONE);
                }
                // States 0 and 4 show the disabled corner and disable the root; state 1 marks it
                // selected with the checked corner; 2, 3 and any other value keep the reset
                // defaults.
                switch (item.getState()) {
                    case 0:
                        thirdHolder.selectedCorner.setImageResource(R.mipmap.top_area_disabled);
                        thirdHolder.root.setEnabled(false);
                        break;
                    case 1:
                        thirdHolder.root.setSelected(true);
                        thirdHolder.selectedCorner.setImageResource(R.mipmap.universal_icon_checked);
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        thirdHolder.selectedCorner.setImageResource(R.mipmap.top_area_disabled);
                        thirdHolder.root.setEnabled(false);
                        break;
                    default:
                        break;
                }

                thirdHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are dropped while loading; the position passed on is the one
                        // captured at bind.
                        if (listener != null && !loading) {
                            listener.onPayMethodClick(position, item);
                        }
                    }
                });
            }
            // Runs on every bind, so a third-party row shows or hides its guide from its current
            // state at once, while the FinPay row waits for the prepay result.
            bindGuideSign(thirdHolder, item, position);
        }
    }

    /**
     * Shows the guide only when the item is in state 1 and the guide has a non-empty channel id
     * and text; otherwise all three guide views are hidden. Each show sends an exposure event, so
     * a selected row reports again on every rebind. The click listener is set in both cases and
     * receives the guide, which may be null.
     */
    private void bindGuideSign(UniversalPayViewHolder holder, UniversalPayItemModel item, int position) {
        // 免密签约引导
        final SignGuideModel guide = item.signGuideModel;

        if (item.getState() == 1
                && guide != null
                && !TextUtils.isEmpty(guide.getChannelId())
                && !TextUtils.isEmpty(guide.getText())) {
            holder.guideSignBg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guide.getText())) {
                holder.guideSignText.setText(guide.getText());
                holder.guideSignText.setVisibility(View.VISIBLE);
            } else {
                holder.guideSignText.setVisibility(View.GONE);
            }
            // Button text and trailing drawable depend on getSigned(); a signed guide shows no
            // drawable.
            holder.guideSignButton.setText(ResourcesHelper.getString(context, guide.getSigned() ?
                    R.string.wallet_pay_opened_text : R.string.wallet_pay_not_opened_text));
            holder.guideSignButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, guide.getSigned() ? 0 
                    : R.drawable.pay_ic_guide_sign_click, 0);
            holder.guideSignButton.setVisibility(View.VISIBLE);
            // 曝光埋点上报
            trackGuideSignTip(guide);
            
            // Reported only for non-empty tips and a listener that implements
            // OnPayWithGuideSignListener; the last argument is true when this row is the final one
            // in the list.
            if (!TextUtils.isEmpty(guide.getTips()) && listener instanceof OnPayWithGuideSignListener) {
                ((OnPayWithGuideSignListener) listener).onSignGuideSelected(position, guide, position == getItemCount() - 1);
            }
        } else {
            hideGuideSign(holder);
        }

        holder.guideSignBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener instanceof OnPayWithGuideSignListener) {
                    ((OnPayWithGuideSignListener) listener).onSignGuideClick(guide);
                }
            }
        });
    }

    private void trackGuideSignTip(final SignGuideModel guide) {
        // The event always sends status 0 along with the guide's channel id.
        final Map<String, Object> map = new HashMap<>();
        map.put("channel_id", guide.getChannelId());
        map.put("status", 0);
        OmegaUtils.trackEvent("kf_end_free_code_tip_sw", map);
    }
    
    /**
     * Hides background, text and button together, for unselected FinPay rows and for rows that
     * fail the guide checks.
     */
    private void hideGuideSign(UniversalPayViewHolder holder) {
        holder.guideSignBg.setVisibility(View.GONE);
        holder.guideSignText.setVisibility(View.GONE);
        holder.guideSignButton.setVisibility(View.GONE);
    }

    private void setFinPayView(FinPayView finPayView) {
        this.finPayView = finPayView;
    }

    /**
     * 加载icon
     * @param iconView iconView
     * @param item ItemModel
     */
    private void loadIcon(ImageView iconView, UniversalPayItemModel item) {
        // An exception thrown while starting the load falls back to the id's default icon. With an
        // empty URL, any pending Glide request is cleared first, so a reused row does not later
        // receive its previous item's image.
        if (!TextUtils.isEmpty(item.iconURL)) {
            try {
                Glide.with(iconView.getContext())
                        .load(item.iconURL).into(iconView);
            } catch (Exception ex) {
                ex.printStackTrace();
                setDefaultIcon(iconView, item.id);
            }
        } else {
            Glide.with(iconView.getContext()).clear(iconView);
            iconView.setImageDrawable(null);
            setDefaultIcon(iconView, item.id);
        }
    }
    
    private void setDefaultIcon(ImageView iconView, int payId) {
        // Ids not listed here set no image, so the view keeps what it had, which is null on the
        // empty-URL path.
        switch (payId) {
            case 127:
            case 133:
            case 194:
                iconView.setImageResource(R.mipmap.pay_icon_wechat);
                break;
            case 128:
            case 134:
                iconView.setImageResource(R.mipmap.pay_icon_alipay);
                break;
            case 126:
                iconView.setImageResource(R.mipmap.pay_icon_balance);
                break;
            case 118:
                iconView.setImageResource(R.mipmap.pay_icon_yufu);
                break;
            case 308:
            case 408:
                iconView.setImageResource(R.mipmap.pay_icon_month);
                break;
            default:
                break;
        }
    }

    private void setTextOrHide(TextView textView, CharSequence text) {
        // Null or empty text hides the view instead of showing a blank line.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        UniversalPayItemModel item = items.get(position);
        // Only id 182 maps to the FinPay layout.
        if (item.id == 182) {
            return 0;
        } else {
            return 1;
        }
    }

    public final int getSelectedId() {
        // Returns the id of the first non-null item in state 1, or -1 when none is, for example
        // after setLoadingItem with an out-of-range position.
        for (UniversalPayItemModel item : items) {
            if (item != null && item.getState() == 1) {
                return item.id;
            }
        }
        return -1;
    }

    @Override
    @NotNull
    public final String getPayMethodId() {
        // Returns an empty string until a FinPay row has been bound.
        return finPayView != null ? finPayView.getSelectedDetail() : "";
    }

    @Override
    public final void setPayListener(@Nullable FinPayDelegate.FinPayListener listener) {
        this.payListener = listener;
    }

    @Override
    public final void setPayMode(int displayId) {
        // Read only during the next FinPay bind, so it has no effect on a row that is already
        // bound until that row binds again.
        this.displayId = displayId;
    }
}
