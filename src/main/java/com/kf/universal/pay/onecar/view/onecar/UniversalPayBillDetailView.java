/*
 * Builds a bill card. showBillDetail fills a total area, a fee list, a deduction list, a prepay
 * note and a fee explanation from a PayBillDetail. It then hides the four lower sections, so the
 * card opens collapsed with only the total and, when there is content, an expand row. Tapping that
 * row reveals the non-empty sections and logs a tracking event. onBillClosed and onBillRefresh
 * swap the whole card for a loading animation or a refresh prompt; a tap on the refresh prompt
 * pushes a RefreshBill intent into the PublishSubject given by setPublishSubject. The isThird flag
 * in OrderStore's pay params chooses between two fee row layouts.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.unifylogin.utils.DimensionUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.omega.OrderStore;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.pay.onecar.bean.FeeExplainModel;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalBillIntent;
import com.kf.universal.pay.onecar.view.FeeExplainView;
import com.kf.universal.pay.onecar.view.UniversalTopAreaView;
import com.kf.universal.pay.onecar.view.UniversalTotalFeeView;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.sdk.method.model.DeductionDetail;
import com.kf.universal.pay.sdk.method.model.FeeDetail;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UniversalPayBillDetailView extends LinearLayout implements IPublishSubject<UniversalBillIntent>, IUniversalBillView {

    /**
     * expandView is the row that reveals the hidden sections; expandIcon is only reset to zero
     * rotation in this class.
     */
    private View    expandView;
    private View    expandIcon;

    /**
     * Becomes true once the expand row has been tapped for the current bill; showBillDetail sets
     * it back to false.
     */
    private boolean expanded;

    /**
     * rootLayout is kept from inflation so that showBillDetail can re-attach it after onBillClosed
     * or onBillRefresh have removed every child.
     */
    private ViewGroup   rootLayout;
    private LinearLayout    prepayLayout;
    private LinearLayout    totalLayout;
    private LinearLayout    feeListLayout;
    private LinearLayout    deductionListLayout;

    /**
     * Null until setPublishSubject is called; refresh taps are dropped while it is null.
     */
    private PublishSubject<UniversalBillIntent> publishSubject;
    /**
     * The bill last passed to showBillDetail; the visibility checks read it, and while it is null
     * no section and no expand row is shown.
     */
    private PayBillDetail billDetail;

    private FeeExplainView feeExplainView;

    /**
     * The fee entries last rendered into feeListLayout; in the non-third layout the first entry is
     * no longer in it.
     */
    private List<FeeDetail> feeDetails;

    public UniversalPayBillDetailView(Context context) {
        this(context, null);
    }

    public UniversalPayBillDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views are looked up once here, and the methods below use these fields without null
        // checks, so the inflated layout has to contain each of the ids.
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, which
        // is why findViewById below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_bill_detail_view, this);

        feeListLayout = (LinearLayout)findViewById(R.id.universal_fee_list);
        totalLayout = (LinearLayout) findViewById(R.id.universal_total_layout);
        deductionListLayout = (LinearLayout) findViewById(R.id.universal_pay_bill_deducation_list);
        rootLayout = (ViewGroup)findViewById(R.id.universal_pay_bill_root);
        expandView = findViewById(R.id.universal_pay_bill_expand_view);
        expandIcon = findViewById(R.id.universal_pay_bill_expand_icon);
        prepayLayout = (LinearLayout)findViewById(R.id.universal_prepay_layout);
        feeExplainView = (FeeExplainView)findViewById(R.id.fee_explain_view);

        expandView.setOnClickListener(expandClickListener);
    }

    /**
     * Each tap flips expanded, but only the false-to-true flip changes the view: it shows the
     * non-empty sections and hides this row, which stays hidden until showBillDetail runs again.
     * Example: the first tap after showBillDetail sets expanded to true and logs bill_status 2;
     * bill_status 1 is logged only for a tap made while expanded was already true.
     */
    private OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            expanded = !expanded;
            if (expanded) {
                showVisibleSections();
                expandView.setVisibility(GONE);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("bill_status", expanded ? 2 : 1);
            OmegaUtils.trackEvent("kf_pay_page_bill_ck", params);
        }
    };

    /**
     * Only ever turns sections visible and relies on resetSections having hidden them first. The
     * fee-list check reads billDetail.feeDetailList, which in the non-third layout has already
     * lost its first entry to addFeeDetailList.
     */
    private void showVisibleSections() {
        if (billDetail != null && billDetail.feeDetailList != null && billDetail.feeDetailList.size() > 0) {
            feeListLayout.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && billDetail.deductionList != null && billDetail.deductionList.size() > 0) {
            deductionListLayout.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && billDetail.prepareExplain != null && ! TextUtils.isEmpty(billDetail.prepareExplain.text)) {
            prepayLayout.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && ! TextUtils.isEmpty(billDetail.questionUrl)) {
            feeExplainView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs last in showBillDetail, after the setters have made the non-empty sections visible, so
     * every new bill opens collapsed; it then decides whether the expand row is needed.
     */
    private void resetSections() {
        expandIcon.setRotation(0);
        feeListLayout.setVisibility(View.GONE);
        deductionListLayout.setVisibility(View.GONE);
        prepayLayout.setVisibility(View.GONE);
        feeExplainView.setVisibility(GONE);
        updateExpandVisibility();
    }

    /**
     * Starts from hidden. Any one of these shows the row: any row in the fee list, any
     * deduction, a prepay explanation with text, or a non-empty question url.
     */
    private void updateExpandVisibility() {
        expandView.setVisibility(View.GONE);
        // Fee rows are counted from feeListLayout's children, not from the list. In the non-third
        // layout, a bill with a single fee puts that fee in the total area, so the fee list alone
        // does not show the row.
        if (billDetail != null && feeListLayout.getChildCount() > 0) {
            expandView.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && billDetail.deductionList != null && billDetail.deductionList.size() > 0) {
            expandView.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && billDetail.prepareExplain != null && ! TextUtils.isEmpty(billDetail.prepareExplain.text)) {
            expandView.setVisibility(View.VISIBLE);
        }
        if (billDetail != null && ! TextUtils.isEmpty(billDetail.questionUrl)) {
            expandView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalBillIntent> publishSubject) {
        this.publishSubject = publishSubject;
    }

    /**
     * Replaces the whole card, rootLayout included, with a 50dp loading animation on the card
     * background. The cast requires the drawable resource to be an AnimationDrawable, otherwise it
     * throws ClassCastException.
     */
    @Override
    public final void onBillClosed() {
        removeAllViews();

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.universal_pay_btn_loading_animation);
        ((AnimationDrawable)imageView.getDrawable()).start();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));
        params.gravity = Gravity.CENTER;
        imageView.setBackgroundResource(R.drawable.bg_card_shadow_lorretro_bottom);
        addView(imageView, params);
    }

    @Override
    public final void onBillRefresh() {
        removeAllViews();

        UniversalPayBillRefresh refresh = new UniversalPayBillRefresh(getContext());
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishSubject != null) {
                    publishSubject.onNext(new UniversalBillIntent.RefreshBill(true));
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        refresh.setBackgroundResource(R.drawable.bg_card_shadow_lorretro_bottom);
        addView(refresh, params);
    }

    @Override
    public final void showBillDetail(PayBillDetail detail) {
        removeAllViews();
        expanded = false;
        addView(rootLayout);

        billDetail = detail;
        if (detail != null) {
            addTotalAndFees(detail);
            setDeduction(detail.deductionList);
            setPrePayExplain(detail.prepareExplain);
            // A new FeeExplainModel is built on every call, so setFeeExplain never receives null
            // from here; whether the section shows depends on the model's isEmpty.
            setFeeExplain(new FeeExplainModel(detail.questionUrl, detail.priceExplainQuestion, detail.priceExplainAnswer, detail.scene));
        }

        resetSections();
    }

    /**
     * Both containers are cleared first so that a repeated showBillDetail does not stack rows.
     * With isThird set, the total area gets a total fee header with a 15dp right margin and every
     * fee becomes a UniversalPayBillItem in the fee list; otherwise addFeeDetailList splits the
     * list.
     */
    private void addTotalAndFees(PayBillDetail detail) {
        totalLayout.removeAllViews();
        feeListLayout.removeAllViews();
        // A null pay params result selects the non-third layout.
        if (OrderStore.Companion.getPayParams() != null && OrderStore.Companion.getPayParams().isThird) {
            UniversalTotalFeeView totalFeeView = new UniversalTotalFeeView(getContext());
            totalFeeView.setFeeText(detail.totalFeeBeforeDiscount, detail.totalFeeDesc);
            LinearLayout.LayoutParams lpTotalFee = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpTotalFee.rightMargin = DimensionUtils.dp2px(getContext(), 15.0F);
            totalLayout.addView(totalFeeView, lpTotalFee);
            setFeeDetailThird(detail.feeDetailList);
        } else {
            addFeeDetailList(detail.feeDetailList);
        }
    }

    /**
     * Text that is null or empty hides the section. With a url, tapping opens a web page. Without
     * one, the click listener and the compound drawables are cleared.
     */
    private void setPrePayExplain(final PayBillDetail.ExplainInfo explain) {
        TextView tvPayBillExplain = (TextView) prepayLayout.findViewById(R.id.universal_prepay_bill_explain);
        if (explain != null && ! TextUtils.isEmpty(explain.text)) {
            prepayLayout.setVisibility(View.VISIBLE);
            tvPayBillExplain.setText(explain.text);
            if (! TextUtils.isEmpty(explain.url)) {
                // The text view is made visible only on this branch; the else branch leaves its
                // visibility unchanged.
                tvPayBillExplain.setVisibility(View.VISIBLE);
                tvPayBillExplain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page opens with FLAG_ACTIVITY_SINGLE_TOP, and the intent resolves
                        // only within the package name that WsgSecInfo returns for this context.
                        WebActivityIntent intent = new WebActivityIntent();
                        intent.setWebUrl(explain.url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setPackage(WsgSecInfo.packageName(getContext()));
                        getContext().startActivity(intent);
                    }
                });
            } else {
                tvPayBillExplain.setOnClickListener(null);
                tvPayBillExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            prepayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * explainModel must be non-null, since isEmpty is called on it. When this is reached from
     * showBillDetail, resetSections hides the view again afterwards.
     */
    public void setFeeExplain(FeeExplainModel explainModel) {
        if (! explainModel.isEmpty()) {
            feeExplainView.setData(explainModel);
            feeExplainView.setVisibility(View.VISIBLE);
        } else {
            feeExplainView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the rows with one per deduction. A null or empty list only hides the section.
     */
    public void setDeduction(List<DeductionDetail> deduction) {
        // Clearing first keeps repeated calls from appending to earlier rows.
        deductionListLayout.removeAllViews();
        if (deduction != null && deduction.size() > 0) {
            deductionListLayout.setVisibility(View.VISIBLE);
            for (DeductionDetail deductionDetail : deduction) {
                addDeductionView(deductionDetail);
            }
        } else {
            deductionListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the fees: the first entry becomes a UniversalNowBillItem in the total area and the
     * rest go to the fee list. The list is changed in place, so the caller's PayBillDetail loses
     * its first entry. Example: [A, B, C] puts A in the total area, leaves the list as [B, C] and
     * adds two rows; [A] fills only the total area and hides the fee list.
     */
    private void addFeeDetailList(List<FeeDetail> feeDetailList) {
        if (feeDetailList != null && feeDetailList.size() > 0) {
            UniversalNowBillItem first = new UniversalNowBillItem(getContext());
            first.setBill(feeDetailList.get(0));
            totalLayout.addView(first);
        }

        if (feeDetailList != null && feeDetailList.size() > 1) {
            feeDetailList.remove(0);
            this.feeDetails = feeDetailList;
            feeListLayout.setVisibility(View.VISIBLE);
            for (FeeDetail feeDetail : feeDetails) {
                addNowBillItem(feeDetail);
            }
        } else {
            feeListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one UniversalPayBillItem per fee without clearing feeListLayout; addTotalAndFees clears
     * it before calling. A null or empty list hides the section.
     */
    public void setFeeDetailThird(List<FeeDetail> feeDetailList) {
        if (feeDetailList != null && feeDetailList.size() > 0) {
            this.feeDetails = feeDetailList;
            feeListLayout.setVisibility(View.VISIBLE);
            for (FeeDetail feeDetail : feeDetails) {
                addPayBillItem(feeDetail);
            }
        } else {
            feeListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one full-width row of the type the third layout uses.
     */
    private void addPayBillItem(FeeDetail feeDetail) {
        UniversalPayBillItem billItem = new UniversalPayBillItem(getContext());
        billItem.setBill(feeDetail);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        feeListLayout.addView(billItem, params);
    }

    /**
     * Non-third counterpart of addPayBillItem, adding one full-width UniversalNowBillItem row.
     */
    private void addNowBillItem(FeeDetail feeDetail) {
        UniversalNowBillItem billItem = new UniversalNowBillItem(getContext());
        billItem.setBill(feeDetail);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        feeListLayout.addView(billItem, params);
    }

    /**
     * The second bind argument is true exactly when deductionDetail has a non-empty deductionUrl.
     */
    private void addDeductionView(DeductionDetail deductionDetail) {
        UniversalTopAreaView deductionView = new UniversalTopAreaView(getContext());
        if (! TextUtils.isEmpty(deductionDetail.deductionUrl)) {
            deductionView.bindDeductionDetail(deductionDetail, true);
            // Clickable, but the click does nothing
            deductionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            deductionView.bindDeductionDetail(deductionDetail, false);
        }

        LayoutParams deductionLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        deductionListLayout.addView(deductionView, deductionLayoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

}
