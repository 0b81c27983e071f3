package com.fennevex.pay.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.pay.pay.listenter.CouponViewCallback;
import com.fennevex.pay.pay.model.FinPayCouponInfo;
import com.fennevex.pay.pay.model.FinPayDiscount;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页：返回键、"不使用优惠券"一行和优惠券列表；滑到底且不是最后一页时请求下一页。
 * 选中的优惠券经 onCouponSelected 返回（"不使用" 返回 unique_id 为 null 的空券），返回键回调 onViewEvent。
 */
public class FinPayCouponView extends LinearLayout implements ICouponView {

    private CouponViewCallback callback;
    private final RecyclerView recycleView;
    private final List<FinPayDiscount> discounts = new ArrayList<>();
    private final CouponAdapter adapter = new CouponAdapter();
    private boolean lastPage = true;
    private boolean loadingPage;
    private int pageCount;

    public FinPayCouponView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        ImageView backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onViewEvent();
                }
            }
        });
        titleBar.addView(backView, new LayoutParams(dp(24), dp(24)));
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.fin_pay_coupon_title);
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recycleView = new RecyclerView(context);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(adapter);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        addView(recycleView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.fin_pay_300dp)));
    }

    @Override
    public void setCallback(CouponViewCallback callback) {
        this.callback = callback;
    }

    /**
     * The presenter hands over the whole list held so far (first page, then first pages plus the
     * next one); null clears the list.
     */
    @Override
    public void updateCouponInfo(FinPayCouponInfo couponInfo) {
        discounts.clear();
        loadingPage = false;
        if (couponInfo == null) {
            lastPage = true;
            pageCount = 0;
        } else {
            if (couponInfo.discount_list != null) {
                discounts.addAll(couponInfo.discount_list);
            }
            lastPage = !"0".equals(couponInfo.is_last_page);
            pageCount++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView() {
        return this;
    }

    private void loadNextPage() {
        if (lastPage || loadingPage || callback == null) {
            return;
        }
        loadingPage = true;
        callback.onCouponIndexChanged(pageCount + 1);
    }

    private void onItemClick(FinPayDiscount discount) {
        if (callback == null) {
            return;
        }
        if (discount == null) {
            // "不使用优惠券": an empty coupon, its null id tells the main page the coupon was cleared.
            callback.onCouponSelected(new FinPayDiscount());
        } else if (discount.isAvaiable()) {
            callback.onCouponSelected(discount);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private final class CouponAdapter extends RecyclerView.Adapter<CouponHolder> {
        @NonNull
        @Override
        public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CouponHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
            // Row 0 is "不使用优惠券", the coupons follow.
            final FinPayDiscount discount = position == 0 ? null : discounts.get(position - 1);
            if (discount == null) {
                holder.nameView.setText(R.string.fin_pay_coupon_not_use);
                holder.nameView.setAlpha(1f);
                holder.checkView.setVisibility(INVISIBLE);
            } else {
                holder.nameView.setText(discount.name);
                holder.nameView.setAlpha(discount.isAvaiable() ? 1f : 0.4f);
                holder.checkView.setVisibility(discount.isSelected() ? VISIBLE : INVISIBLE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(discount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return discounts.size() + 1;
        }
    }

    private final class CouponHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView checkView;

        CouponHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(16);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            nameView = new TextView(context);
            row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            checkView = new ImageView(context);
            checkView.setImageResource(android.R.drawable.checkbox_on_background);
            row.addView(checkView, new LayoutParams(dp(20), dp(20)));
        }
    }
}
