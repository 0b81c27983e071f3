package com.kf.universal.pay.onecar.view.onecar

import com.kf.universal.pay.sdk.method.model.GoodsInfo

interface ICardView {

    fun setCardListener(listener: CardListener)

    fun bindGoodsInfo(goodsInfo: GoodsInfo?)

    interface CardListener {

        // selected is the state the user asked for: 1 when selecting, 0 when clearing.
        fun onClick(goodsId: String?, selected: Int)
    }

    companion object {
        /**
         * The adapter compares its card type against these values.
         */
        const val TYPE_SAVE_CARD = 1
        const val TYPE_MEMBER = 7
    }
}
