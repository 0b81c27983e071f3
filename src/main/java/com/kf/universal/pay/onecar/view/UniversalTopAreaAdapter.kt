/*
 * Binds total-fee items into UniversalTopAreaView rows and turns taps into UniversalMainPayIntent
 * events on a PublishSubject the caller supplies. One shared card view is attached only to rows of
 * type 119 when the card type is TYPE_SAVE_CARD, or of type 110 when it is TYPE_MEMBER. While the
 * adapter is enabled, a row with a url becomes a deduction row whose tap sends a url built from
 * the reward and save-card flags; other rows get an optional checkbox. Only setItems redraws; the
 * other setters apply at the next bind.
 */
package com.kf.universal.pay.onecar.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.rider.R
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent
import com.kf.universal.pay.onecar.view.onecar.ICardView
import com.kf.universal.pay.onecar.view.onecar.UniversalPayMemberCardView
import com.kf.universal.pay.onecar.view.onecar.UniversalPaySaveCardView
import io.reactivex.subjects.PublishSubject

class UniversalTopAreaAdapter(
    private val context: Context,
    private var items: List<UniversalViewModel.TotalFeeItem>
) : RecyclerView.Adapter<UniversalTopAreaAdapter.TopAreaViewHolder>() {

    companion object

    /**
     * Null until setIntentSubject is called; while it is null, every intent below is dropped by
     * the safe calls.
     */
    private var mIntentSubject: PublishSubject<UniversalMainPayIntent>? = null
    /**
     * When true, every row binds as a plain fee row with no checkbox listener, even if it has a
     * url.
     */
    private var disabled: Boolean = false

    private var cardView: ICardView? = null
    private var cardType = 0
    private var useReward = 1
    private var useSaveCard = 1

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopAreaViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: TopAreaViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): TopAreaViewHolder {
        return TopAreaViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.universal_top_area_item, parent, false))
    }

    class TopAreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topArea: UniversalTopAreaView = itemView.findViewById(R.id.top_area_view)
    }

    private fun bindItem(holder: TopAreaViewHolder, position: Int) {
        val view = holder.topArea
        // A recycled holder keeps the listeners, checkbox state and card view of the row it showed
        // before, so these are cleared before this item is bound.
        resetView(view)
        val item = items[position]
        when (cardType) {
            ICardView.TYPE_SAVE_CARD -> {
                if (item.type == 119) {
                    // as? yields null when cardView is unset or of the other class, and that null
                    // is passed on.
                    view.addSaveCardView(cardView as? UniversalPaySaveCardView)
                }
            }

            ICardView.TYPE_MEMBER -> {
                if (item.type == 110) {
                    view.addSaveCardView(cardView as? UniversalPayMemberCardView)
                }
            }
        }

        if (TextUtils.isEmpty(item.url) || disabled) {
            view.bindTotalFeeItem(item, false, cardType == ICardView.TYPE_SAVE_CARD)
            if (item.checkable == 1 && !disabled) {
                view.setCheckboxSelected(item.selected == 1)
                if (item.selected == 1) {
                    // A selected item re-sends its add intent on every bind, not only when it is
                    // tapped.
                    onAddItem(item)
                }
                view.setCheckboxOnClickListener {
                    if (item.selected == 1) {
                        onRemoveItem(item)
                    } else {
                        onAddItem(item)
                    }
                    // The flag is the state the tap asks for: an item bound with selected 1 sends
                    // false, any other value sends true; item.selected itself is not changed here.
                    mIntentSubject?.onNext(
                        UniversalMainPayIntent.CheckBoxClick(item.type, item.selected != 1)
                    )
                }
            }
        } else {
            view.bindTotalFeeItem(item, true, cardType == ICardView.TYPE_SAVE_CARD)
            view.setCheckboxOnClickListener {
                // The parameters are joined with '&', so item.url is expected to carry a query
                // part already; with both flags at 1, 'p?a=2' becomes
                // 'p?a=2&use_reward=1&use_save_card=1'.
                val url =
                    "${item.url}&use_reward=$useReward&use_save_card=$useSaveCard"
                mIntentSubject?.onNext(UniversalMainPayIntent.DeductionClick(url))
            }
        }
    }

    private fun resetView(view: UniversalTopAreaView) {
        view.setOnClickListener(null)
        view.setCheckboxSelected(false)
        view.setCheckboxOnClickListener(null)
        when (cardType) {
            ICardView.TYPE_SAVE_CARD -> view.removeSaveCardView(cardView as? UniversalPaySaveCardView)
            ICardView.TYPE_MEMBER -> view.removeSaveCardView(cardView as? UniversalPayMemberCardView)
        }
    }

    /**
     * Only types 119 and 177 send an intent; type 119 sends TimesCardID with an empty string in
     * place of the item's deductionId.
     */
    private fun onRemoveItem(item: UniversalViewModel.TotalFeeItem) {
        when (item.type) {
            119 -> {
                mIntentSubject?.onNext(UniversalMainPayIntent.TimesCardID(""))
            }

            177 -> {
                mIntentSubject?.onNext(UniversalMainPayIntent.RemoveChannelID(item.type))
            }
        }
    }

    /**
     * Counterpart of onRemoveItem: 119 sends the item's deductionId, 177 sends AddChannelID with
     * its type, and other types send nothing.
     */
    private fun onAddItem(item: UniversalViewModel.TotalFeeItem) {
        when (item.type) {
            119 -> {
                mIntentSubject?.onNext(UniversalMainPayIntent.TimesCardID(item.deductionId))
            }

            177 -> {
                mIntentSubject?.onNext(UniversalMainPayIntent.AddChannelID(item.type))
            }
        }
    }

    fun setItems(items: List<UniversalViewModel.TotalFeeItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setUseSaveCard(useSaveCard: Int) {
        this.useSaveCard = useSaveCard
    }

    fun setUseReward(useReward: Int) {
        this.useReward = useReward
    }

    fun setIntentSubject(subject: PublishSubject<UniversalMainPayIntent>?) {
        this.mIntentSubject = subject
    }

    fun setDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    fun setCardView(payGoodsView: ICardView, type: Int) {
        this.cardView = payGoodsView
        this.cardType = type
    }
}
