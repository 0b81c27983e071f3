/*
 * Shows the payment method list as a vertical RecyclerView that creates its own
 * UniversalPayThirdAdapter and passes each setter on to it, so all list state lives in the
 * adapter. It adds a drawable divider decoration and sets the change animation duration to zero.
 * getFinPayDelegate exposes the same adapter as a FinPayDelegate, so the pay listener and pay mode
 * set through it act on this list's rows.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.rider.R;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayThirdView;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;

import java.util.List;

/**
 * UniversalPayThirdView
 */
public class UniversalPayThirdView extends RecyclerView implements IUniversalPayThirdView {
    private LinearLayoutManager layoutManager;
    private UniversalPayThirdAdapter adapter;

    public UniversalPayThirdView(Context context) {
        this(context, null);
    }

    public UniversalPayThirdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayThirdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the adapter and layout manager exist before any setter
        // can be called.
        initView();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new UniversalPayThirdAdapter(getContext());
        setLayoutManager(layoutManager);
        ThirdPayItemDecoration divider = new ThirdPayItemDecoration();
        divider.setDivider(getResources().getDrawable(R.drawable.pay_third_decoration));
        addItemDecoration(divider);
        setAdapter(adapter);
        if (getItemAnimator() != null) {
            // With a zero change duration, the notifyItemChanged rebinds that setLoadingItem
            // issues for every row update in place with no cross-fade.
            getItemAnimator().setChangeDuration(0);
        }
    }

    /**
     * 设置加载中的支付项
     *
     * @param loadingPosition 加载项的位置
     */
    public void setLoadingItem(int loadingPosition) {
        adapter.setLoadingItem(loadingPosition);
    }

    /**
     * 设置支付金额
     *
     * @param payAmount 支付金额
     */
    public void setPayAmount(long payAmount) {
        adapter.setPayAmount(payAmount);
    }

    /**
     * 设置折扣金额
     *
     * @param discountAmount 折扣金额
     */
    public void setDiscountAmount(long discountAmount) {
        adapter.setDiscountAmount(discountAmount);
    }

    /**
     * 设置数据
     *
     * @param items 数据
     */
    public final void setItems(List<UniversalPayItemModel> items) {
        adapter.setItems(items);
    }

    @Nullable
    public final View getViewAtPosition(int position) {
        // Returns null when the position has no laid-out view, for example when it is scrolled off
        // screen.
        return layoutManager.findViewByPosition(position);
    }

    /**
     * 设置订单id和token
     *
     * @param payParams 参数集合
     */
    public void setPayParams(UniversalPayParams payParams) {
        adapter.setPayParams(payParams);
    }

    /**
     * 第三支付方列表点击事件监听器
     *
     * @param listener 事件监听器
     */
    public final void setOnPayMethodClickListener(OnPayMethodClickListener listener) {
        adapter.setOnPayMethodClickListener(listener);
    }

    /**
     * 获取选中的id
     */
    public int getSelectId() {
        return adapter.getSelectedId();
    }

    /**
     * Returns the adapter itself, not a wrapper.
     */
    public FinPayDelegate getFinPayDelegate() {
        return adapter;
    }

    @Override
    public View getView() {
        return this;
    }
}
