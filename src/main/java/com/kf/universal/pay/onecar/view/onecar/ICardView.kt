package com.kf.universal.pay.onecar.view.onecar

import com.kf.universal.pay.sdk.method.model.GoodsInfo

interface ICardView {

    fun setCardListener(listener: CardListener)

    fun bindGoodsInfo(goodsInfo: GoodsInfo?)

    interface CardListener {

        // selected is the state the user asked for: 1 when selecting, 0 when clearing.
        fun onClick(goodsId: String?, selected: Int)

        /** The card was tapped to become checked (true) or unchecked (false). */
        fun onCheck(goodsInfo: GoodsInfo, checked: Boolean) {
            onClick(goodsInfo.goodsId, if (checked) 1 else 0)
        }

        /** The info icon of the card's description was tapped; the card has a goodsUrl then. */
        fun onClickInfo(goodsInfo: GoodsInfo) {
        }
    }

    companion object {
        /**
         * The adapter compares its card type against these values.
         */
        const val TYPE_SAVE_CARD = 1
        const val TYPE_MEMBER = 7
    }
}
