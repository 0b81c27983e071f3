/*
 * Notifies when a departure card is shown or hidden, and lists the card kinds, including one
 * meaning no card.
 */
package com.didi.map.flow.component.departure;

public interface IDepartureCardListener {
    public static enum CardType {
        /**
         * 地铁接驳卡片,
         * 禁停区卡片,
         * 实景上车点
         * 不展示卡片
         */
        STATION, NOPARKING, REALPIC, NOTSHOW
    }

    /**
     * 显示卡片展示的回调通知
     */
    public void onShowDepartureCard(CardType type, boolean isShow);
}
