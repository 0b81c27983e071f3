package com.fennevex.pay.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.presenter.impl.BaseCardPresenter;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡页面基类：返回键、标题和银行卡列表。子类把页面参数转成列表行（buildCardItems）。
 * 点击可用卡回调 onCardSelected，不可用卡回调 onCardError，绑卡行回调 onCardListRefresh，返回键回调 onViewEvent。
 */
public abstract class FinPayCardBaseView extends LinearLayout implements ICardListView {

    protected BaseCardPresenter presenter;
    protected ImageView backView;
    protected TextView titleView;
    protected RecyclerView recycleView;
    protected final List<FinPayCardItem> cardItems = new ArrayList<>();
    private final CardAdapter adapter = new CardAdapter();

    public FinPayCardBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(16);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onViewEvent();
                }
            }
        });
        titleBar.addView(backView, new LayoutParams(dp(24), dp(24)));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.fin_pay_card_change);
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        recycleView = new RecyclerView(context);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(adapter);
        addView(recycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onExtraSetup();
    }

    /** Extra setup of the subclass, after the title bar and the list are built. */
    protected abstract void onExtraSetup();

    /** The list rows for the page's params. */
    protected abstract List<FinPayCardItem> buildCardItems(Object params);

    @Override
    public void update(Object params) {
        cardItems.clear();
        if (params != null) {
            List<FinPayCardItem> items = buildCardItems(params);
            if (items != null) {
                cardItems.addAll(items);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(BaseCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isEmpty() {
        return cardItems.isEmpty();
    }

    /** Back to the page below only when a usable card or balance is listed; else the page closes. */
    @Override
    public boolean canGoBack() {
        for (FinPayCardItem item : cardItems) {
            if (!item.bindCard && item.isDisplay()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    private void onItemClick(FinPayCardItem item) {
        if (presenter == null || item == null) {
            return;
        }
        if (item.bindCard) {
            presenter.onCardListRefresh();
        } else if (item.isDisplay()) {
            presenter.onCardSelected(item);
        } else {
            presenter.onCardError(item.card_id);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private final class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            final FinPayCardItem item = cardItems.get(position);
            if (item.bindCard) {
                holder.iconView.setImageResource(android.R.drawable.ic_input_add);
                holder.nameView.setText(R.string.fin_pay_qrpay_bind_card);
                holder.nameView.setEnabled(true);
                holder.nameView.setAlpha(1f);
                holder.checkView.setVisibility(INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(item.icon)) {
                    Glide.with(getContext()).load(item.icon).into(holder.iconView);
                } else {
                    holder.iconView.setImageDrawable(null);
                }
                holder.nameView.setText(item.dispay_name);
                // A greyed row ("2") stays tappable: the presenter hears of it through onCardError.
                holder.nameView.setEnabled(item.isDisplay());
                holder.nameView.setAlpha(item.isDisplay() ? 1f : 0.4f);
                holder.checkView.setVisibility("1".equals(item.selected) ? VISIBLE : INVISIBLE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cardItems.size();
        }
    }

    private final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final ImageView checkView;

        CardHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconView = new ImageView(context);
            row.addView(iconView, new LayoutParams(dp(24), dp(24)));
            nameView = new TextView(context);
            nameView.setPadding(dp(12), 0, dp(12), 0);
            row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            checkView = new ImageView(context);
            checkView.setImageResource(android.R.drawable.checkbox_on_background);
            row.addView(checkView, new LayoutParams(dp(20), dp(20)));
        }
    }
}
